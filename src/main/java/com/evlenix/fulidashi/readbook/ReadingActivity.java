/*
 * Reads a Book passed as a Serializable extra and fills the top bar with its name and the page
 * with its chapter title and text; the back icon finishes the screen.
 */
package com.evlenix.fulidashi.readbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.readbook.model.Book;

/** The plain-text reader: the chapter's title over its text, with the book's name in the top bar. */
public class ReadingActivity extends Activity {
    private static final String BOOK = "book";

    /**
     * Pairs with onCreate: the extra key and the Serializable Book it reads both come from here.
     */
    public static Intent newIntent(Context context, Book book) {
        return new Intent(context, ReadingActivity.class).putExtra(BOOK, book);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_reading);
        Book book = (Book) getIntent().getSerializableExtra(BOOK);
        ((TextView) findViewById(R.id.tv_center_title)).setText(book.getBookName());
        ((TextView) findViewById(R.id.tv_chapter_title)).setText(book.getChapterTitle());
        ((TextView) findViewById(R.id.tv_content)).setText(book.getContent());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
