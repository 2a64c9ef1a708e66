package com.evlenix.fulidashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.kotlin.activity.PositionInformationActivity;
import com.evlenix.fulidashi.kotlin.activity.ProductTrackingActivity;
import com.evlenix.fulidashi.kotlin.activity.ProductTrackingDetailsActivity;
import com.evlenix.fulidashi.kotlin.activity.TransactionDetailsActivity;
import com.evlenix.fulidashi.mvp.ui.ProductIntroductionActivity;
import com.evlenix.fulidashi.mvp.ui.TeachAndTrainListActivity;
import com.evlenix.fulidashi.stub.StubServer;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 学员专享 tiles and their article lists, followed products' positions and trades, product tracking and prices. */
@RunWith(RobolectricTestRunner.class)
public class LearnerTest extends ServerTest {

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_list);
    }

    /** Waits until the list holds rows, then returns the text of the first row's view {@code id}. */
    private static String firstRow(Activity a, int id) {
        RecyclerView rv = list(a);
        await(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(id) != null);
        return ((TextView) rv.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> type, String key, String value) {
        return Robolectric.buildActivity(type, new Intent().putExtra(key, value)).setup().get();
    }

    @Test
    public void reportTilesOpenLoginOrTheList_whichShowsNoAccessWithoutARole_andRowsOpenTheirArticle() {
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
        list(news).getChildAt(0).performClick();
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals("com.evlenix.fulidashi.mvp.ui.ArticleDetailsActivity", article.getComponent().getClassName());
        assertEquals("a-1", article.getStringExtra("article_id"));
    }

    @Test
    public void followedProductShowsPositionsAndTrades_onlyToItsRole() {
        StubServer.User user = loginNewUser();
        PositionInformationActivity none = open(PositionInformationActivity.class, "id", "fp-1");
        TextView empty = (TextView) list(none).findViewById(R.id.empty_tv);
        await(() -> list(none).getChildCount() > 0);
        assertEquals("暂无持仓信息", ((TextView) list(none).getChildAt(0).findViewById(R.id.empty_tv)).getText().toString());

        server.grantRole(user, "学员");
        PositionInformationActivity positions = open(PositionInformationActivity.class, "id", "fp-1");
        assertEquals("平安银行", firstRow(positions, R.id.rv_item_tv_title));
        assertEquals("6.5%", ((TextView) list(positions).getChildAt(0).findViewById(R.id.item_profit_loss)).getText().toString());
        assertEquals(2, list(positions).getAdapter().getItemCount());

        TransactionDetailsActivity trades = open(TransactionDetailsActivity.class, "id", "fp-1");
        assertEquals("2020/06/05", firstRow(trades, R.id.item_count_date));
        assertEquals("买入", ((TextView) list(trades).getChildAt(0).findViewById(R.id.item_operation_type)).getText().toString());
    }

    @Test
    public void productTrackingListShowsTitleAndTimeInTheNumberedViews_andOpensTheDetail_andTheProductPrice() {
        ProductTrackingActivity tracking = Robolectric.buildActivity(ProductTrackingActivity.class).setup().get();
        assertEquals("盛世成长周报", firstRow(tracking, 0x7f09038a));
        assertEquals("2020-06-10 18:00:00", ((TextView) list(tracking).getChildAt(0).findViewById(0x7f090389)).getText().toString());
        list(tracking).getChildAt(0).performClick();
        Intent intent = shadowOf(tracking).getNextStartedActivity();
        assertEquals("pt-1", intent.getStringExtra("article_id"));
        ProductTrackingDetailsActivity detail = Robolectric.buildActivity(ProductTrackingDetailsActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        await(() -> title.getText().length() > 0);
        assertEquals("盛世成长周报", title.getText().toString());

        ProductIntroductionActivity intro = Robolectric.buildActivity(ProductIntroductionActivity.class,
                new Intent().putExtra("bannerId", "p-1").putExtra("produceName", "盛世成长")).setup().get();
        TextView price = intro.findViewById(R.id.tv_price);
        await(() -> price.getText().toString().startsWith("价格"));
        assertEquals("价格：¥1999/年", price.getText().toString());
        assertTrue(((TextView) intro.findViewById(R.id.tv_center_title)).getText().toString().contains("盛世成长"));
    }
}
