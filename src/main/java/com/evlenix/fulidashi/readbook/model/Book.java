package com.evlenix.fulidashi.readbook.model;

import java.io.Serializable;

/** A chapter's plain text as the reader shows it: the book's name, its author (may be null), the text and the chapter title. */
public class Book implements Serializable {
    private final String bookName;
    private final String author;
    private final String content;
    private final String chapterTitle;

    /**
     * Fields are set once. Any of them may be null, and the reader shows a null as empty text.
     */
    public Book(String bookName, String author, String content, String chapterTitle) {
        this.bookName = bookName;
        this.author = author;
        this.content = content;
        this.chapterTitle = chapterTitle;
    }

    public String getBookName() {
        return bookName;
    }

    public String getContent() {
        return content;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }
}
