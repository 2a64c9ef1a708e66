/*
 * Shows the signed-in user's personal centre: the coin balance, name and avatar are re-read from
 * shared preferences on every onResume, and a set of clickable entries opens other screens, places
 * phone calls or shows a dialog built from the stored authority and end time. On start it
 * registers with EventBus, binds views, builds a CropPhotoHelper and fires two network calls whose
 * callbacks only change whether the recharge and product entries are visible. Results come back
 * through onActivityResult: request 996 refreshes balance and authority, 120 finishes the page,
 * and the photo codes chain camera or album into cropping and then into the avatar.
 * EasyPermissions re-runs the annotated permission tasks once their permissions are granted.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.activity.OutsideWebActivity;
import com.evlenix.fulidashi.activity.PlayerActivity;
import com.evlenix.fulidashi.activity.RiskAlertActivity;
import com.evlenix.fulidashi.activity.SettingsActivity;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.event.CropUriEvent;
import com.evlenix.fulidashi.kotlin.SimpleCallback;
import com.evlenix.fulidashi.kotlin.activity.CoinExchangeActivity;
import com.evlenix.fulidashi.kotlin.activity.FollowInvestmentProductActivity;
import com.evlenix.fulidashi.kotlin.activity.PushRecordActivity;
import com.evlenix.fulidashi.kotlin.util.CommUtil;
import com.evlenix.fulidashi.kotlin.util.TextUtil;
import com.evlenix.fulidashi.model.MyEvent;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.module.message.MessageActivity;
import com.evlenix.fulidashi.mvp.utils.CropPhotoHelper;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.TimeUtilsLi;
import com.evlenix.fulidashi.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PermissionCallbacks so that EasyPermissions can report grant and denial results back
 * here through onPermissionsGranted and onPermissionsDenied.
 */
public class MineCenterActivity extends BasicActivity implements EasyPermissions.PermissionCallbacks {

    private static final int RC_CAMERA_AND_STORAGE_PERM = 123;
    private static final int RC_CALL_PHONE_PERM = 124;
    private static final int RC_CALL_PHONE_PERM2 = 125;

    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.tv_username)
    TextView mTvUserName;
    @BindView(R.id.avatar)
    CircleImageView avatar;

    @BindView((R.id.money))
    TextView mTvMoney;

    @BindView(R.id.mine_recharge)
    TextView mTvRecharge;

    @BindView(R.id.mine_product)
    TextView mTvProduct;


    /**
     * Request codes used by the crop helper's camera, album and crop launches; onActivityResult
     * dispatches on them alongside the literal codes 996 and 120 used by the click handler.
     */
    public static final int REQUEST_CODE_PIC = 100;
    public static final int REQUEST_CODE_PHOTO = 101;
    public static final int REQUEST_CODE_CROP = 102;

    /**
     * userId is re-read from preferences on every guarded click rather than cached, so a sign-in
     * made on another screen is seen at once; authorityStr and endTime feed the validity dialog.
     */
    private String userId, authorityStr;
    String endTime;
    /**
     * Coin count taken from the "login_money" preference, 0 when absent.
     */
    private int money;
    private CropPhotoHelper cropPhotoHelper;
    private String headUrl, userName;
    /**
     * Address handed to PlayerActivity as "video_url" by the intro entry.
     */
    private final String INTRODUCE_VIDEO_URL = "http://1253916224.vod2.myqcloud.com/eda28b6avodtransgzp1253916224/1156d4ef9031868223198854706/v.f30.mp4";

    private final int REQUEST_CODE = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_center;
    }

    @Override
    protected void initData() {
        // Registration is needed for both @Subscribe methods to receive events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
         // Binding must come first, because every @BindView field used below is null until it
         // runs.
         ButterKnife.bind(this);
         tvCenterTitle.setText(getString(R.string.mine_center_my));
         // The helper must exist before any camera, album or crop result arrives, since
         // onActivityResult calls it without a null check.
         initCropPhotoHelper();

         // Two independent asynchronous requests; neither waits for the other and both only toggle
         // entry visibility.
         downData();
         checkProductValid();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading here means the values refresh each time the page comes back to the front, for
        // example after login, settings or any other screen opened from this page.
        authorityStr = SPUtils.getInstance(this).getSP().getString("authority", "");
        endTime = SPUtils.getInstance(this).getSP().getString("endtime","");
        money = SPUtils.getInstance(this).getSP().getInt("login_money", 0);
        headUrl = SPUtils.getInstance(this).getSP().getString("headUrl", "");
        userName = SPUtils.getInstance(this).getSP().getString("name", "");
        // With money 250 the label becomes the fixed prefix followed by two spaces and 250.
        mTvMoney.setText(String.format(Locale.CANADA, "我的金币:  %d", money));
        // The default image is set first, then Glide shows the gray avatar while loading and on a
        // load error.
        avatar.setImageResource(R.mipmap.pic_headimg);
        // The name is written only when non-empty, so otherwise the label keeps whatever text it
        // already has.
        if (!TextUtils.isEmpty(userName)) {
            mTvUserName.setText(userName);
        }
        GlideApp.with(this)
                .load(headUrl)
                .placeholder(R.mipmap.icon_avatar_gray)
                .error(R.mipmap.icon_avatar_gray)
                .into(avatar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void downData() {
        ApiService apiService = RetrofitGenerator.createMapService(ApiService.class);
        apiService.controllRecharge()
                .enqueue(new Callback<Map<String, Object>>() {
                    @Override
                    public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                        Map<String, Object> map;
                        // A null body is replaced by an empty map, so the lookups below return
                        // null instead of throwing.
                        if (response.body() != null) {
                            map = response.body();
                        } else {
                            map = new HashMap<>();
                        }
                        if (TextUtil.INSTANCE.getBoolean(map.get("IsSuccess"), true)) {
                            // Content is parsed only when CommUtil.validate accepts its string
                            // form; it holds a JSON text read with fastjson for the IsValid flag.
                            if (CommUtil.INSTANCE.validate(TextUtil.INSTANCE.getTextToString(map.get("Content")))) {
                                JSONObject jsonObject = JSONObject.parseObject(TextUtil.INSTANCE.getTextToString(map.get("Content")));
                                boolean isValid = TextUtil.INSTANCE.getBoolean(jsonObject.get("IsValid"), true);
                                if (isValid) {
                                    mTvRecharge.setVisibility(View.GONE);
                                } else {
                                    mTvRecharge.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // When IsSuccess is false, the server's Exception text is shown as a
                            // toast and the recharge entry is hidden.
                            ToastUtil.showToast(MineCenterActivity.this, TextUtil.INSTANCE.getTextToString(map.get("Exception")));
                            mTvRecharge.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<Map<String, Object>> call, Throwable e) {
                        // On a network failure a generic error toast is shown and the recharge
                        // entry is hidden.
                        ToastUtil.showToastWithNetError(MineCenterActivity.this);
                        mTvRecharge.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Runs on the main thread because it updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyEventReceived(MyEvent event) {
        // Only flag 1 is handled: the coin label is zeroed, the gray avatar is set and the page
        // closes; any other flag is ignored.
        if (event.getFlag() == 1) {
            mTvMoney.setText(String.format(Locale.CANADA, "我的金币:  %d", 0));
            avatar.setImageResource(R.mipmap.icon_avatar_gray);
            finish();
        }
    }

    /**
     * One handler serves every listed id and dispatches on the clicked view's id; ids without a
     * case fall to default and do nothing.
     */
    @OnClick({R.id.back, R.id.mine_account_setting, R.id.mine_lock, R.id.mine_setting, R.id.mine_about,
            R.id.mine_basic_read, R.id.mine_remind, R.id.mine_ask_stock,R.id.mine_follow_product,
            R.id.mine_msg,R.id.mine_push, R.id.mine_call,R.id.mine_complaint,R.id.mine_exchange,
            R.id.mine_product, R.id.mine_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.mine_basic_read:
                // Login gate used by several entries: an empty stored "userid" sends the user to
                // LoginActivity instead of the target screen.
                userId = SPUtils.getInstance(this).getSP().getString("userid", "");
                if (TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("video_url", INTRODUCE_VIDEO_URL);
                    intent.putExtra("video_title", "入门必读");
                    intent.putExtra("from", "about");
                    intent.setClass(this, PlayerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mine_remind:
                userId = SPUtils.getInstance(this).getSP().getString("userid", "");
                if (TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, RiskAlertActivity.class));
                }
                break;
            case R.id.mine_ask_stock:
                // The target opens only when CommUtil.checkLoginStatus returns false; a RESULT_OK
                // return under code 120 then finishes this page in onActivityResult.
                if (!CommUtil.INSTANCE.checkLoginStatus(this)){
                    startActivityForResult(new Intent(this, AskStockMineActivity.class), 120);
                }
                break;
            case R.id.mine_follow_product:
                if (!CommUtil.INSTANCE.checkLoginStatus(this)){
                    startActivity(new Intent(this, FollowInvestmentProductActivity.class));
                }
                break;
            case R.id.mine_msg:
                userId = SPUtils.getInstance(this).getSP().getString("userid", "");
                if (TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, MessageActivity.class));
                }
                break;
            case R.id.mine_push:
                userId = SPUtils.getInstance(this).getSP().getString("userid", "");
                if (TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, PushRecordActivity.class));
                }
                break;
            case R.id.mine_call:
                // Both call entries go through permission-checked tasks that either dial at once
                // or request CALL_PHONE first.
                callPhoneTask();
                break;

            case R.id.mine_complaint:
                callPhoneTask2();
                break;
            case R.id.mine_exchange:
                //金币兑换
                startActivity(new Intent(this, CoinExchangeActivity.class));
                break;
            case R.id.mine_account_setting:
                if (!CommUtil.INSTANCE.checkLoginStatus(this)){
                    startActivity(new Intent(this, PersonalInfoActivity.class));
                }
                break;
            case R.id.mine_lock:
                // The dialog content is inflated from its own layout; the window is centred, loses
                // decor padding, and is stretched to full width with wrapped height before the
                // content is set.
                final Dialog dialog = new Dialog(this);
                LayoutInflater inflater = LayoutInflater.from(this);
                View v = inflater.inflate(R.layout.dialog_mine_validity, null, false);
                TextView tvVersion = v.findViewById(R.id.validity);
                TextView tvEndTime = v.findViewById(R.id.version);
                View viewLine = v.findViewById(R.id.line);

                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                // With no stored authority a fixed message is shown and the second text and
                // divider are hidden; otherwise the authority is shown and, when an end time
                // exists, it is formatted as yyyy-MM-dd.
                if (TextUtils.isEmpty(authorityStr)){
                    tvVersion.setText("您当前为一般注册用户\n无权查看“学员”栏目");
                    tvEndTime.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                }else {
                    if (!TextUtils.isEmpty(authorityStr)){
                        tvVersion.setText(String.format(Locale.CANADA, "使用权限：%s", authorityStr));
                    }
                    if (!TextUtils.isEmpty(endTime)){
                        endTime = TimeUtilsLi.getInstance().getDateFormat(endTime,"yyyy-MM-dd");
                        tvEndTime.setText(String.format("使用期限：%s", endTime));
                    }
                }

                dialog.setContentView(v);
                dialog.show();
                break;
            case R.id.mine_setting:
                userId = SPUtils.getInstance(this).getSP().getString("userid", "");
                if (TextUtils.isEmpty(userId)) {
                    // Login and settings share code 996, so a RESULT_OK return from either
                    // refreshes balance, authority and end time.
                    startActivityForResult(new Intent(this, LoginActivity.class), 996);
                } else {
                    startActivityForResult(new Intent(this, SettingsActivity.class), 996);
                }
                break;
            case R.id.mine_about:
                // The about and product entries open OutsideWebActivity with "url" and "title"
                // extras.
                Intent intent = new Intent();
                intent.putExtra("url", "http://wap.company.example/aboutus/aboutusApp");
                intent.putExtra("title", "关于我们");
                intent.setClass(this, OutsideWebActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_product:
                Intent productIntent = new Intent();
                productIntent.putExtra("url", "http://wap.company.example/product/productApp");
                productIntent.putExtra("title", "产品中心");
                productIntent.setClass(this, OutsideWebActivity.class);
                startActivity(productIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is dropped for every request code, including a cancelled
        // crop.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 996:
                // Refreshes the coin label and dialog fields; onResume, which follows
                // onActivityResult on return, re-reads these values as well as the name and
                // avatar.
                money = SPUtils.getInstance(this).getSP().getInt("login_money", 0);
                mTvMoney.setText(String.format(Locale.CANADA, "我的金币:  %d", money));
                authorityStr = SPUtils.getInstance(this).getSP().getString("authority", "");
                endTime = SPUtils.getInstance(this).getSP().getString("endtime","");
                break;
            case 120:
                finish();
                break;

            case REQUEST_CODE_PIC:
                // 调用相机拍照后图片进入裁剪程序
                cropPhotoHelper.cropRawByCamera(REQUEST_CODE_CROP);
                break;
            case REQUEST_CODE_PHOTO:
                // 调用相册拾取后图片进入裁剪程序
                Log.d("", "choose picture success");
                // The album returns the picked image as the result URI; without result data a
                // toast is shown and no crop starts.
                if (data != null) {
                    Uri imgUri = data.getData();
                    cropPhotoHelper.cropRawByAlbum(imgUri, REQUEST_CODE_CROP);
                } else {
                    ToastUtil.showToast(MineCenterActivity.this, "相册无返回值！");
                }
                break;

            case REQUEST_CODE_CROP:
                // A null bitmap from the helper shows a failure toast and leaves the current
                // avatar in place.
                Bitmap photoBitmap = cropPhotoHelper.getCropBitmap();

                if (photoBitmap != null) {
                    avatar.setImageBitmap(photoBitmap);
                } else {
                    ToastUtil.showToast(MineCenterActivity.this, "剪裁失败！");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 初始化剪裁工具类
     */
    protected void initCropPhotoHelper() {
        // The helper is given the raw and cropped image file names and the directory it works in.
        cropPhotoHelper = new CropPhotoHelper(
                this, "img_org.jpg", "img_crop.jpg", "fulidashiDir");
    }

    public void OnSelectCamera() {
        // Launches the camera through the helper; the result arrives in onActivityResult under
        // REQUEST_CODE_PIC.
        cropPhotoHelper.takePhoto(false, REQUEST_CODE_PIC);
    }

    /**
     * 选择相册图片
     */
    public void OnSelectAlbum() {
        cropPhotoHelper.openAlbum(REQUEST_CODE_PHOTO);
    }




    /**
     * 判断权限
     */
    private boolean hasCameraPermission() {
        // True only when all three permissions are granted.
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private boolean hasCallPhonePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE);
    }

    /**
     * 动态获取权限
     */
    @AfterPermissionGranted(RC_CAMERA_AND_STORAGE_PERM)
    public void cameraTask() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};
        // With the permissions granted it opens the album; otherwise it requests them, and on
        // grant the annotation calls this method again, which then opens the album.
        if (hasCameraPermission()) {
            // Have permission, do the thing!
            OnSelectAlbum();
        } else {
            // Ask for the permissions
            EasyPermissions.requestPermissions(this, "您拒绝该权限，无法使用该功能", RC_CAMERA_AND_STORAGE_PERM,
                    Manifest.permission.CAMERA,  Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @AfterPermissionGranted(RC_CALL_PHONE_PERM)
    public void callPhoneTask() {
        // With CALL_PHONE granted the number is dialled directly via ACTION_CALL; any exception
        // while starting it is swallowed, so a failed start does nothing visible.
        if (hasCallPhonePermission()) {
            // Have permission, do the thing!
            try {
                Intent toCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:075500000001"));
                startActivity(toCall);
            } catch (Exception ignored) {

            }
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "您拒绝该权限，无法使用该功能", RC_CALL_PHONE_PERM,
                    Manifest.permission.CALL_PHONE);
        }
    }

    @AfterPermissionGranted(RC_CALL_PHONE_PERM2)
    public void callPhoneTask2() {
        // Same flow as callPhoneTask but with a different number and its own request code, so a
        // grant re-runs the matching task.
        if (hasCallPhonePermission()) {
            // Have permission, do the thing!
            try {
                Intent toCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:075500000002"));
                startActivity(toCall);
            } catch (Exception ignored) {

            }
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "您拒绝该权限，无法使用该功能", RC_CALL_PHONE_PERM2,
                    Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the annotated task methods perform the follow-up work after a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only when a permission is permanently denied does the app-settings dialog appear; an
        // ordinary denial does nothing further.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cropEventResult(CropUriEvent event) {
        // A null URI returns early and a missing file only prints the stack trace; decodeStream
        // yields null for data it cannot decode, which clears the avatar.
        if (event != null) {
            try {
                final Uri uri = event.uri;
                if (uri == null) {
                    return;
                }
                //该处已经拿到裁剪后的图片
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                if (avatar != null) {
                    avatar.setImageBitmap(bitmap);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查产品中心是否对外开放
     */
    private void checkProductValid() {
        ApiService apiService = RetrofitGenerator.createMapService(ApiService.class);
        // The endpoint's "Product" value decides whether the product centre entry is shown.
        apiService.getControl().enqueue(new SimpleCallback<Map<String, Object>>(this, false) {
            @Override
            public void onSuccessResponse(Map<String, ?> response) {
                // When isSuccess reports false, the entry keeps its current visibility.
                if (!isSuccess()) return;
                final boolean product = TextUtil.INSTANCE.getBoolean(response.get("Product"), true);
                mTvProduct.setVisibility(product ? View.VISIBLE : View.GONE);
            }
        });
    }
}
