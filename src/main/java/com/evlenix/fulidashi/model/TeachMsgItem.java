package com.evlenix.fulidashi.model;

/**
 * A row of TeachAdapter: a title, its source, a time and whether it has been read.
 */
public class TeachMsgItem {
    private String title;
    private String source;
    private String time;
    /**
     * With no setters or constructor here, an untouched item keeps null strings and read as false.
     */
    private boolean read;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public boolean isRead() {
        return read;
    }
}
