/*
 * The only constructor sets name alone, so id starts null.
 */
package com.evlenix.fulidashi.model;

public class TeacherListModel {

    public String id;
    public String name;

    public TeacherListModel(String name) {
        this.name = name;
    }
}
