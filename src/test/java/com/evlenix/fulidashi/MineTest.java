/*
 * Covers the account screens by logging a new user in through loginNewUser, seeding SPUtils
 * preferences, and building each screen with Robolectric. Tests then assert on the screen text and
 * on the intents its entries start. mineTabs hosts MineCenterFragment and MyFragment together
 * under tags, so one host serves both tabs. open taps an entry, idles the main looper so the
 * debounce clears, and reduces the started intent to a class simple name or a dialed URI. Balances
 * are checked in two places that must agree, the login_money preference and the StubServer user's
 * money. Several tests rebuild a screen to see data the server changed.
 */
package com.evlenix.fulidashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.activity.MyCouponActivity;
import com.evlenix.fulidashi.activity.SettingsActivity;
import com.evlenix.fulidashi.fragment.MyFragment;
import com.evlenix.fulidashi.kotlin.activity.CoinExchangeActivity;
import com.evlenix.fulidashi.kotlin.activity.RechargeRecordActivity;
import com.evlenix.fulidashi.kotlin.activity.SignActivity;
import com.evlenix.fulidashi.kotlin.widget.ZWSignCalendarView;
import com.evlenix.fulidashi.mvp.ui.MineCenterActivity;
import com.evlenix.fulidashi.mvp.ui.MineCenterFragment;
import com.evlenix.fulidashi.mvp.ui.PersonalInfoActivity;
import com.evlenix.fulidashi.stub.MineRoutes;
import com.evlenix.fulidashi.stub.StubServer;
import com.evlenix.fulidashi.utils.SPUtils;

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

import javax.imageio.ImageIO;

/** My account: sign-in, coin exchange, coupons, avatar, recharge, through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends ServerTest {

    private static SPUtils sp() {
        // Fetches SPUtils for the application; the tests seed and read login_money, authority,
        // endtime, userid and headUrl through it.
        return SPUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Lays the list out and returns the row at this adapter position. */
    private static View row(Activity a, int listId, int position) {
        // laidOutRow lays the list out so the view holder at position exists before its row is
        // read.
        return laidOutRow((RecyclerView) a.findViewById(listId), position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The Mine tab and the older 我的 tab, hosted as MainActivity hosts its tabs. */
    private static FragmentActivity mineTabs() {
        // Both fragments are added in one commitNow, so their views exist as soon as this returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MineCenterFragment(), "mine")
                .add(android.R.id.content, new MyFragment(), "my").commitNow();
        return host;
    }

    private static View view(FragmentActivity host, String tab) {
        // Looks a tab up by the tag it was added under: "mine" or "my".
        return host.getSupportFragmentManager().findFragmentByTag(tab).getView();
    }

    /** Taps the entry and tells what it opened: the screen's class, or the number it dials. */
    private static String open(Activity starter, View root, int entry) {
        root.findViewById(entry).performClick();
        shadowOf(getMainLooper()).idle();   // ButterKnife's debounce lets the next tap through
        Intent next = shadowOf(starter).getNextStartedActivity();
        // For an explicit intent, the greedy regex strips everything up to the last dot, e.g.
        // com.evlenix.fulidashi.activity.SettingsActivity becomes SettingsActivity. A dial intent
        // has no component, so its data string, a tel: URI, is returned instead.
        return next.getComponent() != null ? next.getComponent().getClassName().replaceAll(".*\\.", "") : next.getDataString();
    }

    private static void loginWithAuthority() {
        // Seeds the balance, authority and end time the screens read; 250 is the coin count
        // asserted in both mine headers.
        sp().put("login_money", 250);
        sp().put("authority", "学员");
        sp().put("endtime", "2030-06-30 00:00:00");
    }

    @Test
    public void theMineScreensShowTheUser_andEachEntryOpensWhatItNames() {
        StubServer.User user = loginNewUser();
        loginWithAuthority();
        // CALL_PHONE is granted so the two call entries can be checked as tel: intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        FragmentActivity host = mineTabs();
        MineCenterActivity center = Robolectric.buildActivity(MineCenterActivity.class).setup().get();
        View mine = view(host, "mine"), my = view(host, "my"), centerRoot = center.getWindow().getDecorView();
        assertEquals(user.userName, text(mine, R.id.tv_username));
        // The tab and MineCenterActivity show the same 250 coins under different labels.
        assertEquals("我的启富币:  250", text(mine, R.id.money));
        assertEquals(user.userName, text(centerRoot, R.id.tv_username));
        assertEquals("我的金币:  250", text(centerRoot, R.id.money));
        assertEquals("学员", text(my, R.id.tv_authority));
        assertEquals("截止日期：2030-06-30 00:00:00", text(my, R.id.tv_service_era));
        // The mine_lock dialog shows the authority and only the date part of endtime, e.g.
        // 2030-06-30 00:00:00 is shown as 2030-06-30.
        mine.findViewById(R.id.mine_lock).performClick();
        shadowOf(getMainLooper()).idle();
        View validity = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("使用权限：学员", text(validity, R.id.validity));
        assertEquals("使用期限：2030-06-30", text(validity, R.id.version));

        // Each entry is tried on the tab and then on MineCenterActivity, and both must open the
        // same target.
        Object[][] entries = {{R.id.mine_account_setting, "PersonalInfoActivity"}, {R.id.mine_ask_stock, "AskStockMineActivity"},
                {R.id.mine_follow_product, "FollowInvestmentProductActivity"}, {R.id.mine_msg, "MessageActivity"},
                {R.id.mine_push, "PushRecordActivity"}, {R.id.mine_exchange, "CoinExchangeActivity"},
                {R.id.mine_product, "OutsideWebActivity"}, {R.id.mine_basic_read, "PlayerActivity"},
                {R.id.mine_remind, "RiskAlertActivity"}, {R.id.mine_about, "OutsideWebActivity"},
                {R.id.mine_call, "tel:075500000001"}, {R.id.mine_complaint, "tel:075500000002"},
                {R.id.mine_setting, "SettingsActivity"}};
        for (Object[] entry : entries) {
            assertEquals(entry[1], open(host, mine, (int) entry[0]));
            assertEquals(entry[1], open(center, centerRoot, (int) entry[0]));
        }
        // mine_basic_read is tapped again to read its from extra, because open keeps only the
        // class name.
        mine.findViewById(R.id.mine_basic_read).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("about", shadowOf(host).getNextStartedActivity().getStringExtra("from"));   // PlayerActivity's 入门必读 branch

        // The older tab's entries use ll_ ids and are only checked on that tab.
        Object[][] myEntries = {{R.id.ll_1, "MyCouponActivity"}, {R.id.ll_3, "PlayerActivity"},
                {R.id.ll_4, "RiskAlertActivity"}, {R.id.ll_6, "SettingsActivity"}};
        for (Object[] entry : myEntries) {
            assertEquals(entry[1], open(host, my, (int) entry[0]));
        }
    }

    @Test
    public void loggingOutFromSettingsClearsTheMineScreens() {
        loginNewUser();
        loginWithAuthority();
        FragmentActivity host = mineTabs();
        MineCenterActivity center = Robolectric.buildActivity(MineCenterActivity.class).setup().get();
        View mine = view(host, "mine"), my = view(host, "my");
        mine.findViewById(R.id.mine_setting).performClick();
        shadowOf(getMainLooper()).idle();
        // Settings is started for a result, so it appears in the for-result queue rather than in
        // getNextStartedActivity.
        Intent settings = shadowOf(host).getNextStartedActivityForResult().intent;
        SettingsActivity settingsScreen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        settingsScreen.findViewById(R.id.btn_exit_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(settingsScreen.isFinishing());
        // The tabs are only expected to show the logged-out state after the settings result code
        // is handed back to the host.
        shadowOf(host).receiveResult(settings, shadowOf(settingsScreen).getResultCode(), null);   // 996

        assertEquals("未登录", text(mine, R.id.tv_username));
        assertEquals("我的启富币:  0", text(mine, R.id.money));
        assertEquals("", text(my, R.id.tv_authority));
        assertEquals("", text(my, R.id.tv_service_era));
        // The separate MineCenterActivity finishes as well.
        assertTrue(center.isFinishing());
        // Logged out, the exchange entry leads to LoginActivity.
        assertEquals("LoginActivity", open(host, mine, R.id.mine_exchange));
    }

    @Test
    public void signingInAddsTheDaysCoinsOnce_andTheCalendarMarksTheDay() {
        StubServer.User user = loginNewUser();
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        sign.findViewById(R.id.sign_ll).performClick();
        // A new user's first sign-in gives 5 coins, both in the preference and on the server's
        // user.
        await(() -> sp().getSP().getInt("login_money", -1) == 5);
        assertEquals(5, user.money);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());   // dialog_sign

        // The toast count is taken first, so the wait ends only on the toast raised by the
        // repeated tap.
        int toasts = ShadowToast.shownToastCount();
        sign.findViewById(R.id.sign_ll).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        // The second sign-in changes neither balance.
        assertEquals(5, user.money);
        assertEquals(5, sp().getSP().getInt("login_money", -1));

        // A freshly built SignActivity loads the signed days again, and today must be the only one
        // marked.
        ZWSignCalendarView calendar = Robolectric.buildActivity(SignActivity.class).setup().get().findViewById(R.id.sign_calendar);
        await(() -> calendar.getSignedDates().contains(LocalDate.now().toString()));
        assertEquals(1, calendar.getSignedDates().size());
    }

    @Test
    public void exchangingAGiftLowersTheBalance_withTooFewCoinsItIsRefused() {
        StubServer.User user = loginNewUser();
        // 65 coins are set both on the server and locally, so the header reads 65 before any
        // exchange.
        user.money = 65;
        sp().put("login_money", 65);
        CoinExchangeActivity exchange = Robolectric.buildActivity(CoinExchangeActivity.class).setup().get();
        RecyclerView list = exchange.findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() >= 4);   // header + 3 gifts
        View header = row(exchange, R.id.rv_list, 0);
        assertEquals("我的启富币:65", text(header, R.id.tv_coin));
        // Row 2 is the second gift, since row 0 is the header.
        View notebook = row(exchange, R.id.rv_list, 2);
        assertEquals("投资笔记本", text(notebook, R.id.tv_title));
        assertEquals("3人已领", text(notebook, R.id.tv_people));

        notebook.findViewById(R.id.btn_exchange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exchange_btn).performClick();
        // The notebook costs 60: 65 minus 60 leaves 5 on both sides, and its claimed count goes
        // from 3 to 4.
        await(() -> sp().getSP().getInt("login_money", -1) == 5);
        assertEquals(5, user.money);
        assertEquals("我的启富币:5", text(header, R.id.tv_coin));
        await(() -> "4人已领".equals(text(row(exchange, R.id.rv_list, 2), R.id.tv_people)));   // the list refreshed

        // With 5 coins left, a second exchange of the same gift is refused, and the server balance
        // stays 5.
        row(exchange, R.id.rv_list, 2).findViewById(R.id.btn_exchange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exchange_btn).performClick();
        assertEquals("您的启富币已不足，请及时充值！", ShadowToast.getTextOfLatestToast());   // refused before asking the server
        assertEquals(5, user.money);
    }

    @Test
    public void couponsListTheUsersCoupons_noneShowsTheEmptyPanel_loggedOutAsksToLogIn() {
        StubServer.User user = loginNewUser();
        MyCouponActivity empty = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        // A new user has no coupons, so the exception panel shows.
        await(() -> empty.findViewById(R.id.rl_exception).getVisibility() == View.VISIBLE);
        assertEquals("您还没有领取任何优惠券哦", text(empty.getWindow().getDecorView(), R.id.tv_exception));

        // A 50 coupon is given to the user, and the rebuilt screen must list exactly one row for
        // it.
        MineRoutes.giveCoupon(user, 50);
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        RecyclerView list = coupons.findViewById(R.id.rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = row(coupons, R.id.rv, 0);
        assertEquals("50", text(row, R.id.tv_title));
        // The time text starts with the label followed by today's ISO date.
        assertTrue(text(row, R.id.tv_time).startsWith("领取时间：" + LocalDate.now()));

        // Without userid, the next coupon screen raises the re-login toast.
        sp().remove("userid");
        Robolectric.buildActivity(MyCouponActivity.class).setup();
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCroppedAlbumPhotoBecomesTheAvatar_uploadedAndSentToTheMineScreens() throws Exception {
        StubServer.User user = loginNewUser();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.ll_avatar).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the chooser list is the album choice; performItemClick is called with a null
        // view.
        choices.performItemClick(null, 1, 1);   // 从相册选择
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning a picked content URI makes the screen start the crop action on that same URI.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());

        // the crop app writes its result where the helper asked
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(info.getFilesDir(), "fulidashiDir/img_crop.jpg"));
        // The mine tab is built before the crop result arrives, so it is already there when the
        // avatar event is sent.
        ImageView mine = view(mineTabs(), "mine").findViewById(R.id.avatar);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        // Both avatars show the 40×40 cropped image.
        assertEquals(40, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.avatar)).getDrawable()).getBitmap().getWidth());
        assertEquals(40, ((BitmapDrawable) mine.getDrawable()).getBitmap().getWidth());   // CropUriEvent

        // The upload is awaited through headUrl, which must equal the server's headImg and contain
        // the user id.
        await(() -> !sp().getSP().getString("headUrl", "").isEmpty());
        assertEquals(user.headImg, sp().getSP().getString("headUrl", ""));
        assertTrue(user.headImg.contains(user.id));
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeRecordsListOnlyPaidRecharges() throws Exception {
        StubServer.User user = loginNewUser();
        // The user starts at 20 coins; the paid recharge of 300 coins below brings the server
        // balance to 320.
        user.money = 20;

        RechargeRecordActivity none = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        RecyclerView empty = none.findViewById(R.id.rv_list);
        // With no records, the list holds a single empty row.
        await(() -> empty.getAdapter().getItemCount() == 1);
        assertEquals("暂无数据", text(row(none, R.id.rv_list, 0), R.id.empty_tv));

        MineRoutes.paidRecharge(user, 30, 300, "启富币");
        RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_list);
        // Waits until either a money view exists or row 0 is no longer the empty row.
        await(() -> records.findViewById(R.id.rv_item_tv_money) != null || row(records, R.id.rv_list, 0).findViewById(R.id.empty_tv) == null);
        // The row shows 30 yuan for 300 coins, the amount followed by 元/, the coin count and the
        // coin name.
        assertEquals("30元/300启富币", text(row(records, R.id.rv_list, 0), R.id.rv_item_tv_money));
        assertEquals(320, user.money);
    }
}
