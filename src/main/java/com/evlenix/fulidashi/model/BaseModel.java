/*
 * Empty Serializable base class for the model types that extend it.
 */
package com.evlenix.fulidashi.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
