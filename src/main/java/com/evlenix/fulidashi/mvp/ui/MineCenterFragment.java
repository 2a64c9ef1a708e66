/*
 * Drives the user's personal-center screen: it shows a cached coin balance, user name and avatar,
 * and sends each menu tap to another screen, a web page, a validity dialog or a phone call.
 * Display data comes from shared preferences in lazyLoad and is read again when a screen started
 * with request code 996 returns OK. A Retrofit call to the recharge-control endpoint can only hide
 * the recharge entry, never show it. EventBus delivers logout events that reset the header and
 * crop results that replace the avatar; registration happens in initView and is undone in
 * onDestroy. Phone calls go through EasyPermissions, whose annotation runs the matching task
 * method again once CALL_PHONE is granted.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.Manifest;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.activity.OutsideWebActivity;
import com.evlenix.fulidashi.activity.PlayerActivity;
import com.evlenix.fulidashi.activity.RiskAlertActivity;
import com.evlenix.fulidashi.activity.SettingsActivity;
import com.evlenix.fulidashi.basic.BasicFragment;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.event.CropUriEvent;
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
 * Implements PermissionCallbacks so EasyPermissions can report grants and denials here after
 * onRequestPermissionsResult forwards the system result.
 */
public class MineCenterFragment extends BasicFragment implements EasyPermissions.PermissionCallbacks  {

    /**
     * Sent as the video_url extra to PlayerActivity from the basic-read entry, only for logged-in
     * users.
     */
    private final String INTRODUCE_VIDEO_URL = "http://vod.company.example/introduce/" +
            "v.f30.mp4";
    private final int REQUEST_CODE = 100;
    /**
     * userId is read again from the "userid" preference on each tap that needs it rather than
     * cached once; userName is filled in lazyLoad.
     */
    private String userId,userName;

    TextView mTvMoney;

    TextView mTvRecharge;

    TextView mTvUserName;

    ImageView mIvBack;

    TextView mTvTitle;
    private Unbinder unbinder;

    /**
     * Coin balance from the "login_money" preference, 0 when absent; shown in mTvMoney and
     * reloaded after a 996 result.
     */
    private int money;

    public MineCenterFragment() {
        // Required empty public constructor
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mine_center;
    }

    @Override
    public void initView(View view) {
        // Registration comes first so logout and crop events can reach this fragment; onDestroy
        // holds the matching unregister.
        EventBus.getDefault().register(this);
        // The binding is needed for the @OnClick handler; the view fields carry no bind
        // annotations, so they are looked up by id below.
        unbinder=ButterKnife.bind(this,view);
        mTvMoney=view.findViewById(R.id.money);
        avatar=view.findViewById(R.id.avatar);
        mTvUserName=view.findViewById(R.id.tv_username);
        mTvRecharge=view.findViewById(R.id.mine_recharge);
        mIvBack=view.findViewById(R.id.iv_back);
        mTvTitle=view.findViewById(R.id.tv_title);
        // INVISIBLE rather than GONE hides the back arrow but keeps its space, so the title does
        // not shift.
        mIvBack.setVisibility(View.INVISIBLE);
        mTvTitle.setText("我的");
        initCropPhotoHelper();
        // The recharge-control request is sent once per view creation, not on each lazyLoad.
        downData();
    }

    @Override
    public void lazyLoad() {
        // authorityStr and endTime are kept for the validity dialog in onViewClicked; every value
        // falls back to an empty string or 0 when the key is missing.
        authorityStr=SPUtils.getInstance(getActivity()).getSP().getString("authority","");
        endTime=SPUtils.getInstance(getActivity()).getSP().getString("endtime","");
        money=SPUtils.getInstance(getActivity()).getSP().getInt("login_money",0);
        headUrl=SPUtils.getInstance(getActivity()).getSP().getString("headUrl","");
        userName=SPUtils.getInstance(getActivity()).getSP().getString("name","");
        // Locale.CANADA fixes ASCII digits for %d, so a balance of 250 shows as the label followed
        // by two spaces and 250.
        mTvMoney.setText(String.format(Locale.CANADA,"我的启富币:  %d",money));
        avatar.setImageResource(R.mipmap.pic_headimg);
        // An empty name leaves whatever text the view already holds, for example the logged-out
        // text set by onMyEventReceived.
        if (!TextUtils.isEmpty(userName)){
            mTvUserName.setText(userName);
        }

        // Glide shows the gray avatar while loading and on error, replacing the local default set
        // just above.
        GlideApp.with(this).load(headUrl)
                .placeholder(R.mipmap.icon_avatar_gray)
                .error(R.mipmap.icon_avatar_gray)
                .into(avatar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // unbinder is assigned only in initView, so this line depends on initView having run for
        // this instance.
        unbinder.unbind();
    }

    /**
     * The server's answer is reduced to one decision about the recharge entry; Retrofit on Android
     * delivers these callbacks on the main thread, which is why the views are changed directly.
     */
    private void downData(){
        RetrofitGenerator.createMapService(ApiService.class).controllRecharge()
                .enqueue(new Callback<Map<String, Object>>() {
                    @Override
                    public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                        // A null body is replaced by an empty map so the get calls below have a
                        // map to read from.
                        Map<String,Object> mapResponse=new HashMap<>();
                        if (response.body()!=null){
                            mapResponse=response.body();
                        }
                        boolean isSuccess= TextUtil.INSTANCE.getBoolean(mapResponse.get("IsSuccess"),true);
                        if (isSuccess){
                            String result= TextUtil.INSTANCE.getTextToString(mapResponse.get("Content"));
                            // Content is parsed as JSON only when CommUtil.validate accepts it;
                            // otherwise the recharge entry keeps its current visibility.
                            if (CommUtil.INSTANCE.validate(result)){
                                Map map= JSONObject.parseObject(result);
                                TextUtil.INSTANCE.getBoolean(map.get("IsValid"),true);
                                // Recharge entry stays hidden regardless of IsValid
                                mTvRecharge.setVisibility(View.GONE);
                            }
                        }else {
                            // On a reported failure the server's Exception text is shown as a
                            // toast before the entry is hidden.
                            String result= TextUtil.INSTANCE.getTextToString(mapResponse.get("Exception"));
                            ToastUtil.showToast(getActivity(),result);
                            mTvRecharge.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                        // A transport failure shows the generic network-error toast and hides the
                        // entry, the same as a reported failure.
                        ToastUtil.showToastWithNetError(getActivity());
                        mTvRecharge.setVisibility(View.GONE);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyEventReceived(MyEvent event) {
        if (event.getFlag()==1){
            mTvUserName.setText("未登录");
            mTvMoney.setText(String.format(Locale.CANADA,"我的启富币:  %d",0));
            avatar.setImageResource(R.mipmap.icon_avatar_gray);
        }
    }

    @OnClick({R.id.mine_setting, R.id.mine_remind, R.id.mine_push, R.id.mine_follow_product, R.id.mine_recharge,
                R.id.mine_msg, R.id.mine_complaint,R.id.mine_lock,R.id.mine_exchange,R.id.mine_about,
            R.id.mine_ask_stock,R.id.mine_account_setting,R.id.mine_basic_read,R.id.mine_call,R.id.mine_product})
    public void onViewClicked(View view) {
        // Two login gates are used below: some entries open their screen only when
        // CommUtil.checkLoginStatus returns false, others read "userid" and open LoginActivity
        // when it is empty.
        Intent intent;
        Dialog dialog1;
        switch (view.getId()) {
            case R.id.mine_account_setting:
                if (!CommUtil.INSTANCE.checkLoginStatus(getActivity())){
                    startActivity(new Intent(getActivity(),PersonalInfoActivity.class));
                }
                break;
            case R.id.mine_ask_stock:
                if (!CommUtil.INSTANCE.checkLoginStatus(getActivity())){
                    startActivity(new Intent(getActivity(),AskStockMineActivity.class));
                }
                break;
            case R.id.mine_setting:
                // Login and settings are both started for result 996, so whichever one returns OK
                // makes onActivityResult reload balance, authority and end time.
                userId= SPUtils.getInstance(getActivity()).getSP().getString("userid","");
                if (TextUtils.isEmpty(userId)){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),996);
                }else {
                    startActivityForResult(new Intent(getActivity(), SettingsActivity.class),996);
                }
                break;
            case R.id.mine_lock:
                if (!CommUtil.INSTANCE.checkLoginStatus(getActivity())) {
                    // The validity dialog is built only when the login check returns false and is
                    // sized to full width and content height.
                    dialog1 = new Dialog(getActivity());
                    View dialogView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.dialog_mine_validity, null, false);
                    TextView tvStock = dialogView.findViewById(R.id.validity);
                    TextView tvVersion = dialogView.findViewById(R.id.version);
                    View view2 = dialogView.findViewById(R.id.line);

                    Window window = dialog1.getWindow();
                    window.setGravity(Gravity.CENTER);
                    View viewDialog = window.getDecorView();
                    // Clearing the decor view's padding lets the MATCH_PARENT width reach the
                    // window edges.
                    viewDialog.setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);

                    // An empty authority shows the ordinary-user message and hides the divider and
                    // the period line; otherwise the authority is shown and the period only when
                    // endTime is non-empty.
                    if (TextUtils.isEmpty(authorityStr)) {
                        tvStock.setText("您当前为一般注册用户\n无权查看“学员”栏目");
                        view2.setVisibility(View.GONE);
                        tvVersion.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(authorityStr)){
                            tvStock.setText(String.format(Locale.CANADA, "使用权限：%s", authorityStr));
                        }
                        if (!TextUtils.isEmpty(endTime)) {
                            // endTime is overwritten with its yyyy-MM-dd form, so a later tap
                            // passes the formatted value to getDateFormat again until lazyLoad or
                            // a 996 result reloads the stored one.
                            endTime = TimeUtilsLi.getInstance().getDateFormat(endTime,"yyyy-MM-dd");
                            tvVersion.setText(String.format("使用期限：%s", endTime));
                        }
                    }

                    dialog1.setContentView(dialogView);
                    dialog1.show();
                }
                break;
            case R.id.mine_exchange:
                if (!CommUtil.INSTANCE.checkLoginStatus(getActivity())){
                    startActivity(new Intent(getActivity(), CoinExchangeActivity.class));
                }
                break;
            case R.id.mine_follow_product:
                if (!CommUtil.INSTANCE.checkLoginStatus(getActivity())){
                    startActivity(new Intent(getActivity(), FollowInvestmentProductActivity.class));
                }
                break;
            case R.id.mine_remind:
                userId=SPUtils.getInstance(getActivity()).getSP().getString("userid","");
                if (TextUtils.isEmpty(userId)){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), RiskAlertActivity.class));
                }
                break;
            case R.id.mine_push:
                userId=SPUtils.getInstance(getActivity()).getSP().getString("userid","");
                if (TextUtils.isEmpty(userId)){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), PushRecordActivity.class));
                }
                break;
            case R.id.mine_recharge:
                // Only the login check runs here; this case opens no screen.
                CommUtil.INSTANCE.checkLoginStatus(getActivity());
                break;
            case R.id.mine_msg:
                userId=SPUtils.getInstance(getActivity()).getSP().getString("userid","");
                if (TextUtils.isEmpty(userId)){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }
                break;
            case R.id.mine_about:
                // The web screen reads its page address from "url" and its heading from "title".
                intent=new Intent();
                intent.putExtra("url","http://wap.company.example/aboutus/aboutusApp");
                intent.putExtra("title","关于启富");
                intent.setClass(getActivity(),OutsideWebActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_complaint:
                // Complaint and call entries dial different numbers, each under its own permission
                // request code so the right task runs again after the grant.
                callPhoneTask2();
                break;
            case R.id.mine_call:
                callPhoneTask();
                break;
            case R.id.mine_basic_read:
                userId=SPUtils.getInstance(getActivity()).getSP().getString("userid","");
                if (TextUtils.isEmpty(userId)){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    intent=new Intent();
                    // PlayerActivity gets the video address, a title and a "from" marker of
                    // "about".
                    intent.putExtra("video_url",INTRODUCE_VIDEO_URL);
                    intent.putExtra("video_title","入门必读");
                    intent.putExtra("from","about");
                    intent.setClass(getActivity(),PlayerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mine_product:
                intent=new Intent();
                intent.putExtra("url","http://wap.company.example/product/productApp");
                intent.putExtra("title","产品中心");
                intent.setClass(getActivity(),OutsideWebActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    //相册返回
                    Log.d("", "choose picture success");
                    if (data != null) {
                        // The album and camera steps both start cropping with REQUEST_CODE_CROP,
                        // so the cropped image comes back through the crop case below.
                        cropPhotoHelper.cropRawByAlbum(data.getData(), REQUEST_CODE_CROP);
                    } else {
                        ToastUtil.showToast(getActivity(), "相册无返回值！");
                    }
                    break;
                case REQUEST_CODE_PIC:
                    //拍照返回
                    cropPhotoHelper.cropRawByCamera(REQUEST_CODE_CROP);
                    break;
                case REQUEST_CODE_CROP:
                    //剪裁返回
                    Bitmap bitmap = cropPhotoHelper.getCropBitmap();
                    // A null bitmap from the helper means no cropped image was produced; the
                    // avatar keeps its old picture and a toast is shown.
                    if (bitmap != null) {
                        avatar.setImageBitmap(bitmap);
                    } else {
                        ToastUtil.showToast(getActivity(), "剪裁失败！");
                    }
                    break;
                case 996:
                    // Only balance, authority and end time are reloaded here; the name and avatar
                    // wait for the next lazyLoad.
                    money=SPUtils.getInstance(getActivity()).getSP().getInt("login_money",0);
                    mTvMoney.setText(String.format(Locale.CANADA,"我的启富币:  %d",money));
                    authorityStr=SPUtils.getInstance(getActivity()).getSP().getString("authority","");
                    endTime=SPUtils.getInstance(getActivity()).getSP().getString("endtime","");
                    break;
                default:
                    break;
            }

        }
    }

    protected void initCropPhotoHelper() {
        // Must run before any photo or crop call; initView calls it, and the helper gets the raw
        // and cropped file names and a folder name.
        cropPhotoHelper = new CropPhotoHelper(getActivity(), "img_org.jpg", "img_crop.jpg", "fulidashiDir");
    }

    public void OnSelectCamera() {
        // The false argument and REQUEST_CODE_PIC are handed to the helper; the capture result
        // returns to the REQUEST_CODE_PIC case.
        cropPhotoHelper.takePhoto(false, REQUEST_CODE_PIC);
    }

    public void OnSelectAlbum() {
        // The picked image's URI returns through REQUEST_CODE_PHOTO in onActivityResult.
        cropPhotoHelper.openAlbum(REQUEST_CODE_PHOTO);
    }

    private static final int RC_CAMERA_AND_STORAGE_PERM = 123;
    private static final int RC_CALL_PHONE_PERM = 124;
    private static final int RC_CALL_PHONE_PERM2 = 125;
    /**
     * True only when camera, write-storage and read-storage permissions are all held.
     */
    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(getActivity(),
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private boolean hasCallPhonePermission() {
        return EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE);
    }

    @AfterPermissionGranted(RC_CAMERA_AND_STORAGE_PERM)
    public void cameraTask() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};
        if (hasCameraPermission()) {
            OnSelectAlbum();
        } else {
            EasyPermissions.requestPermissions(this, "您拒绝该权限，无法使用该功能", RC_CAMERA_AND_STORAGE_PERM,
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @AfterPermissionGranted(RC_CALL_PHONE_PERM)
    public void callPhoneTask() {
        // ACTION_CALL places the call directly and needs CALL_PHONE; any exception from
        // startActivity is dropped, so a failed launch gives the user no message.
        if (hasCallPhonePermission()) {
            try {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:075500000001")));
            }catch (Exception ignored){
            }
        } else {
            // After the user grants the permission, the RC_CALL_PHONE_PERM annotation makes
            // EasyPermissions run this method again, which now places the call.
            EasyPermissions.requestPermissions(this, "您拒绝该权限，无法使用该功能", RC_CALL_PHONE_PERM, Manifest.permission.CALL_PHONE);
        }
    }

    @AfterPermissionGranted(RC_CALL_PHONE_PERM2)
    public void callPhoneTask2() {
        // Same flow as callPhoneTask with the complaint number and RC_CALL_PHONE_PERM2.
        if (hasCallPhonePermission()) {
            try {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:075500000002")));
            }catch (Exception ignored){
            }
        } else {
            EasyPermissions.requestPermissions(this, "您拒绝该权限，无法使用该功能", RC_CALL_PHONE_PERM2, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what lets EasyPermissions fire the @AfterPermissionGranted methods
        // and the grant and denial callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cropEventResult(CropUriEvent msg) {
        if (msg != null) {
            try {
                Uri uri = msg.uri;
                if (uri != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri));
                    if (avatar != null) {
                        avatar.setImageBitmap(bitmap);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Filled in lazyLoad; headUrl feeds Glide and authorityStr decides which text the validity
     * dialog shows.
     */
    private String headUrl,authorityStr;
    String endTime;
    /**
     * Found by R.id.avatar in initView and updated by Glide, the crop result and logout events.
     */
    CircleImageView avatar;
    /**
     * Request codes for the photo flow; 996 is used as a literal for the login and settings
     * results.
     */
    public static final int REQUEST_CODE_PIC = 100;
    public static final int REQUEST_CODE_PHOTO = 101;
    public static final int REQUEST_CODE_CROP = 102;
    /**
     * Created in initCropPhotoHelper and shared by the camera, album and crop steps, which must
     * use the same instance across activity results.
     */
    private CropPhotoHelper cropPhotoHelper;
}
