/*
 * Downloads an app update APK from a URL passed in the start intent with the system
 * DownloadManager, then installs it once a download completes. onStartCommand reads the URL,
 * prepares a fixed target file, registers a completion receiver and enqueues the request. On a
 * completion broadcast the receiver runs checkInstallPermission and then stops the service. On
 * Android O and later, if this app may not request package installs, it posts a MyEvent flagged
 * downloadCompleted instead of installing. The EventBus registration from onCreate and the
 * receiver are both released in onDestroy.
 */
package com.evlenix.fulidashi.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.evlenix.fulidashi.model.MyEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDownloadService extends Service {

    public static final String DOWNLOAD_URL = "download_url";
    /**
     * Kept across starts: a redelivered null intent reuses the URL from an earlier start.
     */
    private String download_url;

    private DownloadManager downloadManager;
    private MyDownloadReceiver receiver;
    private File apkFile;


    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus rejects registering an object with no @Subscribe method, which is why
        // onMyEventReceived exists.
        EventBus.getDefault().register(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            download_url = intent.getStringExtra(DOWNLOAD_URL);
        }

        if (!TextUtils.isEmpty(download_url)) {
            // The APK always goes to the same path inside the app-specific external files folder,
            // so each download replaces the previous one.
            File downloadFolder = new File(getExternalFilesDir(null).getAbsolutePath() + "/fulidashi");
            if (!downloadFolder.exists()) {
                downloadFolder.mkdirs();
            }
            apkFile = new File(downloadFolder.getAbsolutePath() + "/fulidashiUpdate.apk");
            // A leftover APK from an earlier run is removed before the new download writes to the
            // same path.
            if (apkFile.exists()) {
                if (apkFile.isFile()) {
                    apkFile.delete();
                }
            }

            receiver = new MyDownloadReceiver();
            IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
            // The receiver is registered before the request is enqueued, so a fast completion is
            // not missed.
            registerReceiver(receiver, intentFilter);

            downloadIt();
        }
        return Service.START_NOT_STICKY;
    }

    class MyDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                checkInstallPermission(context);
                // Stopping the service runs onDestroy, which unregisters this receiver.
                stopSelf();
            }
        }
    }

    private void downloadIt() {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(download_url));
        // apkFile must already be set by onStartCommand before this runs.
        request.setDestinationUri(Uri.fromFile(apkFile));
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        //设置下载的MIME类型
        request.setMimeType("application/vnd.android.package-archive");
        //设置通知栏显示的标题
        request.setTitle("复利大师");
        //设置通知栏显示的描述
        request.setDescription("新版复利大师正在下载中...");
        //enqueue把下载请求进行排队，开始下载
        downloadManager.enqueue(request);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void checkInstallPermission(Context context) {
        // canRequestPackageInstalls exists only from API 26; older versions install without this
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager packageManager = getPackageManager();
            if (packageManager.canRequestPackageInstalls()) {
                installApk(context);
            } else {
                // No install happens on this path; only the event is posted.
                MyEvent myEvent = new MyEvent();
                myEvent.setDownloadCompleted(true);
                EventBus.getDefault().post(myEvent);
            }
        } else {
            installApk(context);
        }
    }

    private void installApk(Context context) {
        // Installing goes ahead only when the file exists and its package name equals this app's,
        // so a different or unparsable APK is ignored.
        if (null != apkFile && apkFile.isFile() && apkFile.exists() && isUpdateOfThisApp(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, "com.evlenix.fulidashi.fileprovider", apkFile);
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The MIME type comes from the provider rather than the fixed APK type used below.
                install.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
                startActivity(install);
            } else {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                context.startActivity(installIntent);
            }
        }
    }

    private boolean isUpdateOfThisApp(Context context) {
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, which
        // makes the check false.
        android.content.pm.PackageInfo archiveInfo = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
        return null != archiveInfo && context.getPackageName().equals(archiveInfo.packageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver stays null when no start ever carried a non-empty URL.
        if (null != receiver) {
            unregisterReceiver(receiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyEventReceived(MyEvent eventBean) {
    }
}
