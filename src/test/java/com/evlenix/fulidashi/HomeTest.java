/*
 * Exercises the home tab by adding HomeFragment to a bare AppCompatActivity. home then waits until
 * the note adapter holds three items and the banner's ViewPager has an adapter. Tests click
 * banners, notices, notes, the featured video and the avatar, then read the intent each click
 * started, and sometimes build the target screen from it. Layout is forced by hand at 480×2400
 * because no frames are drawn, and pull-to-refresh is simulated with raw touch events. Clicks pass
 * through a static debounce, so the main looper is idled between taps that must each register.
 */
package com.evlenix.fulidashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.activity.OutsideWebActivity;
import com.evlenix.fulidashi.activity.PlayerActivity;
import com.evlenix.fulidashi.fragment.HomeFragment;
import com.evlenix.fulidashi.kotlin.activity.NoticeDetailActivity;
import com.evlenix.fulidashi.mvp.ui.MineCenterActivity;
import com.evlenix.fulidashi.mvp.ui.NoteDetailsActivity1;
import com.evlenix.fulidashi.stub.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The home tab (HomeFragment, hosted as MainActivity hosts it) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {

    /** An activity holding HomeFragment in its container, with its note list and banner loaded. */
    private static AppCompatActivity home() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        // Tests use both the note rows and the banner pager, so the wait covers each.
        await(() -> notes(activity).getData().size() == 3 && pager(activity).getAdapter() != null);
        return activity;
    }

    private static ViewPager pager(Activity home) {
        // The banner view keeps its ViewPager as child 0.
        return (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
    }

    /**
     * Measures and lays out the whole window at 480×2400 so list rows and banner pages get
     * positions and view holders.
     */
    private static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        return root;
    }

    private static BaseQuickAdapter<?, ?> notes(Activity activity) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int readCount(Activity home) {
        RecyclerView rv = layout(home).findViewById(R.id.rv);
        String likes = text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.tv_likes);   // 0 is the header
        // Parses the number before the first occurrence of that character, e.g. a text of "12"
        // followed by it gives 12. indexOf returns -1 if the character is missing, and substring
        // then throws.
        return Integer.parseInt(likes.substring(0, likes.indexOf('\u4eba')));
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pullDown(View view) {
        // Every event shares the down time t, and the move times grow with y so the gesture's
        // timestamps increase.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // Forty moves in 20 px steps, from y=120 to y=900, all below the down point at y=100, make
        // a downward drag.
        for (int y = 120; y <= 900; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 200, 900, 0));
        // no frames are drawn here, so the spinner's animation, whose end starts the refresh, is ended by hand
        ViewGroup swipe = (ViewGroup) view;
        for (int i = 0; i < swipe.getChildCount(); i++) {
            // Every child that isn't the list is the spinner side of the layout, and it gets
            // onAnimationEnd called reflectively.
            if (!(swipe.getChildAt(i) instanceof RecyclerView)) {
                ReflectionHelpers.callInstanceMethod(swipe.getChildAt(i), "onAnimationEnd");
            }
        }
    }

    @Test
    public void homeShowsTheServersContent_aNoteOpensItsDetail_andPullToRefreshReloads() {
        AppCompatActivity home = home();
        View root = layout(home);
        assertEquals(12, pager(home).getAdapter().getCount());
        ViewGroup notices = (ViewGroup) ((ViewGroup) root.findViewById(R.id.banner_tv)).getChildAt(0);
        // The notice flipper is the first child of banner_tv and must hold five notices.
        await(() -> notices.getChildCount() == 5);
        await(() -> !text(root, R.id.head_live_title).isEmpty() && !text(root, R.id.nick).isEmpty());
        assertEquals("每日盘后直播", text(root, R.id.head_live_title));
        assertEquals("2024-06-03 16:00-17:00", text(root, R.id.head_live_time));
        assertEquals("\u76f4\u64ad\u4e2d", text(root, R.id.head_live_status));   // the server has a live address
        assertEquals("李老师", text(root, R.id.nick));   // the featured video's teacher

        // Clicking the flipper opens the detail of the notice it shows, here notice-01.
        notices.performClick();
        Intent notice = shadowOf(home).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("notice-01", notice.getStringExtra(NoticeDetailActivity.Companion.getARTICLE_ID()));

        // The read count is taken before the note is opened, so after the refresh it must be
        // exactly one higher.
        int reads = readCount(home);
        RecyclerView rv = home.findViewById(R.id.rv);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NoteDetailsActivity1.class.getName(), open.getComponent().getClassName());
        NoteDetailsActivity1 note = Robolectric.buildActivity(NoteDetailsActivity1.class, open).setup().get();
        await(() -> !text(note.getWindow().getDecorView(), R.id.nick).isEmpty());   // the note was read

        // The comparison is by identity, so the wait ends when the adapter holds a new list
        // object, not when the contents differ.
        Object before = notes(home).getData();
        pullDown(home.findViewById(R.id.swipe_refresh_layout));
        await(() -> notes(home).getData() != before);
        assertEquals(reads + 1, readCount(home));
    }

    @Test
    public void eachBannerOpensTheScreenItsDataNames() throws Exception {
        loginNewUser();
        AppCompatActivity home = home();
        ViewPager pager = pager(home);
        int i = 0;
        // Walks the banners in the order the home data lists them, paging to each one without
        // animation.
        for (JsonElement e : StubServer.data("home").getAsJsonArray("banners")) {
            JsonObject data = e.getAsJsonObject();
            pager.setCurrentItem(i++, false);
            layout(home);
            // After layout, the child whose left edge equals the pager's scroll offset is the page
            // on screen, and only that child is clicked.
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) pager.getChildAt(c).performClick();
            }
            Intent open = shadowOf(home).getNextStartedActivity();
            String url = data.get("RUrl").getAsString();
            // An RWeb of 1 means the URL is opened in OutsideWebActivity and passed as the url
            // extra. Any other value means RUrl is the activity class name itself.
            if (data.get("RWeb").getAsInt() == 1) {
                assertEquals(OutsideWebActivity.class.getName(), open.getComponent().getClassName());
                assertEquals(url, open.getStringExtra("url"));
            } else {
                assertEquals(url, open.getComponent().getClassName());
            }
            @SuppressWarnings("unchecked")
            Class<Activity> page = (Class<Activity>) Class.forName(open.getComponent().getClassName());
            ActivityController<Activity> screen = Robolectric.buildActivity(page, open).setup();
            assertFalse(url, screen.get().isFinishing());
            screen.pause().stop().destroy();   // some register on the EventBus until destroyed
        }
        // Every banner page was visited exactly once.
        assertEquals(pager.getAdapter().getCount(), i);
    }

    @Test
    public void theFeaturedVideoOpensThePlayerWithItsTitleAndTeacher() {
        loginNewUser();
        AppCompatActivity home = home();
        await(() -> !text(layout(home), R.id.nick).isEmpty());
        home.findViewById(R.id.iv_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the click debounce lets go
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // VideoTest.header reads the player header's text, and that text is empty until the video
        // details arrive.
        await(() -> !VideoTest.header(player, R.id.header_title).isEmpty());
        assertEquals("论市第1讲", VideoTest.header(player, R.id.header_title));
        assertEquals("讲师:李老师", VideoTest.header(player, R.id.header_tv_teacher));
    }

    @Test
    public void theAvatarAsksALoggedOutUserToLogIn_andOpensTheMineCentreWhenLoggedIn() {
        AppCompatActivity home = home();
        home.findViewById(R.id.home_mine).performClick();
        // Logged out, the avatar leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        loginNewUser();
        shadowOf(Looper.getMainLooper()).idle();   // the click debounce lets go
        home.findViewById(R.id.home_mine).performClick();
        assertEquals(MineCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();   // the debounce is static: let it go for the next test's clicks
    }
}
