/*
 * Shows one latest-news article. initview reads the article id and column name from the Intent,
 * configures the WebView and calls getArticleContent, which posts the article id and the stored
 * user id. A successful response carries an IsPower flag. When it is true, the nested Content JSON
 * fills the title, time and WebView; when false, the content block is hidden in favour of a
 * no-permission panel. That panel's call button dials only after PermissionUtilsLi confirms the
 * call permission, using request code 100, which the permission-result handler also checks.
 */
package com.evlenix.fulidashi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.utils.LogUtilLi;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//最新资讯的内容阅读页面
public class ReadNewestNewsActivity extends Activity implements View.OnClickListener {
    public final static String ARTICLE_ID = "article_id";
    public final static String BANNER_NAME = "banner_name";
    private final Context MY_CONTEXT = this;

    private String userId;
    private String articleId;
    private String bannerName;

    private WebView wv_content;
    private TextView tv_readNews_title,tv_news_topTitle;
    private TextView tv_readNews_time;
    private String bannerId;
    private String topName;
    private View ll_content;
    /**
     * Panel shown in place of ll_content when the server denies access. Its call button is wired
     * before the Intent checks, so it responds even when loading stops early.
     */
    private View mViewAuthority;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_newest_news);
        initview();
    }

    private void initview() {
        TextView tvCenterTitle = findViewById(R.id.tv_center_title);

        findViewById(R.id.ll_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadNewestNewsActivity.this.finish();
            }
        });

        mViewAuthority = findViewById(R.id.ll_view_no_authority);
        TextView tvCallUs = findViewById(R.id.tv_call_us);
        tvCallUs.setOnClickListener(this);

        // With no Intent or no article id, no request is sent and the title, time and content
        // views are never looked up.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        articleId = intent.getStringExtra(ARTICLE_ID);
        if (TextUtils.isEmpty(articleId)) return;
        bannerName = intent.getStringExtra(BANNER_NAME);
        // An empty string is sent as the user id when none is stored.
        userId = SPUtils.getInstance(MY_CONTEXT).getSP().getString("userid", "");
        tvCenterTitle.setText("" + bannerName);
        tv_readNews_title = findViewById(R.id.tv_readNews_title);
        tv_readNews_time = findViewById(R.id.tv_readNews_time);

        wv_content = findViewById(R.id.wv_content);

        WebSettings webSettings = wv_content.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        ll_content=findViewById(R.id.ll_content);
        getArticleContent();
    }

    /**
     * Parsed fields use optString, so missing keys become empty strings. Only a missing IsSuccess,
     * IsPower or Exception key, or a malformed nested Content string, raises JSONException, which
     * is printed and otherwise ignored.
     */
    private void getArticleContent() {
        LogUtilLi.getInstance().logger("tag0115","userid:"+userId);
        LogUtilLi.getInstance().logger("tag0115","articleId:"+articleId);
        HashMap<String, String> param = new HashMap<>();
        param.put("ArticleID", articleId);
        param.put("UserID", userId);
        OkHttpUtils.post().url("http://api.example/service/GetNewestContent")
                .params(param).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showToastWithNetError(MY_CONTEXT);
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("IsSuccess")) {
                        // IsPower是否有权限看
                        if (object.getBoolean("IsPower")) {
                            String contentString = object.optString("Content");

                            // Content holds a JSON document encoded as a string, hence the second
                            // parse.
                            JSONObject jsonobject = new JSONObject(contentString);
                            String contentText = jsonobject.optString("ContentText");
                            String time = jsonobject.optString("CreateTimeStr1");
                            String title = jsonobject.optString("Title");
                            bannerId = jsonobject.optString("BannerId");
                            topName = jsonobject.optString("BannerName");
                            tv_readNews_title.setText(title);
                            tv_readNews_time.setText(time);
                            // The base URL lets relative image paths in the article HTML resolve
                            // against the upload folder.
                            wv_content.loadDataWithBaseURL("http://files.example/UploadFile", contentText, "text/html", "utf-8", null);
                        } else {
                            // The visibility switch is posted to the UI thread, so it runs there
                            // whichever thread delivers the callback.
                            ReadNewestNewsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ll_content.setVisibility(View.GONE);
                                    mViewAuthority.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } else {
                        // On failure the server's Exception text is shown in a toast.
                        String exception = object.getString("Exception");
                        ToastUtil.showToast(MY_CONTEXT, "" + exception);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // hasCallPermission receives request code 100. When it returns false no call is placed
        // here, and the user's answer arrives later in onRequestPermissionsResult. Any exception
        // from starting the call intent is swallowed.
        switch (v.getId()) {
            case R.id.tv_call_us://检查是否有拨打电话的权限
                if (PermissionUtilsLi.hasCallPermission(this, 100)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:01000000000")));
                    } catch (Exception e) {

                    }
                }
                break;
            default:
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denial of the first permission in a request-100 result shows the toast. A grant
        // places no call, so the user must tap the button again.
        if (requestCode == 100 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showToast(MY_CONTEXT, "您拒绝了应用拨打电话的权限，无法在此联系客服");
            }
        }
    }
}
