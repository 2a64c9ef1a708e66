/*
 * Fixes both image files under a folder in the app's private files directory, then passes them to
 * other apps as FileProvider content URIs with read and write grants. A camera shot is written to
 * the raw file and cropped from there, while an album pick is cropped straight from the URI the
 * album returns. Each crop deletes the previous result first. getCropBitmap, called once the crop
 * returns, announces only a successful decode on the default EventBus.
 */
package com.evlenix.fulidashi.mvp.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.evlenix.fulidashi.event.CropUriEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 拍照/相册取图并裁剪：相机、相册和系统裁剪都由宿主 Activity 以 startActivityForResult 启动，
 * 原图存为 dirName/rawName，裁剪结果存为 dirName/cropName；取到裁剪图时以 CropUriEvent 发出。
 */
public class CropPhotoHelper {
    private static final String AUTHORITY = "com.evlenix.fulidashi.fileprovider";
    private final Activity activity;
    private final File rawFile;
    private final File cropFile;

    public CropPhotoHelper(Activity activity, String rawName, String cropName, String dirName) {
        this.activity = activity;
        File dir = new File(activity.getFilesDir(), dirName);
        // mkdirs also returns false when the folder already exists, so its result is not checked.
        dir.mkdirs();
        rawFile = new File(dir, rawName);
        cropFile = new File(dir, cropName);
    }

    /** 拍照，原图写入 rawName；frontCamera 请求前置摄像头 */
    public void takePhoto(boolean frontCamera, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (frontCamera) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        putOutput(intent, uriOf(rawFile));
        activity.startActivityForResult(intent, requestCode);
    }

    public void openAlbum(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public void cropRawByCamera(int requestCode) {
        crop(uriOf(rawFile), requestCode);
    }

    public void cropRawByAlbum(Uri uri, int requestCode) {
        crop(uri, requestCode);
    }

    /** 裁剪结果；没有裁剪图时为 null */
    public Bitmap getCropBitmap() {
        // decodeFile returns null when the file is missing or not an image, for example after a
        // cancelled crop left cropFile deleted.
        Bitmap bitmap = BitmapFactory.decodeFile(cropFile.getPath());
        if (bitmap != null) {
            EventBus.getDefault().post(new CropUriEvent(Uri.fromFile(cropFile)));
        }
        return bitmap;
    }

    private void crop(Uri source, int requestCode) {
        // Removing the last result first keeps a cancelled crop from handing back an older
        // picture.
        cropFile.delete();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // false makes the crop app write to EXTRA_OUTPUT instead of returning a bitmap in the
        // result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Lets the crop app read the source, such as the raw file behind its FileProvider URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        putOutput(intent, uriOf(cropFile));
        activity.startActivityForResult(intent, requestCode);
    }

    private void putOutput(Intent intent, Uri output) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // URI grant flags cover an Intent's data and ClipData but not its extras, so the output
        // URI is also put in ClipData for the receiving app to write it.
        intent.setClipData(ClipData.newRawUri("output", output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private Uri uriOf(File file) {
        return FileProvider.getUriForFile(activity, AUTHORITY, file);
    }
}
