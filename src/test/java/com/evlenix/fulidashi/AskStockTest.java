/*
 * Checks the ask-an-advisor features end to end against the stub server. A helper starts from
 * loginNewUser and sets a coin balance both on the server and in the cached preference. Screens
 * are looked up by class name and chained through the Intents they start, and list helpers wait
 * until an adapter holds an exact row count. The worked charges are 38 coins per question (40 to
 * 2) and 3 coins per paid answer (10 to 7).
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlenix.fulidashi.activity.PlayerActivity;
import com.evlenix.fulidashi.kotlin.activity.BigForecastActivity;
import com.evlenix.fulidashi.kotlin.activity.HistoricalAchievementsActivity;
import com.evlenix.fulidashi.mvp.model.AskStockListModel;
import com.evlenix.fulidashi.mvp.model.BigShotListModel;
import com.evlenix.fulidashi.mvp.ui.AskStockInfoActivity;
import com.evlenix.fulidashi.mvp.ui.fragment.AskStockFragment;
import com.evlenix.fulidashi.stub.StubServer;
import com.evlenix.fulidashi.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Asking an advisor, my questions, paying for an answer, the advisor list and page, the forecast page. */
@RunWith(RobolectricTestRunner.class)
public class AskStockTest extends ServerTest {

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screen(String name) {
        try {
            // Classes are named by string and resolved at run time; a missing one fails the test
            // with an AssertionError rather than a checked exception.
            return (Class<? extends Activity>) Class.forName("com.evlenix.fulidashi." + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity next(Activity from, String name) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals("com.evlenix.fulidashi." + name, intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen(name), intent).setup().get();
    }

    private static List<?> rows(RecyclerView rv, int count) {
        // Waits for an adapter whose data has exactly count rows, then returns that data list
        // itself.
        await(() -> rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == count);
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** Lays the list out and clicks the view {@code id} of the row at {@code position}. */
    private static void click(RecyclerView rv, int position, int id) {
        // An id of 0 clicks the row view itself rather than a child.
        View row = laidOutRow(rv, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /** The list of the advisor page's tab shown by the fragment class {@code name}. */
    private static RecyclerView pageList(FragmentActivity page, String name) {
        RecyclerView list = null;
        // Matches fragments by simple class name; if several match, the last one's list wins, and
        // no match fails the assertion.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(name)) {
                list = f.getView().findViewById(R.id.note_rv);
            }
        }
        assertNotNull(list);
        return list;
    }

    private static String clickForToast(View v) {
        // Counts toasts before the click so the wait ends only on a new one.
        int toasts = ShadowToast.shownToastCount();
        v.performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    private StubServer.User loginWithCoins(int coins) {
        StubServer.User user = loginNewUser();
        // The balance is set on the server user and in the cached login_money, so the screen's own
        // coin check and the server agree.
        user.money = coins;
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).put("login_money", coins);
        return user;
    }

    private static int cachedCoins() {
        // -1 means no balance is cached.
        return SPUtils.getInstance(RuntimeEnvironment.getApplication()).getSP().getInt("login_money", -1);
    }

    @Test
    public void askFromMyQuestions_emptyIsRefused_thenTheServerChargesAndListsIt_tooFewCoinsIsRefused() {
        StubServer.User user = loginWithCoins(40);
        Activity mine = Robolectric.buildActivity(screen("mvp.ui.AskStockMineActivity")).setup().get();
        RecyclerView myList = mine.findViewById(R.id.rv);
        rows(myList, 0);
        mine.findViewById(R.id.ask).performClick();
        Activity advisors = next(mine, "kotlin.activity.BigShotListActivity");
        RecyclerView list = advisors.findViewById(R.id.rv);
        for (Object advisor : rows(list, 2)) {   // ask mode: only advisors who take questions
            assertTrue(((BigShotListModel.ValueBean) advisor).isAskingstock());
        }

        // The look button of the first advisor opens the question sheet as a dialog.
        click(list, 0, R.id.look);
        Dialog sheet = ShadowDialog.getLatestDialog();
        int requests = server.requests.get();
        assertEquals("请输入问股内容！", clickForToast(sheet.findViewById(R.id.send)));
        // An empty question is refused on the phone without a request.
        assertEquals(requests, server.requests.get());
        ((EditText) sheet.findViewById(R.id.content)).setText("600000 能买吗？");
        assertEquals("您的提问已成功发送，请注意接收回复通知", clickForToast(sheet.findViewById(R.id.send)));
        // Sending charged 38 coins: 40 minus 38 leaves 2, on the server and in the cache.
        assertEquals(2, user.money);
        assertEquals(2, cachedCoins());
        // My questions reloads and lists the new question.
        assertEquals("600000 能买吗？", ((AskStockListModel.ValueBean) rows(myList, 1).get(0)).getAskContent());

        SPUtils.getInstance(mine).put("login_money", 40);   // a stale cache: the server still refuses
        click(list, 1, R.id.look);
        sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.content)).setText("000001 呢？");
        // The server's balance of 2 is below the 38 a question costs, so it refuses; nothing is
        // charged and the list keeps one row.
        assertEquals("提问失败！请重试！", clickForToast(sheet.findViewById(R.id.send)));
        assertEquals(2, user.money);
        assertEquals(1, rows(myList, 1).size());
    }

    @Test
    public void theAskTabListsTheAnsweredQuestionsWithTheirAnswers_andFullTextIsPaidFor() {
        StubServer.User user = loginWithCoins(10);
        // A bare FragmentActivity hosts the fragment under test.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AskStockFragment ask = new AskStockFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ask).commitNow();
        // Running the main looper lets the child pages attach and start loading.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first child fragment's list is the tab of answered questions.
        RecyclerView list = ask.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
        rows(list, 2);
        View row = laidOutRow(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.reply_view).getVisibility());   // unpaid, the row shows the answer's start
        // Firing global layout runs the row's layout listeners, after which content_plus holds the
        // answer text.
        row.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(((TextView) row.findViewById(R.id.content_plus)).getText().toString().contains("回踩"));

        // Opens the pay dialog, whose button charges 3 coins: 10 minus 3 leaves 7.
        row.findViewById(R.id.reply_plus).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("支付成功", clickForToast(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reward_btn)));
        assertEquals(7, user.money);
        // After paying, the host starts the detail screen with the full answer.
        Intent intent = shadowOf(host).getNextStartedActivity();
        AskStockInfoActivity info = Robolectric.buildActivity(AskStockInfoActivity.class, intent).setup().get();
        assertTrue(((TextView) info.findViewById(R.id.tv_answer)).getText().toString().contains("回踩"));
    }

    @Test
    public void payingForAnAnswerShowsIt_andLikesToggle() {
        StubServer.User user = loginWithCoins(10);
        Activity all = Robolectric.buildActivity(screen("kotlin.activity.AskStockAllActivity")).setup().get();
        RecyclerView list = all.findViewById(R.id.rv);
        AskStockListModel.ValueBean first = (AskStockListModel.ValueBean) rows(list, 2).get(0);
        // The first row starts unpaid, marked N.
        assertEquals("N", first.getIsPay());
        click(list, 0, R.id.reply_plus);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("支付成功", clickForToast(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reward_btn)));
        assertEquals(7, user.money);
        // Paying charges 3 coins on the server and in the cache alike: 10 becomes 7.
        assertEquals(7, cachedCoins());

        Intent intent = shadowOf(all).getNextStartedActivity();
        AskStockInfoActivity info = Robolectric.buildActivity(AskStockInfoActivity.class, intent).setup().get();
        assertTrue(((TextView) info.findViewById(R.id.tv_answer)).getText().toString().contains("回踩"));
        TextView like = info.findViewById(R.id.tv_like);
        // Likes start at 0; each tap toggles between liked with 1 and not liked with 0.
        await(() -> like.getText().toString().equals("赞 0"));
        like.performClick();
        await(() -> like.getText().toString().equals("已赞 1"));
        like.performClick();
        await(() -> like.getText().toString().equals("赞 0"));
    }

    @Test
    public void consultingFromTheAskPage_filtersTheAdvisorList() {
        Activity host = Robolectric.buildActivity(screen("kotlin.activity.InvestmentConsultantActivity")).setup().get();
        ViewPager pager = host.findViewById(R.id.viewpager);
        // Fragment 0 is the advisor tab and fragment 1 the ask tab, by the order the manager lists
        // them.
        Fragment advisors = ((FragmentActivity) host).getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = advisors.getView().findViewById(R.id.rv);
        List<?> shown = rows(list, 3);
        pager.setCurrentItem(1);
        // The wait compares list references, so it ends once the adapter holds any new list.
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData() != shown);   // the refresh the page turn starts
        Fragment asks = ((FragmentActivity) host).getSupportFragmentManager().getFragments().get(1);
        // The consult link on the ask tab turns back to the first page and narrows the advisor
        // list from 3 rows to 2.
        asks.getView().findViewById(R.id.tv_consult).performClick();
        assertEquals(0, pager.getCurrentItem());
        rows(list, 2);
    }

    @Test
    public void anAdvisorsPageListsItsNotes_andItsCoursesPlayWithTheirHeader() {
        loginNewUser();
        Activity advisors = Robolectric.buildActivity(screen("kotlin.activity.BigShotListActivity")).setup().get();
        RecyclerView list = advisors.findViewById(R.id.rv);
        // Three advisors; clicking the first row itself opens its page.
        rows(list, 3);
        click(list, 0, 0);
        FragmentActivity page = (FragmentActivity) next(advisors, "mvp.ui.BigShotActivity");
        // The advisor page has three tabs; the first tab's notes list shows 2 rows.
        assertEquals(3, ((ViewPager) page.findViewById(R.id.mViewPager)).getAdapter().getCount());
        rows(pageList(page, "BigShotCategoryFragment"), 2);

        ((ViewPager) page.findViewById(R.id.mViewPager)).setCurrentItem(2);
        // Idling after the page turn lets the third tab's fragment build its view so its list can
        // be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView courseList = pageList(page, "BigShotClazzFragment");
        rows(courseList, 2);
        // Play on the first course opens the player, which fills its header after the course
        // loads.
        click(courseList, 0, R.id.tv_play);
        PlayerActivity player = (PlayerActivity) next(page, "activity.PlayerActivity");
        // Header text is read through VideoTest's helper once it is non-empty.
        await(() -> !VideoTest.header(player, R.id.header_title).isEmpty());
        assertEquals("李明远：趋势线的画法", VideoTest.header(player, R.id.header_title));
        assertEquals("讲师:李明远", VideoTest.header(player, R.id.header_tv_teacher));
    }

    @Test
    public void theForecastPageOpensItsRulesAndItsHistory() {
        BigForecastActivity forecast = Robolectric.buildActivity(BigForecastActivity.class).setup().get();
        // The top-right button opens the rules dialog.
        forecast.findViewById(R.id.tv_right_func).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        assertNotNull(rules.findViewById(R.id.dialog_guess_tv1));
        RecyclerView rv = forecast.findViewById(R.id.forecast_rv);
        // The history link in the list's header row opens the history screen with its own title.
        click(rv, 0, R.id.header_tv_history);
        Intent history = shadowOf(forecast).getNextStartedActivity();
        assertEquals(HistoricalAchievementsActivity.class.getName(), history.getComponent().getClassName());
        HistoricalAchievementsActivity h = Robolectric.buildActivity(HistoricalAchievementsActivity.class, history).setup().get();
        assertEquals("历史战绩", ((TextView) h.findViewById(R.id.tv_center_title)).getText().toString());
    }
}
