/*
 * Checks MainActivity-wide flows. Accepting the update dialog starts MyDownloadService, which
 * queues a DownloadManager request, and the completion broadcast then makes the activity ask for
 * the install-packages permission. A push delivered after `InitHelper.initSdk` posts a
 * notification whose content intent resolves to PushDetailsActivity. Selecting each tab changes
 * which fragment in `R.id.container` is visible, including after an AskEvent and after a recreate.
 * The one helper, `shownSection`, also asserts that at most one section is visible at a time.
 */
package com.evlenix.fulidashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evlenix.fulidashi.event.AskEvent;
import com.evlenix.fulidashi.fragment.HomeFragment;
import com.evlenix.fulidashi.fragment.MyFragment;
import com.evlenix.fulidashi.fragment.NeicanFragment;
import com.evlenix.fulidashi.kotlin.fragment.BoutiqueSeriesFragment;
import com.evlenix.fulidashi.kotlin.fragment.CourseFragment;
import com.evlenix.fulidashi.kotlin.fragment.InvestmentConsultantFragment;
import com.evlenix.fulidashi.kotlin.fragment.QifuFragment;
import com.evlenix.fulidashi.kotlin.fragment.ResearchProjectFragment;
import com.evlenix.fulidashi.kotlin.fragment.ResearchReportFragment;
import com.evlenix.fulidashi.mvp.module.teach.LearnerFragment;
import com.evlenix.fulidashi.mvp.ui.MineCenterFragment;
import com.evlenix.fulidashi.mvp.ui.fragment.AskStockFragment;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

import com.evlenix.fulidashi.mvp.ui.PushDetailsActivity;
import com.evlenix.fulidashi.service.MyDownloadService;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import cn.jpush.android.api.JPushInterface;

/** MainActivity: its tabs and events, the app-update check and its download, a push opening its details. */
@RunWith(RobolectricTestRunner.class)
public class MainTest extends ServerTest {

    @Test
    public void aNewerVersionIsDownloadedAndInstallIsAskedFor() {
        // Building MainActivity is enough to bring up the update dialog. Its positive button is
        // clicked, and the looper is idled so the service start is recorded on the application's
        // shadow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyDownloadService.class.getName(), start.getComponent().getClassName());
        String url = "http://files.vendor.example/UploadFile/app/fulidashi.apk";
        assertEquals(url, start.getStringExtra(MyDownloadService.DOWNLOAD_URL));

        // `buildService` only creates the service, so `onStartCommand` is called by hand with the
        // same intent. Request 0 of the shadow DownloadManager is then checked for the URL and for
        // a destination under the app's external files directory starting with fulidashi.
        MyDownloadService service = Robolectric.buildService(MyDownloadService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        DownloadManager downloads = (DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(Uri.parse(url), request.getUri());
        assertTrue(request.getDestination().getPath().startsWith(service.getExternalFilesDir(null).getPath() + "/fulidashi"));

        // The completion broadcast is sent through the application. The permission request that
        // follows comes from the main activity; `requestedPermissions[0]` is the first name in
        // that request.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        await(() -> shadowOf(main).getLastRequestedPermission() != null);
        assertEquals("android.permission.REQUEST_INSTALL_PACKAGES",
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aDeliveredPushOpensItsDetails() throws Exception {
        // The SDK is initialised first, then the push is delivered with `msg_id` push-1. The
        // notification is read at index 0, so this relies on it being the only one posted in the
        // test.
        InitHelper.initSdk(RuntimeEnvironment.getApplication());
        JPushInterface.deliver("7", "盘中提示", "推送正文", new JSONObject().put("msg_id", "push-1"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Resolving the saved intent through the package manager shows the manifest routes it to
        // PushDetailsActivity. The same intent then builds the page, whose title is awaited.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
        assertEquals(PushDetailsActivity.class.getName(), target.activityInfo.name);
        PushDetailsActivity details = Robolectric.buildActivity(PushDetailsActivity.class, open).setup().get();
        TextView title = details.findViewById(R.id.tv_title);
        await(() -> title.getText().toString().equals("推送消息 1：盘中提示"));
        voiceGoesOnWhereItPaused(details, "http://files.vendor.example/UploadFile/voice/push-1.mp3");
    }

    @Test
    public void eachTabShowsItsSection_andAskEventSelectsTheAdvisorTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The sections array must list the tabs in their on-screen order, and its length must
        // equal the tab count.
        Class<?>[] sections = {HomeFragment.class, CourseFragment.class, InvestmentConsultantFragment.class,
                AskStockFragment.class, LearnerFragment.class, ResearchProjectFragment.class,
                ResearchReportFragment.class, BoutiqueSeriesFragment.class, QifuFragment.class, NeicanFragment.class,
                MineCenterFragment.class, MyFragment.class};
        assertEquals(sections.length, tabs.getTabCount());
        // Going from the last tab down makes every `select` a real change, tab 0 included. Tab 0
        // starts selected, and selecting it first would only count as a reselection.
        for (int i = sections.length - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(sections[i], shownSection(main).getClass());
        }
        // Trace: AskEvent(2) must select the tab labelled 投顾, which is `sections[2]`,
        // InvestmentConsultantFragment.
        EventBus.getDefault().post(new AskEvent(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("投顾", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertEquals(InvestmentConsultantFragment.class, shownSection(main).getClass());

        MainActivity again = controller.recreate().get();   // as after a rotation: the kept sections are reused
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeFragment.class, shownSection(again).getClass());
    }

    /**
     * Scans the fragments attached to `R.id.container` and fails if two are visible at once. It
     * returns null when none is visible, and the caller's `getClass` then throws.
     */
    private static Fragment shownSection(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container && !f.isHidden()) {
                assertTrue("one section at a time", shown == null);
                shown = f;
            }
        }
        return shown;
    }
}
