/*
 * These tests drive the app's video pages through Robolectric against the StubServer that
 * ServerTest starts before each test. A test logs a user in with loginNewUser, which writes the
 * login into SPUtils where the pages read it, and may call grantRole to unlock content. It then
 * builds an activity and polls with await, which idles the main looper until the page's requests
 * land. Rows are clicked through laidOutRow-based helpers, and started intents are followed with
 * next. Checks cover shown text, toasts, dialogs and the server's own user state, such as
 * user.money.
 */
package com.evlenix.fulidashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evlenix.fulidashi.activity.Course451ListActivity;
import com.evlenix.fulidashi.activity.GushiBaodianActivity;
import com.evlenix.fulidashi.activity.IntroCourse451Activity2;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.activity.PlayerActivity;
import com.evlenix.fulidashi.activity.QifuJgtActivity;
import com.evlenix.fulidashi.activity.TeachVideoActivity;
import com.evlenix.fulidashi.mvp.ui.TeachOnlineActivity;
import com.evlenix.fulidashi.mvp.model.VideoPlayBackModel;
import com.evlenix.fulidashi.mvp.ui.VideoPlayBackActivity;
import com.evlenix.fulidashi.mvp.ui.adapter.VideoPlayBackAdapter2;
import com.evlenix.fulidashi.mvp.widget.SmileMediaIjk;
import com.evlenix.fulidashi.mvp.widget.SmilePlayerView;
import com.evlenix.fulidashi.stub.StubServer;
import com.evlenix.fulidashi.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The video lists and the player page (comments, likes, rewards) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends ServerTest {

    /**
     * Gives 0 while no adapter is set, so an await condition can poll before the page has bound
     * its list without a null dereference.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Lays the list out and clicks view id in the row at position. */
    private static void clickInRow(RecyclerView rv, int position, int id) {
        // The list has to be laid out first, because findViewHolderForAdapterPosition finds a row
        // only after layout, and the paused looper draws no frames.
        laidOutRow(rv, position).findViewById(id).performClick();
    }

    /**
     * getNextStartedActivity takes the intent off the activity's queue, so each started intent is
     * consumed once. The target activity is built from that same intent, which gives it the
     * caller's extras.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a view bound by a committed _ViewBinding; its debouncing click is let go again on the main looper. */
    private static void clickBound(Activity a, int id) {
        // The idle lets the debouncing listener's posted re-enable run. Without it, a later click
        // on any bound view in the same test would be swallowed.
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A view of the header row of the player's comment list. */
    private static TextView headerView(PlayerActivity p, int id) {
        // The header is adapter position 0 of player_rv. Comment rows follow from position 1, as
        // the check after reopening shows.
        return laidOutRow((RecyclerView) p.findViewById(R.id.player_rv), 0).findViewById(id);
    }

    static String header(PlayerActivity p, int id) {
        return headerView(p, id).getText().toString();
    }

    /** The shown input boxes of a sheet, outside its stock-question block (ms_layout). */
    private static int visibleEditTexts(View view) {
        // A hidden view prunes its whole subtree, and the ms_layout subtree is never counted. For
        // example, a sheet whose only shown box is content gives 1.
        if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.ms_layout) {
            return 0;
        }
        int count = view instanceof EditText ? 1 : 0;
        // The instanceof check runs on every pass, so the loop runs zero times for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += visibleEditTexts(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    private static int spMoney() {
        // The default of -1 tells a missing login_money key apart from a real zero balance.
        return SPUtils.getInstance(RuntimeEnvironment.getApplication()).getSP().getInt("login_money", -1);
    }

    @Test
    public void gushiBaodian_playerShowsTitleTeacherAndComments_postedCommentIsListed_emptyOneRefused() {
        StubServer.User user = loginNewUser();
        // Without the VIP role the list would be replaced by the ll_authority panel, as the next
        // test shows.
        server.grantRole(user, "VIP");
        GushiBaodianActivity list = Robolectric.buildActivity(GushiBaodianActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvw);
        await(() -> count(rv) > 0);
        assertEquals(5, count(rv));
        assertEquals(View.GONE, list.findViewById(R.id.ll_authority).getVisibility());
        clickInRow(rv, 0, R.id.tv_play);
        // peekNextStartedActivity leaves the intent queued for next. The same intent is kept in
        // open so the player can be rebuilt with identical extras later.
        Intent open = shadowOf(list).peekNextStartedActivity();
        PlayerActivity player = next(list, PlayerActivity.class);
        await(() -> !header(player, R.id.header_title).isEmpty());
        assertEquals("股市宝典：支撑与压力", header(player, R.id.header_title));
        assertEquals("讲师:张明", header(player, R.id.header_tv_teacher));
        assertEquals("股市宝典：支撑与压力", text(player, R.id.tv_center_title));
        SmilePlayerView video = player.findViewById(R.id.jz_video);
        assertEquals(SmileMediaIjk.class, video.mediaInterfaceClass);
        assertEquals("http://video.example/teaching/5.mp4", video.jzDataSource.getCurrentUrl().toString());

        clickBound(player, R.id.play_tv_comment);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Only the comment box is shown; input boxes inside ms_layout are not counted.
        assertEquals(1, visibleEditTexts(sheet.findViewById(R.id.content).getRootView()));
        ((EditText) sheet.findViewById(R.id.content)).setText("   ");
        // A whitespace-only comment is refused at once with a toast. No looper idle is needed, so
        // no request is made first.
        sheet.findViewById(R.id.send).performClick();
        assertEquals("请输入留言内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.content)).setText("讲得清楚");
        sheet.findViewById(R.id.send).performClick();
        await(() -> "留言成功,审核后发布!".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh player built from the same intent loads the comments again. The header count of
        // 1 shows that the StubServer lists the posted comment even though the toast speaks of
        // review.
        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();
        await(() -> header(again, R.id.header_tv_commentCount).equals("全部留言（1）"));
        RecyclerView comments = again.findViewById(R.id.player_rv);
        // Position 1 is the first comment, below the header. The rows are already laid out by the
        // header() calls inside the await.
        View row = comments.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("讲得清楚", ((TextView) row.findViewById(R.id.content)).getText().toString());
        // The nickname is masked to the user's first character followed by two asterisks.
        assertEquals(user.userName.charAt(0) + "**", ((TextView) row.findViewById(R.id.nick)).getText().toString());
    }

    @Test
    public void withoutAuthorityTheGushiBaodianListIsReplacedByThePanel_andCommentingAsksForLoginThenPosts() {
        loginNewUser();
        GushiBaodianActivity list = Robolectric.buildActivity(GushiBaodianActivity.class).setup().get();
        await(() -> list.findViewById(R.id.ll_authority).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.rvw).getVisibility());
        assertEquals(0, count(list.findViewById(R.id.rvw)));

        // With userid gone the player treats the user as logged out, so the comment click starts
        // LoginActivity instead of opening the sheet.
        SPUtils.getInstance(list).remove("userid");
        Intent intent = new Intent().putExtra("video_url", "http://video.example/gu/1.mp4").putExtra("video_id", "1");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        clickBound(player, R.id.play_tv_comment);
        next(player, LoginActivity.class);
        // The same player instance picks up the new login from SPUtils on the next click.
        loginNewUser();   // logged in there, back on the video page
        clickBound(player, R.id.play_tv_comment);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.content)).setText("登录后留言");
        sheet.findViewById(R.id.send).performClick();
        await(() -> "留言成功,审核后发布!".equals(ShadowToast.getTextOfLatestToast()));
        clickBound(player, R.id.back);
        assertTrue(player.isFinishing());
    }

    @Test
    public void lectureListPagesByTen_andLikeTogglesTheCount() {
        loginNewUser();
        QifuJgtActivity list = Robolectric.buildActivity(QifuJgtActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.swipe_target);
        await(() -> count(rv) == 10);
        SwipeToLoadLayout swipe = list.findViewById(R.id.swipeToLoadLayout);
        // Worked count: the failed refresh leaves 10 rows, and a load-more that succeeds then
        // appends a second page of 2, giving 12.
        server.setOffline(true);   // a failed refresh keeps the first page, and the next page follows it
        swipe.setRefreshing(true);
        await(() -> !swipe.isRefreshing());
        server.setOffline(false);
        swipe.setLoadingMore(true);
        await(() -> count(rv) == 12);

        // Row 11 is the last row of the second page.
        clickInRow(rv, 11, R.id.tv_play);
        PlayerActivity player = next(list, PlayerActivity.class);
        TextView like = headerView(player, R.id.header_tv_likeCount);
        like.performClick();
        await(() -> like.getText().toString().equals("2"));   // seeded 1 + this like
        // A second click withdraws the like, and the count returns to the seeded 1.
        like.performClick();
        await(() -> like.getText().toString().equals("1"));
    }

    @Test
    public void replayRewardNeedsEnoughCoins_andLowersTheServersBalance() {
        StubServer.User user = loginNewUser();
        VideoPlayBackActivity replays = replays(user);
        RecyclerView rv = replays.findViewById(R.id.rv);
        assertEquals(View.GONE, replays.findViewById(R.id.view_authority).getVisibility());
        clickInRow(rv, 1, R.id.tv_play);
        PlayerActivity player = next(replays, PlayerActivity.class);
        await(() -> header(player, R.id.header_title).equals("直播回放：打板技巧"));

        TextView reward = headerView(player, R.id.header_tv_rewardCount);
        // A new user has 0 coins, so the reward is refused with a toast and the server balance
        // stays at 0.
        reward.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reward_btn).performClick();
        assertEquals("您的启富币已不足，请及时充值！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.money);

        // The page checks the balance stored in SPUtils, while the server debits its own user, so
        // both are set to 60.
        user.money = 60;
        SPUtils.getInstance(player).put("login_money", 60);
        reward.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing rb2 costs 50 coins: 60 − 50 = 10 in both places, and the header's reward count
        // reads 50.
        dialog.findViewById(R.id.dialog_reward_rb2).performClick();
        dialog.findViewById(R.id.dialog_reward_btn).performClick();
        // The new balance is written to SPUtils only after the server answers, so it is awaited
        // rather than checked at once.
        await(() -> spMoney() == 10);
        assertEquals(10, user.money);
        assertEquals("50", reward.getText().toString());
    }

    @Test
    public void replaysFilteredByATeacherOfTheSheetAreThatTeachersOnly() {
        VideoPlayBackActivity replays = replays(loginNewUser());
        RecyclerView rv = replays.findViewById(R.id.rv);
        // Each teacher is picked in turn from a reopened search sheet, and each filter must leave
        // exactly two replays, both by that teacher.
        for (String teacher : new String[]{"李明远", "周启航"}) {
            replays.findViewById(R.id.search).performClick();
            // The sheet and its teacher list appear asynchronously, so the test waits for a dialog
            // that contains search_rv.
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.search_rv) != null);
            Dialog sheet = ShadowDialog.getLatestDialog();
            RecyclerView teachers = sheet.findViewById(R.id.search_rv);
            await(() -> count(teachers) >= 3);
            int row = teacher.equals("李明远") ? 0 : 1;   // the advisors of GetBigshot, in order
            clickInRow(teachers, row, R.id.tea_name);
            sheet.findViewById(R.id.search_submit).performClick();
            await(() -> replayTeachers(rv).equals(List.of(teacher, teacher)));
        }
    }

    /** The replay list of a user given a role, its rows loaded (6 videos under 3 month headers). */
    private VideoPlayBackActivity replays(StubServer.User user) {
        // Worked count: 6 videos plus 3 month headers make at least 9 adapter items.
        server.grantRole(user, "VIP");
        VideoPlayBackActivity replays = Robolectric.buildActivity(VideoPlayBackActivity.class).setup().get();
        await(() -> count(replays.findViewById(R.id.rv)) >= 9);
        return replays;
    }

    private static List<String> replayTeachers(RecyclerView rv) {
        List<String> teachers = new ArrayList<>();
        // Rows whose teacher is null are skipped, so only video rows with a teacher reach the list
        // being compared.
        for (VideoPlayBackModel.ValueBean row : ((VideoPlayBackAdapter2) rv.getAdapter()).getData()) {
            if (row.getTeacher() != null) teachers.add(row.getTeacher());
        }
        return teachers;
    }

    @Test
    public void course451ListOpensOnlyWhenLoggedIn_andShowsItsVideosWithAuthority() {
        IntroCourse451Activity2 intro = Robolectric.buildActivity(IntroCourse451Activity2.class).setup().get();
        await(() -> text(intro, R.id.tv_price).contains("3980"));
        assertEquals("价格：¥3980/年", text(intro, R.id.tv_price));
        // With nobody logged in, the watch button sends the user to LoginActivity.
        intro.findViewById(R.id.tv_watch).performClick();
        next(intro, LoginActivity.class);

        StubServer.User user = loginNewUser();
        intro.findViewById(R.id.tv_watch).performClick();
        // A logged-in user without a role still reaches the list, but it shows the ll_authority
        // panel.
        Course451ListActivity noRole = next(intro, Course451ListActivity.class);
        await(() -> noRole.findViewById(R.id.ll_authority).getVisibility() == View.VISIBLE);

        server.grantRole(user, "VIP");
        // After the grant, a fresh click opens a new list instance, and that instance shows all 7
        // videos.
        intro.findViewById(R.id.tv_watch).performClick();
        Course451ListActivity courses = next(intro, Course451ListActivity.class);
        RecyclerView rv = courses.findViewById(R.id.rvw);
        await(() -> count(rv) == 7);
        clickInRow(rv, 0, R.id.tv_play);
        Intent play = shadowOf(courses).getNextStartedActivity();
        // The play intent marks its source as 451Video and carries a video URL and a nonzero image
        // resource id.
        assertEquals("451Video", play.getStringExtra("from"));
        assertNotNull(play.getStringExtra("video_url"));
        assertTrue(play.getIntExtra("video_img", 0) != 0);
    }

    @Test
    public void liveAndPastVideoTabsNeedAuthority_liveOpensThePlayer_pastListsTheReplays() {
        StubServer.User user = loginNewUser();
        TeachVideoActivity noRole = Robolectric.buildActivity(TeachVideoActivity.class).setup().get();
        // Without a role, the page shows rl_exception instead of its content.
        await(() -> noRole.findViewById(R.id.rl_exception).getVisibility() == View.VISIBLE);

        server.grantRole(user, "VIP");
        TeachVideoActivity videos = Robolectric.buildActivity(TeachVideoActivity.class).setup().get();
        // Both conditions are needed: the content must be visible and the tv_play view must exist
        // before it is clicked.
        await(() -> videos.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE
                && videos.findViewById(R.id.tv_play) != null);
        videos.findViewById(R.id.tv_play).performClick();
        // The live player starts only after the page's request answers, so the test waits until an
        // intent is queued.
        await(() -> shadowOf(videos).peekNextStartedActivity() != null);
        assertEquals("http://live.example/room/1.flv", shadowOf(videos).getNextStartedActivity().getStringExtra("video_url"));
        // Switching to the past tab loads the replays into swipe_target.
        videos.findViewById(R.id.rl_video_past).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView past = videos.findViewById(R.id.swipe_target);
        await(() -> count(past) == 6 && past.getAdapter().getItemViewType(0) != 3);

        TeachOnlineActivity online = Robolectric.buildActivity(TeachOnlineActivity.class).setup().get();
        await(() -> text(online, R.id.tv_live_title).equals("每日盘后直播"));
        // rl_play is bound through ButterKnife, so it is clicked via clickBound; the click must
        // start PlayerActivity.
        clickBound(online, R.id.rl_play);
        assertEquals(PlayerActivity.class.getName(), shadowOf(online).getNextStartedActivity().getComponent().getClassName());
    }
}
