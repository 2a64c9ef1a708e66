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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.kotlin.activity.HomeResearchCenterChildActivity;
import com.evlenix.fulidashi.kotlin.activity.PublicWelfareDetailActivity;
import com.evlenix.fulidashi.kotlin.fragment.MediaCoverageFragment;
import com.evlenix.fulidashi.kotlin.fragment.PublicWelfareFragment;
import com.evlenix.fulidashi.mvp.ui.HomeResearchDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Research centre lists and articles, the 启富 public-welfare and media pages, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResearchQifuTest extends ServerTest {

    private static RecyclerView list(View root) {
        RecyclerView rv = root.findViewById(R.id.rv_list);
        root.getRootView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.getRootView().layout(0, 0, 480, 800);
        return rv;
    }

    private static int rows(RecyclerView rv) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** Scrolls to the end so the load-more footer asks for the next page. */
    private static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        list(rv);
    }

    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        list(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AppCompatActivity host(Fragment page, boolean connected) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        setNetwork(activity, connected);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }

    private static void setNetwork(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void aResearchCategoryPagesItsItems_andARowOpensItsArticle() {
        Intent start = new Intent().putExtra("type", "研究报告");
        HomeResearchCenterChildActivity category = Robolectric.buildActivity(HomeResearchCenterChildActivity.class, start).setup().get();
        assertEquals("研究报告", ((TextView) category.findViewById(R.id.tv_center_title)).getText().toString());
        RecyclerView rv = list(category.getWindow().getDecorView());
        await(() -> rows(rv) == 20);
        scrollToEnd(rv);
        await(() -> rows(rv) == 23);   // the 23 reports of this category, the second page short

        View first = row(rv, 0);
        String title = ((TextView) first.findViewById(R.id.rv_news_tv_title)).getText().toString();
        assertEquals("策略报告第1期", title);
        first.performClick();
        Intent open = shadowOf(category).getNextStartedActivity();
        assertEquals(HomeResearchDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("研究报告", open.getStringExtra("article_banner_name"));

        HomeResearchDetailsActivity article = Robolectric.buildActivity(HomeResearchDetailsActivity.class, open).setup().get();
        assertEquals("研究报告", ((TextView) article.findViewById(R.id.tv_center_title)).getText().toString());
        WebView web = article.findViewById(R.id.notice_detail_web);
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(title));
    }

    @Test
    public void aPublicWelfareItemOpensItsPage_andAMediaReportItsLink() {
        AppCompatActivity welfare = host(new PublicWelfareFragment(), true);
        RecyclerView rv = list(welfare.getWindow().getDecorView());
        await(() -> rows(rv) == 7);
        assertEquals(View.GONE, welfare.findViewById(R.id.progress).getVisibility());   // the list shows
        row(rv, 1).findViewById(R.id.view).performClick();
        Intent open = shadowOf(welfare).getNextStartedActivity();
        assertEquals(PublicWelfareDetailActivity.class.getName(), open.getComponent().getClassName());
        PublicWelfareDetailActivity page = Robolectric.buildActivity(PublicWelfareDetailActivity.class, open).setup().get();
        assertEquals("公益活动第2期", ((TextView) page.findViewById(R.id.tv_center_title)).getText().toString());
        WebView web = page.findViewById(R.id.notice_detail_web);
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("公益活动第2期的报道"));

        AppCompatActivity media = host(new MediaCoverageFragment(), true);
        RecyclerView reports = list(media.getWindow().getDecorView());
        await(() -> rows(reports) == 6);
        row(reports, 0).findViewById(R.id.rv_view).performClick();
        PublicWelfareDetailActivity report = Robolectric.buildActivity(PublicWelfareDetailActivity.class,
                shadowOf(media).getNextStartedActivity()).setup().get();
        WebView link = report.findViewById(R.id.notice_detail_web);
        await(() -> "http://news.example/report/1.html".equals(shadowOf(link).getLastLoadedUrl()));
    }

    @Test
    public void mediaReportsOpenedOfflineShowTheErrorView_andRetryLoadsThem() {
        AppCompatActivity media = host(new MediaCoverageFragment(), false);
        ViewGroup progress = media.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getChildAt(1).getVisibility());   // the error text
        int requests = server.requests.get();
        progress.getChildAt(1).performClick();    // still offline: no request, the error returns
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, progress.getChildAt(1).getVisibility());
        assertEquals(requests, server.requests.get());

        setNetwork(media, true);
        progress.getChildAt(1).performClick();
        RecyclerView rv = list(media.getWindow().getDecorView());
        await(() -> rows(rv) == 6);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
