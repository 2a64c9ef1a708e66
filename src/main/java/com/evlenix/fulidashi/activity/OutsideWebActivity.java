/*
 * Generic in-app web page: the caller passes a URL, an optional title and a direct-finish flag as
 * Intent extras under the public key constants. initview configures the WebView, sets the title,
 * installs a client that turns tel: links into a dial action, then loads the URL. Dialing goes
 * through callPhoneTask, which uses EasyPermissions to request CALL_PHONE and is run again by the
 * library once the permission is granted. Back steps through web history unless the direct-finish
 * flag was set.
 */
package com.evlenix.fulidashi.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evlenix.fulidashi.R;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/***
 * 跳转的WebView页面
 */
public class OutsideWebActivity extends Activity implements EasyPermissions.PermissionCallbacks{

    /**
     * Request code shared by the permission request and the AfterPermissionGranted annotation, so
     * the library knows which method to run again.
     */
    private static final int RC_CALL_PHONE_PERM = 124;
    private WebView wv;
    private TextView mTvTitle;
    private String url;
    /**
     * The last tel: link the page tried to open, kept so callPhoneTask can use it after a
     * permission round trip.
     */
    private String telUrl;
    public static final String REDIRECT_URL = "url";
    public static final String REDIRECT_TITLE = "title";
    public static final String DIRECT_FINISH = "direct_finish";
    private boolean isDirectFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outside_web);
        initview();
    }

    private void initview() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        wv = (WebView) findViewById(R.id.wv);
        WebSettings wset = wv.getSettings();
        wset.setJavaScriptEnabled(true);
        wset.setLoadsImagesAutomatically(true);
        wset.setSupportZoom(true);
        wset.setBuiltInZoomControls(true);//设置显示缩放按钮
        wset.setDisplayZoomControls(false);//不显示缩放按钮
        wset.setUseWideViewPort(true);//展示完整内容
        wset.setAllowFileAccess(true);
        wset.setDomStorageEnabled(true);
        wset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wset.setLoadWithOverviewMode(true);
        //api大于21
        if (Build.VERSION.SDK_INT > 21) {
            wset.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wset.setBlockNetworkImage(false);

        mTvTitle = ((TextView) findViewById(R.id.tv_title));

        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // 为 true 时返回键直接关闭页面
        isDirectFinish = intent.getBooleanExtra(DIRECT_FINISH, false);
        // A missing title extra sets null here, and the chrome client then replaces it with the
        // page's own title.
        mTvTitle.setText(intent.getStringExtra(REDIRECT_TITLE));
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // title 为空时，使用网页 title
                if (intent.getStringExtra(REDIRECT_TITLE) == null) {
                    mTvTitle.setText(title);
                }
            }
        };
        wv.setWebChromeClient(webChromeClient);
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Consuming tel: links keeps the WebView from trying to load them as pages.
                if (url.startsWith("tel:")){
                    telUrl = url;
                    callPhoneTask();
                    return true;
                }else {
                    // Android 8.0 以下由当前 WebView 自行加载
                    if (Build.VERSION.SDK_INT < 26){
                        view.loadUrl(url);
                        return true;
                    }
                    return false;
                }
            }
        });

        url = intent.getStringExtra(REDIRECT_URL);
        // With no URL the WebView stays blank, while the title and the back button still work.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        wv.loadUrl(url);
    }
    /**
     * 拨打电话，没有权限时先通过 EasyPermissions 申请
     */
    @AfterPermissionGranted(RC_CALL_PHONE_PERM)
    public void callPhoneTask(){
        if (hasCallPhonePermission()) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in rather than calling
                // directly, and a failure to start it is ignored.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl)));
            } catch (Exception e) {
            }
        } else {
            // The text is the rationale EasyPermissions shows when an explanation is needed; on
            // grant the annotation triggers this method again.
            EasyPermissions.requestPermissions(this, "您拒绝该权限，无法使用该功能",
                    RC_CALL_PHONE_PERM, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onBackPressed() {
        // web 可以返回上一页时，按照web 的返回，否则finish
        if (wv.canGoBack() && !isDirectFinish) {
            wv.goBack();
        } else {
            finish();
        }
    }

    // 检查是否有电话权限
    private boolean hasCallPhonePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Callback for when a permission is denied.
     *
     * @param requestCode The request code of the requesting function.
     * @param perms       The specific permission that is not granted.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When the user has chosen not to be asked again, only the system settings screen can
        // grant the permission, so the settings dialog is shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Callback for when a permission is granted.
     *
     * @param requestCode The request code of the requesting function.
     * @param perms       The specific permission that is granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

}
