/*
 * Drives the book screens through Robolectric and checks what each screen shows and which screen
 * it starts. The catalog screen loads chapter rows. A click starts the chapter reader, and the
 * test rebuilds that reader from the started intent through next, then checks the HTML its WebView
 * was given. The row helper lays out lists at a fixed 480×1600 so view holders exist, and waits on
 * list counts or page content go through await from ServerTest. Which user loginNewUser logged in
 * last decides the read marks and whether commenting is allowed. The ShadowPrintingWebView shadow
 * set in @Config applies to every test here.
 */
package com.evlenix.fulidashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.activity.ReadBookActivity;
import com.evlenix.fulidashi.activity.XiaoAoGushiActivity;
import com.evlenix.fulidashi.kotlin.activity.BookDetailActivity;
import com.evlenix.fulidashi.kotlin.activity.ReadingBookActivity2;
import com.evlenix.fulidashi.kotlin.activity.XiaoAoGuShiActivity2;
import com.evlenix.fulidashi.kotlin.fragment.ReadingBookFragment;
import com.evlenix.fulidashi.model.BookArticle;
import com.evlenix.fulidashi.readbook.ReadingActivity;
import com.evlenix.fulidashi.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The book 笑傲股市: catalog, chapter readers, comments and likes, read marks, and printing a chapter to PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPrintingWebView.class)
public class BookTest extends ServerTest {

    /** Lays the list out (the paused looper draws no frames) and returns its row at adapter position. */
    private static View row(RecyclerView rv, int position) {
        // Measuring with EXACTLY specs and laying out at 480×1600 makes the RecyclerView bind its
        // visible rows. Without this pass, findViewHolderForAdapterPosition returns null for a row
        // that was never laid out, and reading itemView throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the list once its adapter reports at least rows items. The count is a lower bound,
     * so extra rows don't stall the wait; callers that need an exact count assert it afterwards.
     */
    private static RecyclerView loadedList(Activity a, int id, int rows) {
        RecyclerView rv = a.findViewById(id);
        await(() -> rv.getAdapter().getItemCount() >= rows);
        return rv;
    }

    /**
     * Reads the tv_title text of the row at position, laying the list out first through row.
     */
    private static String title(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Returns the last loadDataWithBaseURL call once its data contains waitFor. The null check is
     * needed because nothing has been loaded before the first page arrives. Matching on content
     * rather than on any load lets a caller wait past a chapter that is still shown, e.g. waiting
     * for 第三章 after tapping next while 第二章 is loaded.
     */
    private static ShadowWebView.LoadDataWithBaseURL shownPage(Activity a, int id, String waitFor) {
        ShadowWebView web = shadowOf((WebView) a.findViewById(id));
        await(() -> web.getLastLoadDataWithBaseURL() != null && web.getLastLoadDataWithBaseURL().data.contains(waitFor));
        return web.getLastLoadDataWithBaseURL();
    }

    /**
     * Takes the next intent the activity started, checks that it targets type, and builds a new
     * activity of that type from the same intent so its extras reach it. Each call consumes one
     * started intent from the shadow's queue.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void catalogOpensAChapter_nextPreviousCatalogAndTextSizeWork() {
        XiaoAoGuShiActivity2 book = Robolectric.buildActivity(XiaoAoGuShiActivity2.class).setup().get();
        assertEquals(1, ((ViewPager) book.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, book.findViewById(R.id.ll_read).getVisibility());
        RecyclerView catalog = loadedList(book, R.id.rv, 4);
        assertEquals(4, catalog.getAdapter().getItemCount());
        assertEquals("第一章 入市之前", title(catalog, 0));
        // Row 1 is the second chapter, so the page awaited below must contain 第二章.
        row(catalog, 1).performClick();

        BookDetailActivity reader = next(book, BookDetailActivity.class);
        ShadowWebView.LoadDataWithBaseURL page = shownPage(reader, R.id.webview, "第二章");
        assertEquals("http://files.bookapp.example/UploadFile", page.baseUrl);
        assertTrue(page.data.contains("<p>趋势一旦形成"));
        // From chapter two, next shows chapter three. Two taps back return to chapter one, and one
        // more tap back from the first chapter only raises the toast instead of loading a page.
        reader.findViewById(R.id.tv_next_chapter).performClick();
        shownPage(reader, R.id.webview, "第三章");
        reader.findViewById(R.id.tv_last_chapter).performClick();
        reader.findViewById(R.id.tv_last_chapter).performClick();
        shownPage(reader, R.id.webview, "第一章");
        reader.findViewById(R.id.tv_last_chapter).performClick();
        assertEquals("已经是第一章啦", ShadowToast.getTextOfLatestToast());

        reader.findViewById(R.id.iv_2).performClick();   // the text size sheet
        SeekBar seekBar = ShadowDialog.getLatestDialog().findViewById(R.id.text_size_seek_bar);
        // Progress 30 is expected to give a text zoom of 130, i.e. 100 plus the progress.
        // setProgress alone never calls onStopTrackingTouch, so the listener is called by hand to
        // apply the size.
        seekBar.setProgress(30);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(130, ((WebView) reader.findViewById(R.id.webview)).getSettings().getTextZoom());
        // The catalog button ends the reader rather than starting another screen.
        reader.findViewById(R.id.tv_catalog).performClick();
        assertTrue(reader.isFinishing());

        // the start button reads from the first chapter
        book.findViewById(R.id.btn_read).performClick();
        Intent start = shadowOf(book).getNextStartedActivity();
        // The default of -1 tells a missing extra apart from index 0.
        assertEquals(0, start.getIntExtra(BookDetailActivity.Companion.getARTICLE_INDEX(), -1));
    }

    @Test
    public void readingMarksTheChapterReadForThatUserOnly() {
        // A fresh user, so no chapter starts out marked read.
        loginNewUser();
        XiaoAoGuShiActivity2 book = Robolectric.buildActivity(XiaoAoGuShiActivity2.class).setup().get();
        RecyclerView catalog = loadedList(book, R.id.rv, 4);
        // Read chapters are drawn with gray titles, so row 2 must not be gray before it is opened.
        assertNotEquals(Color.GRAY, ((TextView) row(catalog, 2).findViewById(R.id.tv_title)).getCurrentTextColor());
        row(catalog, 2).performClick();
        shownPage(next(book, BookDetailActivity.class), R.id.webview, "第三章");

        // A newly built catalog loads the marks again: row 2, just opened, is gray, while row 1,
        // never opened, is not.
        catalog = loadedList(Robolectric.buildActivity(XiaoAoGuShiActivity2.class).setup().get(), R.id.rv, 4);
        assertEquals(Color.GRAY, ((TextView) row(catalog, 2).findViewById(R.id.tv_title)).getCurrentTextColor());
        assertNotEquals(Color.GRAY, ((TextView) row(catalog, 1).findViewById(R.id.tv_title)).getCurrentTextColor());

        loginNewUser();   // another reader has read nothing
        catalog = loadedList(Robolectric.buildActivity(XiaoAoGuShiActivity2.class).setup().get(), R.id.rv, 4);
        assertNotEquals(Color.GRAY, ((TextView) row(catalog, 2).findViewById(R.id.tv_title)).getCurrentTextColor());

        // the older list screen (header row first) marks the chapter it opens at once
        XiaoAoGushiActivity list = Robolectric.buildActivity(XiaoAoGushiActivity.class).setup().get();
        // Five rows are the header plus four chapters, which puts the first chapter at row 1.
        RecyclerView rv = loadedList(list, R.id.rv, 5);
        list.findViewById(R.id.btn_read).performClick();
        assertEquals(BookDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Row 1 turns gray right after the start tap, on the same screen and without rebuilding
        // it.
        assertEquals(Color.GRAY, ((TextView) row(rv, 1).findViewById(R.id.tv_title)).getCurrentTextColor());
    }

    @Test
    public void catalogOfflineShowsTheErrorView() {
        server.setOffline(true);
        XiaoAoGuShiActivity2 book = Robolectric.buildActivity(XiaoAoGuShiActivity2.class).setup().get();
        // Child 1 of the progress container is the error view, which must become visible after the
        // offline load fails.
        ViewGroup progress = book.findViewById(R.id.progress);
        await(() -> progress.getChildAt(1).getVisibility() == View.VISIBLE);   // "加载失败，点击重试"
    }

    @Test
    public void postedCommentAppearsAndItsLikeToggles_loggedOutGoesToLogin() {
        XiaoAoGuShiActivity2 book = Robolectric.buildActivity(XiaoAoGuShiActivity2.class).setup().get();
        ((ViewPager) book.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Pager item 2 is the page that shows the comment input.
        assertEquals(View.VISIBLE, book.findViewById(R.id.input).getVisibility());
        book.findViewById(R.id.input).performClick();
        // Logged out, tapping the input starts LoginActivity instead of opening the comment sheet.
        assertEquals(LoginActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());

        StubServer.User user = loginNewUser();
        book.findViewById(R.id.input).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.content)).setText("  第四章值得反复读  ");
        // The toast count is taken before sending, so the wait below only ends on a toast raised
        // by this send.
        int toasts = ShadowToast.shownToastCount();
        sheet.findViewById(R.id.send).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("评论审核后发布", ShadowToast.getTextOfLatestToast());

        // A rebuilt screen loads the comments again. The posted one shows in row 1, after the
        // header, with its surrounding spaces trimmed.
        book = Robolectric.buildActivity(XiaoAoGuShiActivity2.class).setup().get();
        RecyclerView comments = loadedList(book, R.id.rv_list, 4);   // header + 3
        TextView header = book.findViewById(R.id.hot_comments);
        assertEquals("评论（ 3 ）", header.getText().toString());
        View first = row(comments, 1);
        assertEquals("第四章值得反复读", ((TextView) first.findViewById(R.id.content)).getText().toString());
        // The nickname keeps the first character of the user name and masks the rest with two
        // asterisks.
        assertEquals(user.userName.charAt(0) + "**", ((TextView) first.findViewById(R.id.nick)).getText().toString());
        TextView likes = first.findViewById(R.id.likes);
        assertEquals("0", likes.getText().toString());
        // Liking raises the count from 0 to 1 and colors it; a second tap brings it back to 0. The
        // row is looked up again each time because a rebind can replace the view.
        likes.performClick();
        await(() -> "1".equals(((TextView) row(comments, 1).findViewById(R.id.likes)).getText().toString()));
        assertEquals(Color.parseColor("#D9461A"), ((TextView) row(comments, 1).findViewById(R.id.likes)).getCurrentTextColor());
        row(comments, 1).findViewById(R.id.likes).performClick();
        await(() -> "0".equals(((TextView) row(comments, 1).findViewById(R.id.likes)).getText().toString()));
    }

    @Test
    public void printingAChapterWritesAPdfThatTheReaderOpens() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Three chapters go in as the list extra, with index 1 selecting the second one.
        ArrayList<BookArticle> chapters = new ArrayList<>(Arrays.asList(new BookArticle("b1", "第一章 入市之前", false),
                new BookArticle("b2", "第二章 看懂趋势", false), new BookArticle("b3", "第三章 仓位管理", false)));
        Intent intent = new Intent().putExtra(ReadingBookActivity2.Companion.getTITLE(), "笑傲股市")
                .putExtra(ReadingBookActivity2.Companion.getARTICLE_LIST(), chapters)
                .putExtra(ReadingBookActivity2.Companion.getARTICLE_INDEX(), 1);
        ReadingBookActivity2 pager = Robolectric.buildActivity(ReadingBookActivity2.class, intent).setup().get();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.reading_vp)).getCurrentItem());
        View page = null;
        // The pager can create neighbouring pages too, so the fragment whose index argument is 1
        // is picked out.
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReadingBookFragment && f.getArguments().getInt("index") == 1) page = f.getView();
        }
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.wv));
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("第二章"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // the page is printed after 500 ms

        // The file is decoded as ISO-8859-1 so that each byte maps to one char, which lets the
        // header and the hex text be searched as a string.
        File pdf = new File(pager.getFilesDir(), "fulidashiBook/test1.pdf");
        String written = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(written.startsWith("%PDF-"));
        // The chapter text is looked for in the form hex produces.
        assertTrue(written.contains(hex("趋势一旦形成")));
        // After printing, the page shows pdf_view and hides both the WebView and the progress
        // view.
        assertEquals(View.VISIBLE, page.findViewById(R.id.pdf_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.wv).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
    }

    /**
     * Turns each UTF-16 char into four uppercase hex digits, e.g. 'A' (0x41) becomes 0041. A char
     * outside the BMP comes out as its two surrogates.
     */
    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (char c : text.toCharArray()) hex.append(String.format("%04X", (int) c));
        return hex.toString();
    }

    @Test
    public void readBookActivityHandsTheChapterTextToThePlainReader() {
        Intent intent = new Intent().putExtra(ReadBookActivity.ARTICLE_ID, "b3").putExtra(ReadBookActivity.TITLE, "第三章 仓位管理");
        ReadBookActivity read = Robolectric.buildActivity(ReadBookActivity.class, intent).setup().get();
        // The intent for ReadingActivity is only taken once ReadBookActivity has finished.
        await(read::isFinishing);
        ReadingActivity reader = next(read, ReadingActivity.class);
        assertEquals("笑傲股市", ((TextView) reader.findViewById(R.id.tv_center_title)).getText().toString());
        assertEquals("第三章 仓位管理", ((TextView) reader.findViewById(R.id.tv_chapter_title)).getText().toString());
        String text = ((TextView) reader.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text.contains("仓位决定了一次判断失误的代价。"));
        // The shown text must hold no angle bracket, meaning any markup in the chapter content was
        // stripped.
        assertFalse(text.contains("<"));
    }
}
