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

import com.evlenix.fulidashi.mvp.ui.PushDetailsActivity;
import com.evlenix.fulidashi.service.MyDownloadService;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import cn.jpush.android.api.JPushInterface;

/** MainActivity: its tabs and events, the app-update check and its download, a push opening its details. */
@RunWith(RobolectricTestRunner.class)
public class MainTest extends ServerTest {

    @Test
    public void aNewerVersionIsDownloadedAndInstallIsAskedFor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyDownloadService.class.getName(), start.getComponent().getClassName());
        String url = "http://files.vendor.example/UploadFile/app/fulidashi.apk";
        assertEquals(url, start.getStringExtra(MyDownloadService.DOWNLOAD_URL));

        MyDownloadService service = Robolectric.buildService(MyDownloadService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        DownloadManager downloads = (DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(Uri.parse(url), request.getUri());
        assertTrue(request.getDestination().getPath().startsWith(service.getExternalFilesDir(null).getPath()));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        await(() -> shadowOf(main).getLastRequestedPermission() != null);
        assertEquals("android.permission.REQUEST_INSTALL_PACKAGES",
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aDeliveredPushOpensItsDetails() throws Exception {
        InitHelper.initSdk(RuntimeEnvironment.getApplication());
        JPushInterface.deliver("7", "盘中提示", "推送正文", new JSONObject().put("msg_id", "push-1"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
        assertEquals(PushDetailsActivity.class.getName(), target.activityInfo.name);
        PushDetailsActivity details = Robolectric.buildActivity(PushDetailsActivity.class, open).setup().get();
        TextView title = details.findViewById(R.id.tv_title);
        await(() -> title.getText().toString().equals("推送消息 1：盘中提示"));
    }
}
