/*
 * Exercises learner-only screens: the learner fragment's tabs and tiles, the report tiles on the
 * main screen, followed-product pages, the product centre, product tracking and prices. The
 * `click` helper finds a view by its text, climbs to the direct child of the container and clicks
 * that row, then returns the intent the click recorded. Tests either check that intent's component
 * and extras or build the activity from it. Role checks pair a screen opened with no role against
 * a fresh one opened after `server.grantRole(user, "学员")`, since a screen built earlier is not
 * rebuilt.
 */
package com.evlenix.fulidashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.activity.OutsideWebActivity;
import com.evlenix.fulidashi.kotlin.activity.FollowInvestmentProductActivity;
import com.evlenix.fulidashi.kotlin.activity.FollowProductDetailActivity;
import com.evlenix.fulidashi.kotlin.activity.ProductCenterActivity;
import com.evlenix.fulidashi.kotlin.activity.PushRecordActivity;
import com.evlenix.fulidashi.kotlin.activity.PositionInformationActivity;
import com.evlenix.fulidashi.kotlin.activity.ProductTrackingActivity;
import com.evlenix.fulidashi.kotlin.activity.ProductTrackingDetailsActivity;
import com.evlenix.fulidashi.kotlin.activity.TransactionDetailsActivity;
import com.evlenix.fulidashi.mvp.module.teach.LearnerFragment;
import com.evlenix.fulidashi.mvp.ui.ArticleDetailsActivity;
import com.evlenix.fulidashi.mvp.ui.ProductIntroductionActivity;
import com.evlenix.fulidashi.mvp.ui.TeachAndTrainListActivity;
import com.evlenix.fulidashi.stub.StubServer;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The 学员 tabs, 学员专享 tiles and their article lists, followed products with positions, trades and tracking, the
 * product centre, product tracking and prices.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnerTest extends ServerTest {

    /**
     * Several of the list screens tested here use the same `rv_list` id for their RecyclerView.
     */
    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_list);
    }

    /** Waits until the list holds rows, then returns the text of the first row's view {@code id}. */
    private static String firstRow(Activity a, int id) {
        // Reads the first child view, not adapter position 0, so it depends on the list having
        // laid out children. It waits until that child exists and contains `id`, and the found
        // view must be a TextView for the cast below.
        RecyclerView rv = list(a);
        await(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(id) != null);
        return ((TextView) rv.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> type, String key, String value) {
        return Robolectric.buildActivity(type, new Intent().putExtra(key, value)).setup().get();
    }

    /** Waits for the row of {@code rows} that shows {@code text}, clicks it and returns the intent it started. */
    private static Intent click(Activity a, ViewGroup rows, String text) {
        // `findViewsWithText` appends to `found` on each poll, and polling stops once something is
        // found, so `get(0)` is the first match. A TextView matches when its text contains the
        // searched text, ignoring case.
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            rows.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View row = found.get(0);
        // Climbs from the matched label to the direct child of `rows`, so the click is performed
        // on the whole row rather than on the label.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Null if the click started no activity, in which case the caller fails when it reads the
        // component or extras.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The 学员 tab in a plain activity, its pages laid out. */
    private static FragmentActivity learner() {
        // Each call builds a new host and fragment, so it sees any role granted since the previous
        // call. It waits for `ll_teach_center` because the tiles are filled in after the commit.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LearnerFragment()).commitNow();
        await(() -> host.findViewById(R.id.ll_teach_center) != null);
        return host;
    }

    @Test
    public void learnerTabsOpenTheirLists_andTrainingShowsNoAccessWithoutARole() {
        StubServer.User user = loginNewUser();
        FragmentActivity host = learner();
        ViewPager pager = host.findViewById(R.id.view_pager);
        assertEquals("培训", pager.getAdapter().getPageTitle(1));

        // Trace: the 基础教学 tile sends `key_id` t-basic and `key_fromtype` -1, while 研究中心 sends 1.
        // The default 0 in `getIntExtra` keeps a missing extra distinct from both.
        Intent teach = click(host, host.findViewById(R.id.ll_teach_center), "基础教学");
        assertEquals(TeachAndTrainListActivity.class.getName(), teach.getComponent().getClassName());
        assertEquals("t-basic", teach.getStringExtra("key_id"));
        assertEquals(-1, teach.getIntExtra("key_fromtype", 0));
        assertEquals(1, click(host, host.findViewById(R.id.ll_teach_consultation), "研究中心").getIntExtra("key_fromtype", 0));

        // On the training page without a role, the list shows a view holding `tv_call`, which is
        // awaited here.
        pager.setCurrentItem(1);
        RecyclerView train = host.findViewById(R.id.rv);
        await(() -> train.findViewById(R.id.tv_call) != null);

        // After the role is granted, a fresh learner host is built. On its training page, 训练营
        // opens the teach list and 问题征询 opens the push records.
        server.grantRole(user, "学员");
        FragmentActivity paid = learner();
        ((ViewPager) paid.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView rows = paid.findViewById(R.id.rv);
        assertEquals(TeachAndTrainListActivity.class.getName(), click(paid, rows, "训练营").getComponent().getClassName());
        assertEquals(PushRecordActivity.class.getName(), click(paid, rows, "问题征询").getComponent().getClassName());
    }

    @Test
    public void reportTilesOpenLoginOrTheList_whichShowsNoAccessWithoutARole_andRowsOpenTheirArticle() {
        // The 学员专享 tab is found by its text rather than its index; `contentEquals` is used because
        // `getText` returns a CharSequence. Idling lets the tab switch settle before the tile is
        // clicked. With nobody logged in, the report tile opens LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("学员专享".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.view_report).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After login, the macro tile opens the teach list with `key_fromtype` 1. Built from that
        // intent with no role, the list shows the authority panel and stays empty. Rebuilt from
        // the same intent after the grant, it shows its first row and hides the panel.
        StubServer.User user = loginNewUser();
        main.findViewById(R.id.view_macro_perspective).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TeachAndTrainListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("key_fromtype", 0));
        TeachAndTrainListActivity noRole = Robolectric.buildActivity(TeachAndTrainListActivity.class, intent).setup().get();
        View authority = noRole.findViewById(R.id.view_authority);
        await(() -> authority.getVisibility() == View.VISIBLE);
        assertEquals(0, list(noRole).getAdapter().getItemCount());

        server.grantRole(user, "学员");
        TeachAndTrainListActivity research = Robolectric.buildActivity(TeachAndTrainListActivity.class, intent).setup().get();
        assertEquals("宏观透视：流动性", firstRow(research, R.id.tv_title));
        assertEquals(View.GONE, research.findViewById(R.id.view_authority).getVisibility());

        // without key_fromtype (as the follow-product page sends it) the list is my news of the banner
        TeachAndTrainListActivity news = open(TeachAndTrainListActivity.class, "key_id", "t-basic");
        assertEquals("K线入门", firstRow(news, R.id.tv_title));
        // Clicking the first child starts ArticleDetailsActivity with `article_id` a-1. That
        // page's body is then read from its last `loadDataWithBaseURL` call.
        list(news).getChildAt(0).performClick();
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a-1", article.getStringExtra("article_id"));
        ArticleDetailsActivity page = Robolectric.buildActivity(ArticleDetailsActivity.class, article).setup().get();
        WebView body = page.findViewById(R.id.webView);
        await(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("K线入门：正文。"));
        assertEquals("K线入门", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void followedProductShowsPositionsAndTrades_onlyToItsRole() {
        StubServer.User user = loginNewUser();
        // Without a role, the position list shows a single row whose `empty_tv` says there are no
        // positions, rather than an empty list.
        PositionInformationActivity none = open(PositionInformationActivity.class, "id", "fp-1");
        TextView empty = (TextView) list(none).findViewById(R.id.empty_tv);
        await(() -> list(none).getChildCount() > 0);
        assertEquals("暂无持仓信息", ((TextView) list(none).getChildAt(0).findViewById(R.id.empty_tv)).getText().toString());

        server.grantRole(user, "学员");
        // With the 学员 role, the same product id gives two position rows. The first shows its title
        // and a 6.5% profit-and-loss figure.
        PositionInformationActivity positions = open(PositionInformationActivity.class, "id", "fp-1");
        assertEquals("平安银行", firstRow(positions, R.id.rv_item_tv_title));
        assertEquals("6.5%", ((TextView) list(positions).getChildAt(0).findViewById(R.id.item_profit_loss)).getText().toString());
        assertEquals(2, list(positions).getAdapter().getItemCount());

        // The trade page uses the same id fp-1, and its first row reads a dated buy operation.
        TransactionDetailsActivity trades = open(TransactionDetailsActivity.class, "id", "fp-1");
        assertEquals("2020/06/05", firstRow(trades, R.id.item_count_date));
        assertEquals("买入", ((TextView) list(trades).getChildAt(0).findViewById(R.id.item_operation_type)).getText().toString());
    }

    @Test
    public void followedProductOpensItsDetail_withPositionsTradesAndTracking() {
        server.grantRole(loginNewUser(), "学员");
        // The product row's click starts the detail page. Its position and transaction containers
        // must each be filled with exactly two child views before their contents are read.
        FollowInvestmentProductActivity follow = Robolectric.buildActivity(FollowInvestmentProductActivity.class).setup().get();
        Intent intent = click(follow, list(follow), "稳健成长");
        assertEquals(FollowProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        FollowProductDetailActivity detail = Robolectric.buildActivity(FollowProductDetailActivity.class, intent).setup().get();
        ViewGroup positions = detail.findViewById(R.id.ll_position_information);
        ViewGroup trades = detail.findViewById(R.id.ll_transaction_details);
        await(() -> positions.getChildCount() == 2 && trades.getChildCount() == 2);
        assertEquals("万科A", ((TextView) positions.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2020/06/05", ((TextView) trades.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.view_authority).getVisibility());
        // The tracking row inside the detail page is clicked by its title, and the intent it
        // starts must carry `article_id` a-8.
        assertEquals("a-8", click(detail, detail.findViewById(R.id.ll_product_tracking), "盛世成长跟踪：调仓说明").getStringExtra("article_id"));
    }

    @Test
    public void productCentreListsCoursesAndProducts_whichOpenTheirPages() {
        ProductCenterActivity centre = Robolectric.buildActivity(ProductCenterActivity.class).setup().get();
        ViewGroup products = centre.findViewById(R.id.ll_product);
        // Clicking 短线精选 must send `bannerId` p-2 to the product introduction. The child count
        // check afterwards shows the product row holds two entries.
        Intent product = click(centre, products, "短线精选");
        assertEquals(2, products.getChildCount());
        assertEquals(ProductIntroductionActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p-2", product.getStringExtra("bannerId"));
        // The course entry opens an outside web page rather than a native screen.
        Intent course = click(centre, centre.findViewById(R.id.ll_course1), "451课程");
        assertEquals(OutsideWebActivity.class.getName(), course.getComponent().getClassName());
    }

    @Test
    public void productTrackingListShowsTitleAndTimeInTheNumberedViews_andOpensTheDetail_andTheProductPrice() {
        ProductTrackingActivity tracking = Robolectric.buildActivity(ProductTrackingActivity.class).setup().get();
        // The row's title and time views are looked up by raw numeric resource ids, which are used
        // as given.
        assertEquals("盛世成长周报", firstRow(tracking, 0x7f09038a));
        assertEquals("2020-06-10 18:00:00", ((TextView) list(tracking).getChildAt(0).findViewById(0x7f090389)).getText().toString());
        // Clicking the first row starts the tracking details with `article_id` pt-1. The detail
        // title is awaited non-empty because it arrives after loading.
        list(tracking).getChildAt(0).performClick();
        Intent intent = shadowOf(tracking).getNextStartedActivity();
        assertEquals("pt-1", intent.getStringExtra("article_id"));
        ProductTrackingDetailsActivity detail = Robolectric.buildActivity(ProductTrackingDetailsActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        await(() -> title.getText().length() > 0);
        assertEquals("盛世成长周报", title.getText().toString());
        // The shared voice check inherited from ServerTest is run on the detail page with the
        // voice file URL for pt-1.
        voiceGoesOnWhereItPaused(detail, "http://files.vendor.example/UploadFile/voice/pt-1.mp3");

        // The introduction receives the product id as `bannerId` and its name as `produceName`.
        // The price text is awaited until it starts with 价格, and the centre title must contain the
        // passed name.
        ProductIntroductionActivity intro = Robolectric.buildActivity(ProductIntroductionActivity.class,
                new Intent().putExtra("bannerId", "p-1").putExtra("produceName", "盛世成长")).setup().get();
        TextView price = intro.findViewById(R.id.tv_price);
        await(() -> price.getText().toString().startsWith("价格"));
        assertEquals("价格：¥1999/年", price.getText().toString());
        assertTrue(((TextView) intro.findViewById(R.id.tv_center_title)).getText().toString().contains("盛世成长"));
    }
}
