/*
 * Shows one 7*24 news item. It reads an article id from the launching intent and posts it,
 * together with the saved user id, to a content endpoint. The reply fills a title, a time and a
 * WebView with HTML. initview works in order: it sets up the back button and header title, stops
 * early if the intent or id is missing, then configures the WebView and starts the request. The
 * network callback relies on wv and the two text views being assigned before getContent is called.
 */
package com.evlenix.fulidashi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 7*24小时详情Activity
 */
public class Read724Activity extends Activity {
    /**
     * Kept so the anonymous callbacks can use the activity as a Context without qualifying this.
     */
    private final Context MY_CONTEXT = Read724Activity.this;
    private String articleId;
    private String userId;
    /**
     * Intent extra key that callers must set; without a non-empty value, nothing is loaded.
     */
    public static final String ARTICLE_ID = "article_id";
    private WebView wv;
    private TextView tv_readNews_title;
    private TextView tv_readNews_time;
    TextView tvCenterTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_news);

        initview();
    }

    private void initview() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvCenterTitle = (TextView) findViewById(R.id.tv_center_title);
        tvCenterTitle.setText("7*24小时");

        Intent intent = getIntent();
        // A missing intent or empty id stops setup here, so the WebView and text views stay
        // unconfigured and no request is sent.
        if (intent == null) {
            return;
        }
        articleId = intent.getStringExtra(ARTICLE_ID);
        if (TextUtils.isEmpty(articleId)) {
            return;
        }

        wv = (WebView) findViewById(R.id.wv_content);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);//开启javaScript
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true); // 显示放大缩小
        settings.setDisplayZoomControls(false);


        tv_readNews_title = (TextView) findViewById(R.id.tv_readNews_title);
        tv_readNews_time = (TextView) findViewById(R.id.tv_readNews_time);

        // Falls back to an empty user id when none is stored, and that empty value is still sent
        // with the request.
        userId = SPUtils.getInstance(MY_CONTEXT).getSP().getString("userid", "");

        getContent();
    }


    /**
     * Posts the article id and user id as form parameters. A network failure shows an error toast,
     * and a reply with IsSuccess false is ignored, leaving the screen unchanged.
     */
    private void getContent() {
        Map<String, String> params = new HashMap<>();
        params.put("FldsArticleInfoid", articleId);
        params.put("userID", userId);

        OkHttpUtils.post().url("http://api.vendor.example/vendorapi/GetFldsArticleInfoContent").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToastWithNetError(MY_CONTEXT);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json1 = new JSONObject(response);
                    boolean success = json1.getBoolean("IsSuccess");
                    if (success) {
                        String content = json1.getString("Content");
                        // Content arrives as a JSON string, not an object, so it must be parsed a
                        // second time to reach the article fields.
                        JSONObject json2 = new JSONObject(content);
                        String CreateTimeStr = json2.getString("CreateTimeStr1");
                        String Title = json2.getString("Title");
                        String ContentText = json2.getString("ContentText");

                        tv_readNews_time.setText("" + CreateTimeStr);
                        tv_readNews_title.setText("" + Title);
                        // The base URL makes relative links and image paths in the returned HTML
                        // resolve against the upload host.
                        wv.loadDataWithBaseURL("http://files.vendor.example/UploadFile", ContentText, "text/html", "utf-8", null);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing field is only logged, so the title, time and
                    // page stay as they were.
                    e.printStackTrace();
                }
            }
        });
    }

}
