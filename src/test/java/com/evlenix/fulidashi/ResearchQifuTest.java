/*
 * Exercises research and 启富 screens under Robolectric, checking lists filled from the server,
 * paging, offline error views, and which screen each tap opens. Activities are built directly,
 * while fragments are hosted in a bare FragmentActivity by host. Before rows are read, list
 * measures and lays out the whole window at 480 by 800. row and scrollToEnd repeat that layout
 * after scrolling so that the wanted view holders are bound. Each tap is checked through the next
 * intent the host started, and that same intent is used to build the screen it opened.
 * Connectivity is set on the ConnectivityManager shadow, while server.requests and server.control
 * from ServerTest count requests and switch server answers.
 */
package com.evlenix.fulidashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evlenix.fulidashi.activity.Course451ListActivity;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.activity.PlayerActivity;
import com.evlenix.fulidashi.kotlin.activity.AskStockAllActivity;
import com.evlenix.fulidashi.kotlin.activity.BigShotListActivity;

import com.evlenix.fulidashi.kotlin.activity.HomeResearchCenterChildActivity;
import com.evlenix.fulidashi.kotlin.activity.PublicWelfareDetailActivity;
import com.evlenix.fulidashi.kotlin.activity.ResearchCommActivity;
import com.evlenix.fulidashi.kotlin.fragment.BoutiqueSeriesFragment;
import com.evlenix.fulidashi.kotlin.fragment.CourseFragment;
import com.evlenix.fulidashi.kotlin.fragment.MediaCoverageFragment;
import com.evlenix.fulidashi.kotlin.fragment.PublicWelfareFragment;
import com.evlenix.fulidashi.kotlin.fragment.QifuFragment;
import com.evlenix.fulidashi.kotlin.fragment.ResearchProjectFragment;
import com.evlenix.fulidashi.mvp.ui.VideoPlayBackActivity;
import com.evlenix.fulidashi.mvp.ui.HomeResearchDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Research home and centre, the course tabs, 精品系列 and the 启富 pages and activity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResearchQifuTest extends ServerTest {

    private static RecyclerView list(View root) {
        RecyclerView rv = root.findViewById(R.id.rv_list);
        // The root view is laid out rather than rv alone so that rv and every parent get a size.
        // RecyclerView binds only the rows that fit in 800 pixels.
        root.getRootView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.getRootView().layout(0, 0, 480, 800);
        return rv;
    }

    private static int rows(RecyclerView rv) {
        // This counts the adapter's data list, not getItemCount, so the header and the load-more
        // footer are left out.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** Scrolls to the end so the load-more footer asks for the next page. */
    private static void scrollToEnd(RecyclerView rv) {
        // getItemCount includes the footer, so the last position is the footer itself. The layout
        // that follows makes the scroll take effect.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        list(rv);
    }

    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        list(rv);
        // findViewHolderForAdapterPosition finds only bound holders, which is why the scroll and
        // the layout come first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static FragmentActivity host(Fragment page, boolean connected) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Connectivity is set before the fragment is added so its first load already sees it.
        // commitNow adds the fragment synchronously, so its views exist when host returns.
        setNetwork(activity, connected);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }

    /** The class name of the screen {@code from} opened last. */
    private static String opened(Activity from) {
        // getNextStartedActivity also removes the intent it returns, so consecutive calls give the
        // screens in the order they were started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The list of page {@code tab} of a pager of fragments, laid out. */
    private static RecyclerView page(ViewPager pager, int tab) {
        // getView() is non-null only for a fragment the pager has attached, so callers lay the
        // pager out first.
        return list(((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView());
    }

    private static void setNetwork(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline. Connected means an active Wi-Fi network in state
        // CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(connected ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void aResearchCategoryPagesItsItems_andARowOpensItsArticle() {
        // The category is chosen by name through the type extra, and that name becomes the page
        // title.
        Intent start = new Intent().putExtra("type", "研究报告");
        HomeResearchCenterChildActivity category = Robolectric.buildActivity(HomeResearchCenterChildActivity.class, start).setup().get();
        assertEquals("研究报告", ((TextView) category.findViewById(R.id.tv_center_title)).getText().toString());
        RecyclerView rv = list(category.getWindow().getDecorView());
        // The first page holds 20 rows. Scrolling to the footer adds the 3 remaining rows, for 23.
        await(() -> rows(rv) == 20);
        scrollToEnd(rv);
        await(() -> rows(rv) == 23);   // the 23 reports of this category, the second page short

        View first = row(rv, 0);
        String title = ((TextView) first.findViewById(R.id.rv_news_tv_title)).getText().toString();
        assertEquals("策略报告第1期", title);
        first.performClick();
        Intent open = shadowOf(category).getNextStartedActivity();
        assertEquals(HomeResearchDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The category name is passed on as article_banner_name and shown as the article's title.
        assertEquals("研究报告", open.getStringExtra("article_banner_name"));

        HomeResearchDetailsActivity article = Robolectric.buildActivity(HomeResearchDetailsActivity.class, open).setup().get();
        assertEquals("研究报告", ((TextView) article.findViewById(R.id.tv_center_title)).getText().toString());
        WebView web = article.findViewById(R.id.notice_detail_web);
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The HTML loaded into the article contains the title of the row that was tapped.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(title));
    }

    @Test
    public void aPublicWelfareItemOpensItsPage_andAMediaReportItsLink() {
        FragmentActivity welfare = host(new PublicWelfareFragment(), true);
        RecyclerView rv = list(welfare.getWindow().getDecorView());
        await(() -> rows(rv) == 7);
        assertEquals(View.GONE, welfare.findViewById(R.id.progress).getVisibility());   // the list shows
        // Row 1 is the second item, and the tap target is its R.id.view child. The title 公益活动第2期
        // then confirms that the right item opened.
        row(rv, 1).findViewById(R.id.view).performClick();
        Intent open = shadowOf(welfare).getNextStartedActivity();
        assertEquals(PublicWelfareDetailActivity.class.getName(), open.getComponent().getClassName());
        PublicWelfareDetailActivity page = Robolectric.buildActivity(PublicWelfareDetailActivity.class, open).setup().get();
        assertEquals("公益活动第2期", ((TextView) page.findViewById(R.id.tv_center_title)).getText().toString());
        WebView web = page.findViewById(R.id.notice_detail_web);
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("公益活动第2期的报道"));

        FragmentActivity media = host(new MediaCoverageFragment(), true);
        RecyclerView reports = list(media.getWindow().getDecorView());
        await(() -> rows(reports) == 6);
        // A media report opens the same detail activity, but that activity loads the report's link
        // as a URL rather than loading HTML data.
        row(reports, 0).findViewById(R.id.rv_view).performClick();
        PublicWelfareDetailActivity report = Robolectric.buildActivity(PublicWelfareDetailActivity.class,
                shadowOf(media).getNextStartedActivity()).setup().get();
        WebView link = report.findViewById(R.id.notice_detail_web);
        await(() -> "http://news.example/report/1.html".equals(shadowOf(link).getLastLoadedUrl()));
    }

    @Test
    public void mediaReportsOpenedOfflineShowTheErrorView_andRetryLoadsThem() {
        FragmentActivity media = host(new MediaCoverageFragment(), false);
        ViewGroup progress = media.findViewById(R.id.progress);
        // Child 1 of the progress container is the error text.
        assertEquals(View.VISIBLE, progress.getChildAt(1).getVisibility());   // the error text
        int requests = server.requests.get();
        progress.getChildAt(1).performClick();    // still offline: no request, the error returns
        // The main looper clock moves on one second so that any delayed work queued by the tap
        // runs before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, progress.getChildAt(1).getVisibility());
        assertEquals(requests, server.requests.get());

        // Once online, the same tap loads the 6 reports and hides the progress container.
        setNetwork(media, true);
        progress.getChildAt(1).performClick();
        RecyclerView rv = list(media.getWindow().getDecorView());
        await(() -> rows(rv) == 6);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void theResearchHomePreviewsItsCategories_andItsShortcutsOpenTheirScreens() {
        FragmentActivity home = host(new ResearchProjectFragment(), true);
        int[] previews = {R.id.research_report_ll, R.id.field_research_ll, R.id.research_trends_ll};
        String[] firsts = {"策略报告第1期", "调研纪要第1期", "研究动态第1期"};
        // Each of the three previews fills with 3 rows, and only the first row's title is checked.
        for (int i = 0; i < 3; i++) {
            LinearLayout preview = home.findViewById(previews[i]);
            await(() -> preview.getChildCount() == 3);
            assertEquals(firsts[i], ((TextView) preview.getChildAt(0).findViewById(R.id.rv_tv_title)).getText().toString());
        }
        ((LinearLayout) home.findViewById(R.id.field_research_ll)).getChildAt(0).performClick();
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeResearchDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("实地调研", article.getStringExtra("article_banner_name"));

        // The shortcuts open ResearchCommActivity with type 2, BigShotListActivity and
        // AskStockAllActivity, in that order.
        home.findViewById(R.id.iv_research_top2).performClick();
        Intent method = shadowOf(home).getNextStartedActivity();
        assertEquals(ResearchCommActivity.class.getName(), method.getComponent().getClassName());
        assertEquals(2, method.getIntExtra("type", 0));
        home.findViewById(R.id.iv_research_top3).performClick();
        assertEquals(BigShotListActivity.class.getName(), opened(home));
        home.findViewById(R.id.iv_research_top4).performClick();
        assertEquals(AskStockAllActivity.class.getName(), opened(home));
        // The third preview's more link passes 研究动态 as the type extra, the same extra the first
        // test starts a category with.
        home.findViewById(R.id.tv_more3).performClick();
        assertEquals("研究动态", shadowOf(home).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void theCourseTabsEachListTheirVideos_andARowOpensThePlayer() {
        FragmentActivity course = host(new CourseFragment(), true);
        ViewPager pager = course.findViewById(R.id.viewpager);
        // Laying out the pager attaches its pages so that page() can find their views.
        list(pager);
        assertEquals(2, ((com.google.android.material.tabs.TabLayout) course.findViewById(R.id.tablayout)).getTabCount());
        String[] firsts = {"讲股堂第1讲", "论市第1讲"};
        // The first tab lists 5 videos and the second lists 4.
        int[] counts = {5, 4};
        for (int tab = 0; tab < 2; tab++) {
            RecyclerView rv = page(pager, tab);
            int count = counts[tab];
            await(() -> rows(rv) == count);
            View first = row(rv, 0);
            assertEquals(firsts[tab], ((TextView) first.findViewById(R.id.rv_course_title)).getText().toString());
            first.findViewById(R.id.rv_play).performClick();
            Intent play = shadowOf(course).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
            // Rows on both tabs start PlayerActivity with GetGuVideoContent as video_post_url.
            assertEquals("GetGuVideoContent", play.getStringExtra("video_post_url"));
        }
    }

    @Test
    public void boutiqueSeriesEntriesNeedALogin_andCoursePlaybackShowsAsGetControlSays() {
        // With Video switched off, the course-playback entry stays hidden. The finally block puts
        // it back to true so the rest of this test sees the default.
        server.control.put("Video", false);
        try {
            FragmentActivity series = host(new BoutiqueSeriesFragment(), true);
            await(() -> series.findViewById(R.id.series_ll_course_back).getVisibility() == View.GONE);
            // Without a login, the 451 entry opens LoginActivity.
            series.findViewById(R.id.series_ll_451).performClick();
            assertEquals(LoginActivity.class.getName(), opened(series));
        } finally {
            server.control.put("Video", true);
        }
        loginNewUser();
        FragmentActivity series = host(new BoutiqueSeriesFragment(), true);
        series.findViewById(R.id.series_ll_451).performClick();
        // After logging in, the same entry opens Course451ListActivity. Because Video is true
        // again, the playback entry shows and opens VideoPlayBackActivity.
        assertEquals(Course451ListActivity.class.getName(), opened(series));
        View playback = series.findViewById(R.id.series_ll_course_back);
        assertEquals(View.VISIBLE, playback.getVisibility());
        playback.performClick();
        assertEquals(VideoPlayBackActivity.class.getName(), opened(series));
    }

    @Test
    public void qifuShowsItsThreePages_andTheVideosPage_whoseRowsPlayWithTheirHeader() {
        FragmentActivity qifu = host(new QifuFragment(), true);
        ViewPager pager = qifu.findViewById(R.id.viewpager);
        list(pager);
        assertEquals("媒体报道", pager.getAdapter().getPageTitle(2));
        // The pages hold 20 videos (their first page), 7 welfare items and 6 media reports.
        int[] counts = {20, 7, 6};
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView rv = page(pager, tab);
            int count = counts[tab];
            await(() -> rows(rv) == count);
        }
        RecyclerView videos = page(pager, 0);
        row(videos, 0).findViewById(R.id.tv_play).performClick();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(qifu).getNextStartedActivity()).setup().get();
        // The player's header is read through VideoTest.header once the video's details have
        // loaded.
        await(() -> VideoTest.header(player, R.id.header_title).equals("启富动态第1讲"));
        assertEquals("讲师:启富", VideoTest.header(player, R.id.header_tv_teacher));
        scrollToEnd(videos);
        // The second page of videos adds 2 rows, for 22.
        await(() -> rows(videos) == 22);   // the 22 marketing videos, the second page short
    }

    @Test
    public void qifuActivityStartedOfflineShowsTheErrorView_andRetryLoadsTheVideos() {
        // buildActivity creates the activity without running onCreate, so offline is set before
        // setup and the first load already fails.
        org.robolectric.android.controller.ActivityController<QifuActivity> start = Robolectric.buildActivity(QifuActivity.class);
        setNetwork(start.get(), false);
        QifuActivity qifu = start.setup().get();
        ViewGroup progress = qifu.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getChildAt(1).getVisibility());   // the error text
        setNetwork(qifu, true);
        // Tapping the error text after going online retries the load and fills the first 20
        // videos.
        progress.getChildAt(1).performClick();
        RecyclerView rv = list(qifu.getWindow().getDecorView());
        await(() -> rows(rv) == 20);
        assertEquals(View.GONE, progress.getVisibility());
        row(rv, 0).findViewById(R.id.tv_play).performClick();
        Intent play = shadowOf(qifu).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // These rows send GetMarketingContent to the player, whereas the course tabs send
        // GetGuVideoContent.
        assertEquals("GetMarketingContent", play.getStringExtra("video_post_url"));
    }
}
