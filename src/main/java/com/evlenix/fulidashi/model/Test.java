/*
 * Empty class with no members beyond those inherited from Object.
 */
package com.evlenix.fulidashi.model;

public class Test {
}
