/*
 * Empty BaseModel subclass whose only inherited trait is being Serializable.
 */
package com.evlenix.fulidashi.model;

public class NoteModel extends BaseModel {

}
