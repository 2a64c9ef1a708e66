/*
 * Lets the user replace their avatar. A dialog starts either the camera or the album through
 * CropPhotoHelper, and onActivityResult chains the steps: capture or pick, then crop, then upload.
 * Each step is keyed by a request code, so the codes passed to takePhoto, openAlbum and the crop
 * calls must match the branches there. The cropped bitmap is shown at once and posted as multipart
 * with the user id; only a successful response that returns a URL stores it as headUrl.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.kotlin.SimpleCallback;
import com.evlenix.fulidashi.kotlin.util.TextUtil;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.utils.CropPhotoHelper;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 账户设置：显示头像和用户名；点头像拍照或从相册选图，裁剪后上传（GetPostHeadImg），
 * 裁剪结果经 CropPhotoHelper 以 CropUriEvent 发给“我的”页面。
 */
public class PersonalInfoActivity extends BasicActivity {
    /**
     * Request codes for camera capture, album pick and crop; onActivityResult dispatches on these
     * values.
     */
    public static final int REQUEST_CODE_PIC = 100;
    public static final int REQUEST_CODE_PHOTO = 101;
    public static final int REQUEST_CODE_CROP = 102;
    /**
     * Passed only to the camera permission check, separate from the activity request codes.
     */
    private static final int RC_CAMERA_PERM = 123;

    private CircleImageView avatar;
    private CropPhotoHelper cropPhotoHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initView() {
        avatar = findViewById(R.id.avatar);
        ((TextView) findViewById(R.id.tv_username)).setText(SPUtils.getInstance(this).getSP().getString("name", ""));
        GlideApp.with(this).load(SPUtils.getInstance(this).getSP().getString("headUrl", ""))
                .placeholder(R.mipmap.icon_avatar_gray).error(R.mipmap.icon_avatar_gray).into(avatar);
        // Sets the file names and folder for the raw and cropped images; upload reuses
        // img_crop.jpg as the part's filename.
        cropPhotoHelper = new CropPhotoHelper(this, "img_org.jpg", "img_crop.jpg", "fulidashiDir");
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_avatar).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    // Item 1 is the album; item 0, the camera, also needs camera permission, and
                    // without it this tap opens nothing.
                    if (which == 1) {
                        cropPhotoHelper.openAlbum(REQUEST_CODE_PHOTO);
                    } else if (PermissionUtilsLi.hasCameraPermission(this, RC_CAMERA_PERM)) {
                        cropPhotoHelper.takePhoto(false, REQUEST_CODE_PIC);
                    }
                }).show());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result at any step ends the chain here with no message.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_PIC) {
            cropPhotoHelper.cropRawByCamera(REQUEST_CODE_CROP);
        } else if (requestCode == REQUEST_CODE_PHOTO) {
            // The album must return a Uri; without one the crop never starts.
            if (data != null && data.getData() != null) {
                cropPhotoHelper.cropRawByAlbum(data.getData(), REQUEST_CODE_CROP);
            } else {
                ToastUtil.showToast(this, "相册无返回值！");
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            Bitmap bitmap = cropPhotoHelper.getCropBitmap();
            if (bitmap != null) {
                // The preview changes before the upload result is known, so a failed upload still
                // shows the new image here.
                avatar.setImageBitmap(bitmap);
                upload(bitmap);
            } else {
                ToastUtil.showToast(this, "剪裁失败！");
            }
        }
    }

    private void upload(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90, held in memory in full before it is wrapped as the file part.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "img_crop.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()));
        String userId = SPUtils.getInstance(this).getSP().getString("userid", "");
        RetrofitGenerator.createMapService(ApiService.class)
                .uploadFile(file, RequestBody.create(MediaType.parse("text/plain"), userId))
                .enqueue(new SimpleCallback<Map<String, Object>>(this) {
                    @Override
                    public void onSuccessResponse(Map<String, ?> response) {
                        // The response is typed as a Map, so HeadImg is read by key; isSuccess
                        // comes from SimpleCallback. A failed result or an empty URL keeps the
                        // stored headUrl and shows no success toast.
                        String headUrl = TextUtil.INSTANCE.getTextToString(response.get("HeadImg"));
                        if (isSuccess() && !TextUtils.isEmpty(headUrl)) {
                            SPUtils.getInstance(PersonalInfoActivity.this).put("headUrl", headUrl);
                            ToastUtil.showToast(PersonalInfoActivity.this, "头像上传成功");
                        }
                    }
                });
    }
}
