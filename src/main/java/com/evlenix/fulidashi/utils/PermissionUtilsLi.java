/*
 * Checks runtime permissions for camera, storage, package install and phone calls on an Activity.
 * Each method returns true when the permission is already held or the OS version predates the
 * check; otherwise it starts a request and returns false, and the outcome arrives later in the
 * activity's permission-result callback under the given request code.
 */
package com.evlenix.fulidashi.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtilsLi {

    private static String[] PERMISSIONS_CAMERA_AND_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Requested as a whole group by hasStoragePermission, even though that method checks only
     * write access.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE};

    private static String[] installPerm = {Manifest.permission.REQUEST_INSTALL_PACKAGES};

    private static String[] callPerm = {Manifest.permission.CALL_PHONE};

    public static boolean hasCameraPermission(Activity activity, int requestCode) {
        // Below API 23 permissions are granted at install time, so true is returned without any
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            // Missing either write or camera access triggers a request for all three
            // camera-and-storage entries, read access included.
            if (writePermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA_AND_STORAGE, requestCode);
                return false;
            }
        }
        return true;
    }

    /***** 是否拥有读写权限 *****/
    public static boolean hasStoragePermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, requestCode);
                return false;
            }
        }
        return true;
    }

    public static boolean hasInstallPermission(Activity activity, int requestCode) {
        // Install ability is checked through canRequestPackageInstalls, available from API 26;
        // earlier versions return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager packageManager = activity.getPackageManager();
            if (!packageManager.canRequestPackageInstalls()) {
                ActivityCompat.requestPermissions(activity, installPerm, requestCode);
                return false;
            }
        }
        return true;
    }

    public static boolean hasCallPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检测是否有拨打电话的权限
            int callPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            // A false result means the dialog is pending, not that the user refused; the caller
            // should act in the result callback.
            if (callPermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                //若无权限，则申请拨打电话的权限，就会弹出对话框让用户选择
                ActivityCompat.requestPermissions(activity, callPerm, requestCode);
                return false;
            }
        }
        return true;
    }
}
