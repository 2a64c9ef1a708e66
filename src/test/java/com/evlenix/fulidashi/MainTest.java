package com.evlenix.fulidashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.evlenix.fulidashi.service.MyDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** MainActivity: the app-update check and its download. */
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
}
