package com.evlenix.fulidashi.model;

import java.io.Serializable;

/**
 * One chapter of the book in its catalog (GetBookList: Id, Title, IsRead); the catalog hands the whole list to the
 * reader as a Serializable ArrayList.
 */
public class BookArticle implements Serializable {
    private String id;
    private String title;
    private boolean isRead;

    public BookArticle(String id, String title, boolean isRead) {
        this.id = id;
        this.title = title;
        this.isRead = isRead;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
