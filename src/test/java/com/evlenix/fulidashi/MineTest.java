package com.evlenix.fulidashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.activity.MyCouponActivity;
import com.evlenix.fulidashi.event.CropUriEvent;
import com.evlenix.fulidashi.kotlin.activity.CoinExchangeActivity;
import com.evlenix.fulidashi.kotlin.activity.RechargeRecordActivity;
import com.evlenix.fulidashi.kotlin.activity.SignActivity;
import com.evlenix.fulidashi.kotlin.widget.ZWSignCalendarView;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.RechargeOrderModel;
import com.evlenix.fulidashi.mvp.ui.PersonalInfoActivity;
import com.evlenix.fulidashi.stub.MineRoutes;
import com.evlenix.fulidashi.stub.StubServer;
import com.evlenix.fulidashi.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** My account: sign-in, coin exchange, coupons, avatar, recharge, through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends ServerTest {

    private static SPUtils sp() {
        return SPUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Lays the list out and returns the row at this adapter position. */
    private static View row(Activity a, int listId, int position) {
        RecyclerView rv = a.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signingInAddsTheDaysCoinsOnce_andTheCalendarMarksTheDay() {
        StubServer.User user = loginNewUser();
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        sign.findViewById(R.id.sign_ll).performClick();
        await(() -> sp().getSP().getInt("login_money", -1) == 5);
        assertEquals(5, user.money);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());   // dialog_sign

        int toasts = ShadowToast.shownToastCount();
        sign.findViewById(R.id.sign_ll).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(5, user.money);
        assertEquals(5, sp().getSP().getInt("login_money", -1));

        ZWSignCalendarView calendar = Robolectric.buildActivity(SignActivity.class).setup().get().findViewById(R.id.sign_calendar);
        await(() -> calendar.getSignedDates().contains(LocalDate.now().toString()));
        assertEquals(1, calendar.getSignedDates().size());
    }

    @Test
    public void exchangingAGiftLowersTheBalance_withTooFewCoinsItIsRefused() {
        StubServer.User user = loginNewUser();
        user.money = 65;
        sp().put("login_money", 65);
        CoinExchangeActivity exchange = Robolectric.buildActivity(CoinExchangeActivity.class).setup().get();
        RecyclerView list = exchange.findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() >= 4);   // header + 3 gifts
        View header = row(exchange, R.id.rv_list, 0);
        assertEquals("我的启富币:65", text(header, R.id.tv_coin));
        View notebook = row(exchange, R.id.rv_list, 2);
        assertEquals("投资笔记本", text(notebook, R.id.tv_title));
        assertEquals("3人已领", text(notebook, R.id.tv_people));

        notebook.findViewById(R.id.btn_exchange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exchange_btn).performClick();
        await(() -> sp().getSP().getInt("login_money", -1) == 5);
        assertEquals(5, user.money);
        assertEquals("我的启富币:5", text(header, R.id.tv_coin));
        await(() -> "4人已领".equals(text(row(exchange, R.id.rv_list, 2), R.id.tv_people)));   // the list refreshed

        row(exchange, R.id.rv_list, 2).findViewById(R.id.btn_exchange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exchange_btn).performClick();
        assertEquals("您的启富币已不足，请及时充值！", ShadowToast.getTextOfLatestToast());   // refused before asking the server
        assertEquals(5, user.money);
    }

    @Test
    public void couponsListTheUsersCoupons_noneShowsTheEmptyPanel_loggedOutAsksToLogIn() {
        StubServer.User user = loginNewUser();
        MyCouponActivity empty = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        await(() -> empty.findViewById(R.id.rl_exception).getVisibility() == View.VISIBLE);
        assertEquals("您还没有领取任何优惠券哦", text(empty.getWindow().getDecorView(), R.id.tv_exception));

        MineRoutes.giveCoupon(user, 50);
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        RecyclerView list = coupons.findViewById(R.id.rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = row(coupons, R.id.rv, 0);
        assertEquals("50", text(row, R.id.tv_title));
        assertTrue(text(row, R.id.tv_time).startsWith("领取时间：" + LocalDate.now()));

        sp().remove("userid");
        Robolectric.buildActivity(MyCouponActivity.class).setup();
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** Receives the crop result as the Mine screens do. */
    public static class CropListener {
        Uri uri;

        @Subscribe
        public void onCrop(CropUriEvent event) {
            uri = event.uri;
        }
    }

    @Test
    public void theCroppedAlbumPhotoBecomesTheAvatar_uploadedAndSentToTheMineScreens() throws Exception {
        StubServer.User user = loginNewUser();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.ll_avatar).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, 1, 1);   // 从相册选择
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());

        // the crop app writes its result where the helper asked
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(info.getFilesDir(), "fulidashiDir/img_crop.jpg"));
        CropListener mine = new CropListener();
        EventBus.getDefault().register(mine);
        try {
            shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        } finally {
            EventBus.getDefault().unregister(mine);
        }
        Bitmap shown = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.avatar)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertTrue(mine.uri.getPath().endsWith("fulidashiDir/img_crop.jpg"));

        await(() -> !sp().getSP().getString("headUrl", "").isEmpty());
        assertEquals(user.headImg, sp().getSP().getString("headUrl", ""));
        assertTrue(user.headImg.contains(user.id));
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeAnswersUnpaidAndTheBalanceStays_recordsListOnlyPaidRecharges() throws Exception {
        StubServer.User user = loginNewUser();
        user.money = 20;
        ApiService api = RetrofitGenerator.createService(ApiService.class);
        Map<String, Object> order = new HashMap<>();
        order.put("UserID", user.id);
        order.put("Money", 30);
        RechargeOrderModel placed = api.fetchOrder(order).execute().body();
        assertFalse(placed.isSuccess());
        assertEquals(false, RetrofitGenerator.createMapService(ApiService.class).getOrderQuery(order).execute().body().get("IsSuccess"));
        assertEquals(20, user.money);

        RechargeRecordActivity none = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        RecyclerView empty = none.findViewById(R.id.rv_list);
        await(() -> empty.getAdapter().getItemCount() == 1);
        assertEquals("暂无数据", text(row(none, R.id.rv_list, 0), R.id.empty_tv));

        MineRoutes.paidRecharge(user, 30, 300, "启富币");
        RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_list);
        await(() -> records.findViewById(R.id.rv_item_tv_money) != null || row(records, R.id.rv_list, 0).findViewById(R.id.empty_tv) == null);
        assertEquals("30元/300启富币", text(row(records, R.id.rv_list, 0), R.id.rv_item_tv_money));
        assertEquals(320, user.money);
    }
}
