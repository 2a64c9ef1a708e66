package com.evlenix.fulidashi.model;

/**
 * A row of SimpleMsgItemAdapter: a title, a time and whether it has been read.
 */
public class SimpleMsgItem {
    private String title;
    private String time;
    private boolean read;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public boolean isRead() {
        return read;
    }
}
