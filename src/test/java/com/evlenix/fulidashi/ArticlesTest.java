/*
 * Drives the app's reading screens under Robolectric against the server object that ServerTest
 * supplies. Each test builds a list activity or fragment and waits for its rows. It then clicks a
 * row, and `next` builds the activity the click started from the recorded intent so that its title
 * and the HTML handed to its WebView can be checked. Paging tests snapshot `server.requests` after
 * the last page and trigger one more load to prove no call was sent. Offline tests show that a
 * failed refresh leaves the shown rows clickable. Role-gated screens are opened before and after
 * `server.grantRole` so the no-authority panel can be compared with the shown body.
 */
package com.evlenix.fulidashi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlenix.fulidashi.activity.ReadNewestNewsActivity;
import com.evlenix.fulidashi.activity.ReadNewsActivity;
import com.evlenix.fulidashi.activity.Read724Activity;
import com.evlenix.fulidashi.kotlin.activity.LivePromptDetailActivity;
import com.evlenix.fulidashi.kotlin.activity.LivePromptHistroyActivity;
import com.evlenix.fulidashi.mvp.ui.TeachOnlineActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evlenix.fulidashi.activity.OutsideWebActivity;
import com.evlenix.fulidashi.activity.QifuOpinionActivity;
import com.evlenix.fulidashi.activity.ReadQifuOpinionActivity;
import com.evlenix.fulidashi.fragment.NeicanFragment;
import com.evlenix.fulidashi.kotlin.activity.HistoryNoticeActivity;
import com.evlenix.fulidashi.kotlin.activity.NoticeDetailActivity;
import com.evlenix.fulidashi.kotlin.activity.PushRecordActivity;
import com.evlenix.fulidashi.mvp.module.message.MessageActivity;
import com.evlenix.fulidashi.mvp.module.message.MessageDetailsActivity;
import com.evlenix.fulidashi.mvp.ui.ArticleDetailsActivity;
import com.evlenix.fulidashi.mvp.ui.PushDetailsActivity;
import com.evlenix.fulidashi.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Opinions, notices, bought messages, paid articles and outside web pages, through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest extends ServerTest {

    /** Lays the list out (so rows are bound, the last one asking for the next page) and returns the row at pos. */
    private static View row(RecyclerView rv, int pos) {
        // Scrolling only records the target; the RecyclerView has no size under Robolectric, so
        // the exact 1080x1920 measure and the layout below are what actually bind the holders.
        // Without them `findViewHolderForAdapterPosition` finds nothing.
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // If pos is not laid out or is beyond the adapter, the holder is null and this throws
        // NullPointerException, so callers ask only for positions already loaded.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Pops the intent the shadow of `from` recorded for the next `startActivity` and fails unless
     * it names `type`. It then builds that activity with the same intent so its extras arrive. The
     * intent is consumed, so each click is matched by one call; with nothing started, the intent
     * is null and `getComponent` throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The HTML last given to the WebView ("" until then). */
    private static String html(WebView wv) {
        // The shadow returns null until the activity first calls `loadDataWithBaseURL`; mapping
        // that to an empty string lets `await` conditions call `contains` without a null check.
        ShadowWebView.LoadDataWithBaseURL last = shadowOf(wv).getLastLoadDataWithBaseURL();
        return last == null ? "" : last.data;
    }

    /**
     * Casts whatever view `id` names to TextView, so the id must be a TextView in `a`'s current
     * layout; an id that is not there throws NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void opinionsPageToTheEnd_andAnOpenedOpinionShowsItsBodyAndTurnsRead() {
        // Trace: the first page gives 10 rows, the first load-more brings the total to 12, and the
        // second returns nothing and just ends loading. A further `setLoadingMore(true)` must then
        // send no request and leave 12 rows.
        QifuOpinionActivity list = Robolectric.buildActivity(QifuOpinionActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.swipe_target);
        await(() -> rv.getAdapter().getItemCount() == 10);
        SwipeToLoadLayout swipe = list.findViewById(R.id.swipeToLoadLayout);
        swipe.setLoadingMore(true);
        await(() -> rv.getAdapter().getItemCount() == 12 && !swipe.isLoadingMore());
        swipe.setLoadingMore(true);
        await(() -> !swipe.isLoadingMore());   // page 3 is empty: paging ends
        // The counter is read only after paging has ended, so the equality below shows that the
        // extra load-more made no server call.
        int requests = server.requests.get();
        swipe.setLoadingMore(true);
        assertEquals(requests, server.requests.get());
        assertEquals(12, rv.getAdapter().getItemCount());

        // Opening row 0 proves the row click carries the opinion's id. The base URL check shows
        // the body is loaded with the upload folder as its base, which is what its relative links
        // resolve against.
        row(rv, 0).performClick();
        ReadQifuOpinionActivity read = next(list, ReadQifuOpinionActivity.class);
        assertEquals("启富观点第1期：市场结构与仓位", text(read, R.id.tv_center_title));
        WebView wv = read.findViewById(R.id.wv);
        await(() -> html(wv).contains("观点正文 1"));
        assertEquals("http://files.example/UploadFile", shadowOf(wv).getLastLoadDataWithBaseURL().baseUrl);
        // The row is fetched again after the detail opened. The gray title marks opinion 1 as
        // read, while row 1, never opened, must keep another color.
        TextView title = row(rv, 0).findViewById(R.id.tv_title);
        assertEquals(Color.GRAY, title.getCurrentTextColor());
        assertTrue(Color.GRAY != ((TextView) row(rv, 1).findViewById(R.id.tv_title)).getCurrentTextColor());
        server.setOffline(true);   // a failed refresh keeps the rows that are shown, and they open
        swipe.setRefreshing(true);
        await(() -> !swipe.isRefreshing());
        // Even after the offline refresh fails, clicking a still-shown row must start the reader;
        // `next` fails if no activity was started.
        row(rv, 1).performClick();
        next(list, ReadQifuOpinionActivity.class);
    }

    @Test
    public void theNeicanTabOpensAPaper_alsoAfterAFailedRefresh() {
        // A bare FragmentActivity hosts only NeicanFragment, so every id looked up below belongs
        // to it. `commitNow` attaches it synchronously, before `findViewById` runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NeicanFragment()).commitNow();
        RecyclerView rv = host.findViewById(R.id.swipe_target);
        await(() -> rv.getAdapter().getItemCount() > 1);   // the header and the papers
        server.setOffline(true);
        SwipeToLoadLayout swipe = host.findViewById(R.id.swipeToLoadLayout);
        // The refresh runs with the server offline, so the row clicked below comes from the
        // earlier successful load.
        swipe.setRefreshing(true);
        await(() -> !swipe.isRefreshing());
        row(rv, 1).performClick();   // the rows shown are the ones that open
        next(host, ReadQifuOpinionActivity.class);
    }

    @Test
    public void noticesPageToTheEnd_andOneOpensFromTheHistoryList() {
        // Trace: the first load gives at least 20 notices. Laying out the last adapter position
        // binds the footer, which fetches page 2 and brings the notices to 23. A second footer
        // bind then sends nothing.
        HistoryNoticeActivity list = Robolectric.buildActivity(HistoryNoticeActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_list);
        await(() -> rv.getAdapter().getItemCount() >= 20);
        row(rv, rv.getAdapter().getItemCount() - 1);   // the load-more footer asks for page 2
        // `getData` counts only notices, while `getItemCount` also counts the footer row that
        // `row` is pointed at above.
        await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 23);
        int requests = server.requests.get();
        row(rv, rv.getAdapter().getItemCount() - 1);
        // Idling runs any load-more work the footer bind posted, so a request it sent would
        // already be counted when compared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(requests, server.requests.get());   // a short page ended paging

        // Position 2 is the third notice. The click goes to the `rv_view` inside the row rather
        // than the row root, and the detail then receives notice 3's body.
        View notice = row(rv, 2);
        assertEquals("平台公告 3：服务时间调整", ((TextView) notice.findViewById(R.id.rv_history_tv_title)).getText().toString());
        assertEquals("2021-03-23", ((TextView) notice.findViewById(R.id.rv_history_tv_time)).getText().toString());
        notice.findViewById(R.id.rv_view).performClick();
        NoticeDetailActivity detail = next(list, NoticeDetailActivity.class);
        assertEquals("公告", text(detail, R.id.tv_center_title));
        WebView wv = detail.findViewById(R.id.notice_detail_web);
        await(() -> html(wv).contains("公告正文 3"));
    }

    @Test
    public void messageDetailsOpenFromTheList_andNeedARole() {
        // The fresh user starts with no role, so the first detail must show the authority panel
        // and hide the WebView. The role is granted on the server between the two clicks, and the
        // second detail reads it when it loads.
        StubServer.User user = loginNewUser();
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() >= 3);
        assertEquals("消息推送", text(list, R.id.tv_center_title));

        row(rv, 0).performClick();
        MessageDetailsActivity denied = next(list, MessageDetailsActivity.class);
        await(() -> denied.findViewById(R.id.view_authority).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, denied.findViewById(R.id.webView).getVisibility());

        server.grantRole(user, "vip");
        row(rv, 1).performClick();
        MessageDetailsActivity details = next(list, MessageDetailsActivity.class);
        WebView wv = details.findViewById(R.id.webView);
        await(() -> html(wv).contains("已购推送正文 2"));
        assertEquals("已购推送 2：个股跟踪", text(details, R.id.tv_title));
        assertEquals("已购推送", text(details, R.id.tv_center_title));
        assertEquals(View.GONE, details.findViewById(R.id.view_authority).getVisibility());
        // the server keeps the read mark: a fresh list shows message 2 read and message 3 unread
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rv2 = again.findViewById(R.id.rv);
        await(() -> rv2.getAdapter().getItemCount() >= 3);
        // Trace: message 2 was opened with the role and now shows 0xff888888, while message 3 was
        // never opened and shows 0xff333333. Message 1, opened while denied, is not checked.
        assertEquals(0xff888888, ((TextView) row(rv2, 1).findViewById(R.id.content)).getCurrentTextColor());
        assertEquals(0xff333333, ((TextView) row(rv2, 2).findViewById(R.id.content)).getCurrentTextColor());
    }

    @Test
    public void aPushRecordOpensItsDetails_andIsThenListedRead() {
        // No role is granted here, so the push details must show their body to a user with none.
        loginNewUser();
        PushRecordActivity list = Robolectric.buildActivity(PushRecordActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_list);
        await(() -> rv.getAdapter().getItemCount() >= 3);
        assertEquals("推送消息 1：盘中提示", ((TextView) row(rv, 0).findViewById(R.id.content)).getText().toString());
        row(rv, 0).performClick();
        PushDetailsActivity details = next(list, PushDetailsActivity.class);
        WebView wv = details.findViewById(R.id.webView);
        await(() -> html(wv).contains("推送正文 1"));
        assertEquals("研究报告", text(details, R.id.tv_center_title));

        // A second list activity is built so the rows are fetched again. Row 0 turning 0xff888888
        // proves the read mark outlived the first list, while row 1 stays 0xff333333.
        PushRecordActivity again = Robolectric.buildActivity(PushRecordActivity.class).setup().get();
        RecyclerView rv2 = again.findViewById(R.id.rv_list);
        await(() -> rv2.getAdapter().getItemCount() >= 3);
        assertEquals(0xff888888, ((TextView) row(rv2, 0).findViewById(R.id.content)).getCurrentTextColor());
        assertEquals(0xff333333, ((TextView) row(rv2, 1).findViewById(R.id.content)).getCurrentTextColor());
    }

    @Test
    public void aResearchReportArticleWithoutAuthorityShowsTheNoAuthorityPanel() {
        StubServer.User user = loginNewUser();
        // The same intent builds both screens, so the only difference between them is the role
        // granted in between. The denied screen must never have loaded any HTML, hence the empty
        // result of `html`.
        Intent intent = new Intent().putExtra("article_id", "art-1");
        ArticleDetailsActivity denied = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
        await(() -> denied.findViewById(R.id.view_authority).getVisibility() == View.VISIBLE);
        WebView deniedWv = denied.findViewById(R.id.webView);
        assertEquals(View.GONE, deniedWv.getVisibility());
        assertEquals("", html(deniedWv));

        server.grantRole(user, "vip");
        ArticleDetailsActivity shown = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
        WebView wv = shown.findViewById(R.id.webView);
        await(() -> html(wv).contains("报告正文"));
        assertEquals("研究报告", text(shown, R.id.tv_center_title));
        assertEquals("行业研究报告：新能源产业链", text(shown, R.id.tv_title));
        assertEquals(View.GONE, shown.findViewById(R.id.view_authority).getVisibility());
    }

    @Test
    public void outsideWebLoadsTheUrl_andBackLeavesAtOnceOnlyWithDirectFinish() {
        // Each pass copies the base intent into a new Intent, so the DIRECT_FINISH extra set in
        // one pass does not touch the base intent used by the next.
        String url = "http://wap.company.example/aboutus/aboutusApp";
        Intent intent = new Intent().putExtra(OutsideWebActivity.REDIRECT_URL, url).putExtra(OutsideWebActivity.REDIRECT_TITLE, "关于我们");
        for (boolean direct : new boolean[]{false, true}) {
            OutsideWebActivity web = Robolectric.buildActivity(OutsideWebActivity.class,
                    new Intent(intent).putExtra(OutsideWebActivity.DIRECT_FINISH, direct)).setup().get();
            WebView wv = web.findViewById(R.id.wv);
            assertEquals(url, shadowOf(wv).getLastLoadedUrl());
            assertEquals("关于我们", text(web, R.id.tv_title));
            // Two history entries let the WebView go back. With DIRECT_FINISH false, back must
            // call `goBack` once and the activity stays; with true, it finishes without going
            // back.
            shadowOf(wv).pushEntryToHistory(url);
            shadowOf(wv).pushEntryToHistory(url + "/page2");   // a link followed inside the page
            web.onBackPressed();
            assertEquals(direct, web.isFinishing());
            assertEquals(direct ? 0 : 1, shadowOf(wv).getGoBackInvocations());   // else it went back a page
        }
    }

    @Test
    public void liveTipsOpenFromTheLivePage_andTheOlderReadersShowTheirArticle() {
        // The live page's "more" click is followed by idling the main looper so that the started
        // tips history activity is recorded before `next` reads it.
        server.grantRole(loginNewUser(), "VIP");
        TeachOnlineActivity online = Robolectric.buildActivity(TeachOnlineActivity.class).setup().get();
        online.findViewById(R.id.tv_more).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        LivePromptHistroyActivity tips = next(online, LivePromptHistroyActivity.class);
        RecyclerView rv = tips.findViewById(R.id.rv_list);
        await(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() > 0);
        // The click goes to `live_ll` inside the first row, and the tip detail then waits for HTML
        // containing the live text.
        row(rv, 0).findViewById(R.id.live_ll).performClick();
        LivePromptDetailActivity tip = next(tips, LivePromptDetailActivity.class);
        await(() -> html((WebView) tip.findViewById(R.id.notice_detail_web)).contains("直播"));

        // The three arrays are parallel and indexed by i. For example, i=1 opens ReadNewsActivity
        // with art-1 and waits for the research report title. `title` is copied into a local
        // because the lambda can only capture effectively final values, which the loop counter is
        // not.
        Class<?>[] readers = {Read724Activity.class, ReadNewsActivity.class, ReadNewestNewsActivity.class};
        String[] ids = {"info-1", "art-1", "art-2"};
        String[] titles = {"7*24 快讯：央行公开市场操作", "行业研究报告：新能源产业链", "每日资讯：两市成交回顾"};
        for (int i = 0; i < readers.length; i++) {
            Activity reader = Robolectric.buildActivity(readers[i].asSubclass(Activity.class),
                    new Intent().putExtra("article_id", ids[i]).putExtra("banner_name", "资讯")).setup().get();
            String title = titles[i];
            await(() -> text(reader, R.id.tv_readNews_title).equals(title));
        }
    }
}
