/*
 * Drives the two note-detail activities under Robolectric, with every network call answered by the
 * server that ServerTest sets up. Each test opens a page through open with a noteId extra. It then
 * waits for the page to load, through loaded or a visibility condition, before asserting. Results
 * are read from views, from toasts, from the coin balance cached in SPUtils as login_money and
 * from the Room table of liked comments. All tests run on a 400dp by 2000dp screen.
 */
package com.evlenix.fulidashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.db.AwesomeEntity;
import com.evlenix.fulidashi.mvp.model.NoteTopListModel;
import com.evlenix.fulidashi.mvp.ui.NoteDetailsActivity;
import com.evlenix.fulidashi.mvp.ui.NoteDetailsActivity1;
import com.evlenix.fulidashi.mvp.ui.adapter.NoteDetailsCommentAdapter;
import com.evlenix.fulidashi.stub.StubServer;
import com.evlenix.fulidashi.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/** The note pages: content, pay panel, likes (comment likes kept in Room), rewards and comments, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class NotesTest extends ServerTest {

    private static <T extends Activity> ActivityController<T> open(Class<T> page, String noteId) {
        // setup() takes the activity through create, start and resume. Returning the controller
        // rather than the activity lets a test pause, stop and destroy the page later, as the like
        // test does before reopening the note.
        return Robolectric.buildActivity(page, new Intent(RuntimeEnvironment.getApplication(), page).putExtra("noteId", noteId)).setup();
    }

    /** Waits until the page shows the note's author and its comments (n of them). */
    private static NoteDetailsCommentAdapter loaded(Activity a, int listId, int comments) {
        RecyclerView rv = a.findViewById(listId);
        // Both pages use a NoteDetailsCommentAdapter but under different ids: rv_comment_list on
        // NoteDetailsActivity1 and rv on NoteDetailsActivity.
        NoteDetailsCommentAdapter adapter = (NoteDetailsCommentAdapter) rv.getAdapter();
        // The nick check matters most when comments is 0. An adapter that has no data yet also has
        // size 0, so the count alone would pass before any response arrived.
        await(() -> adapter.getData().size() == comments && !((TextView) a.findViewById(R.id.nick)).getText().toString().isEmpty());
        return adapter;
    }

    private static String toastAfter(Runnable click) {
        // The count is taken before the click so that an earlier toast cannot satisfy the wait.
        // Only a newly shown toast ends it, and that toast's text is returned.
        int toasts = ShadowToast.shownToastCount();
        click.run();
        await(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    private static int coins() {
        // -1 comes back when no balance is cached, which matches none of the values asserted here,
        // so a missing key fails the check.
        return SPUtils.getInstance(RuntimeEnvironment.getApplication()).getSP().getInt("login_money", -1);
    }

    /** Waits until the Room table of liked comments holds just {@code ids}. */
    private static void awaitLikedInRoom(String... ids) {
        await(() -> {
            try {
                // Room refuses queries on the main thread by default, so the DAO is read on a
                // worker thread and get() blocks until the list is back. The result is compared
                // with the exact ids in order, so a call with no ids waits for the table to be
                // empty.
                return Executors.newSingleThreadExecutor().submit(() -> {
                    List<String> liked = new ArrayList<>();
                    for (AwesomeEntity e : InterestGrandApplication.getDb().getAwesomeDao().getAll()) {
                        liked.add(e.commonId);
                    }
                    return liked;
                }).get().equals(List.of(ids));
            } catch (Exception e) {
                // get() throws checked exceptions that the condition lambda cannot pass on, so
                // they are rethrown as a failure of the test.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aNoteFromTheListShowsItsContentAndComments_onBothPages() throws Exception {
        // The list is fetched directly through the Retrofit service, synchronously with execute(),
        // so the test opens whichever note the server lists first.
        NoteTopListModel list = RetrofitGenerator.createService(ApiService.class).fetchNoteTopList(1, 20).execute().body();
        NoteTopListModel.ValueBean first = list.getValue().get(0);
        assertEquals("三季度行情展望", first.getTitle());

        Activity v1 = open(NoteDetailsActivity1.class, first.getId()).get();
        NoteDetailsCommentAdapter comments = loaded(v1, R.id.rv_comment_list, 2);
        assertEquals("李明远", ((TextView) v1.findViewById(R.id.nick)).getText().toString());
        // The title is looked up inside the comment list, so it sits in that list's header row
        // rather than in the page layout.
        assertEquals("三季度行情展望", ((TextView) v1.findViewById(R.id.rv_comment_list).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf((WebView) v1.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("结构性行情"));
        assertEquals("热门评论（ 2 ）", ((TextView) v1.findViewById(R.id.hot_comments)).getText().toString());
        // A free note keeps the pay cover note_ll_cover hidden.
        assertEquals(View.GONE, v1.findViewById(R.id.note_ll_cover).getVisibility());
        // View position 1 is the first comment because position 0 is the header. Author names show
        // as their first character followed by **.
        assertEquals("陈**", ((TextView) comments.getViewByPosition(1, R.id.nick)).getText().toString());

        // The older page is checked only for loading its comments and its content.
        Activity v0 = open(NoteDetailsActivity.class, first.getId()).get();
        loaded(v0, R.id.rv, 2);
        assertTrue(shadowOf((WebView) v0.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("结构性行情"));
    }

    @Test
    public void anEmptyCommentIsRefused_aPostedOneEarnsCoinsAndAppears() {
        StubServer.User user = loginNewUser();
        NoteDetailsActivity1 page = open(NoteDetailsActivity1.class, "note-1003").get();
        loaded(page, R.id.rv_comment_list, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.head_ll_audio).getVisibility());   // a voice note

        page.findViewById(R.id.iv_icon).performClick();
        // iv_icon opens the comment sheet as a dialog. The sheet's root is reached from its
        // content field so that both the field and the send button can be found.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.content).getRootView();
        EditText edit = sheet.findViewById(R.id.content);
        // The request count is taken here so the test can prove that a whitespace-only comment is
        // refused without anything being sent.
        int requests = server.requests.get();
        edit.setText("   ");
        assertEquals("请输入评论内容！", toastAfter(() -> sheet.findViewById(R.id.send).performClick()));
        assertEquals(requests, server.requests.get());

        edit.setText("讲得很清楚");
        assertEquals("评论审核后发布", toastAfter(() -> sheet.findViewById(R.id.send).performClick()));
        // A posted comment earns 2 coins, seen both in the cached balance and in the server user's
        // money.
        assertEquals(2, coins());
        assertEquals(2, user.money);

        // After reopening, the posted comment is the only comment: data index 0, which is view
        // position 1 behind the header.
        NoteDetailsCommentAdapter comments = loaded(open(NoteDetailsActivity1.class, "note-1003").get(), R.id.rv_comment_list, 1);
        assertEquals("讲得很清楚", comments.getData().get(0).getAskContent());
        assertEquals(user.userName.charAt(0) + "**", ((TextView) comments.getViewByPosition(1, R.id.nick)).getText().toString());
    }

    @Test
    public void likingACommentIsKeptInRoomAcrossReopening_andTheNoteLikeToggles() {
        loginNewUser();
        ActivityController<NoteDetailsActivity1> first = open(NoteDetailsActivity1.class, "note-1001");
        NoteDetailsCommentAdapter comments = loaded(first.get(), R.id.rv_comment_list, 2);
        // View position 2 is the second comment, which is data index 1.
        comments.getViewByPosition(2, R.id.likes).performClick();   // 张伟's comment, id ask-1, 2 likes
        await(() -> "3".equals(((TextView) comments.getViewByPosition(2, R.id.likes)).getText().toString()));
        // A liked comment's id is stored in Room.
        awaitLikedInRoom("ask-1");

        // likeClick toggles the like on the note itself. The first tap likes it and raises the tip
        // to 9 likes.
        assertEquals("点赞成功！", toastAfter(() -> first.get().findViewById(R.id.likeClick).performClick()));
        assertTrue(((TextView) first.get().findViewById(R.id.read_like_tip)).getText().toString().endsWith("9人点赞"));
        // The first page is destroyed before reopening, so the second page's state can come only
        // from the server and Room.
        first.pause().stop().destroy();

        Activity again = open(NoteDetailsActivity1.class, "note-1001").get();
        NoteDetailsCommentAdapter reopened = loaded(again, R.id.rv_comment_list, 2);
        // The server's click count for that comment is now 3, one more than the 2 it started with.
        // This shows the like reached the server and not just the view.
        assertEquals(1, reopened.getData().get(1).getClickNum() - 2);
        Drawable liked = ((TextView) reopened.getViewByPosition(2, R.id.likes)).getCompoundDrawablesRelative()[0];
        // Each getDrawable call returns a new object, so the liked icon is identified by comparing
        // ConstantState with icon_comment_lick_pre.
        assertEquals(again.getResources().getDrawable(R.mipmap.icon_comment_lick_pre).getConstantState(), liked.getConstantState());
        // The note's like was kept across reopening, so the same button now cancels it.
        assertEquals("已取消点赞！", toastAfter(() -> again.findViewById(R.id.likeClick).performClick()));

        reopened.getViewByPosition(2, R.id.likes).performClick();   // unlike: the record goes
        // With no ids given, this waits until the Room table is empty.
        awaitLikedInRoom();
    }

    @Test
    public void aPaidNoteKeepsItsPayPanelUntilPaidWithEnoughCoins_thenTakesAReward() {
        Activity guest = open(NoteDetailsActivity1.class, "note-1002").get();
        // note-1002 is paid, so its cover shows.
        await(() -> guest.findViewById(R.id.note_ll_cover).getVisibility() == View.VISIBLE);
        guest.findViewById(R.id.note_btn).performClick();
        // A guest who taps pay is sent to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        StubServer.User user = loginNewUser();
        Activity page = open(NoteDetailsActivity1.class, "note-1002").get();
        await(() -> page.findViewById(R.id.note_ll_cover).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.note_btn).performClick();
        // A freshly logged-in user cannot pay, and the dialog's confirm button gives the shortage
        // toast.
        assertEquals("您的启富币已不足，请及时充值！", toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reward_btn).performClick()));

        SPUtils.getInstance(page).put("login_money", 30);   // the app's cached balance says enough; the server's says none
        page.findViewById(R.id.note_btn).performClick();
        // The refusal repeats even with 30 cached, and the cover stays, so the check follows the
        // server's balance and not login_money.
        assertEquals("您的启富币已不足，请及时充值！", toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reward_btn).performClick()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.note_ll_cover).getVisibility());

        user.money = 30;   // the test grants coins
        page.findViewById(R.id.note_btn).performClick();
        // With 30 coins on the server the payment succeeds. The cover hides and the cached balance
        // drops to 10, a price of 20. The paid text also loads into the web view.
        assertEquals("支付成功", toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reward_btn).performClick()));
        assertEquals(View.GONE, page.findViewById(R.id.note_ll_cover).getVisibility());
        assertEquals(10, coins());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("国产替代"));

        Activity reopened = open(NoteDetailsActivity1.class, "note-1002").get();
        loaded(reopened, R.id.rv_comment_list, 0);
        assertEquals(View.GONE, reopened.findViewById(R.id.note_ll_cover).getVisibility());
        // rewardClick opens the reward dialog. Its confirm spends the remaining 10 coins, leaving
        // 0 both in the cache and on the server.
        reopened.findViewById(R.id.rewardClick).performClick();
        assertEquals("打赏成功", toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reward_btn).performClick()));
        assertEquals(0, coins());
        assertEquals(0, user.money);
    }
}
