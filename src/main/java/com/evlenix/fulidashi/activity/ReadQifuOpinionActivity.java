/*
 * Loads one opinion article into a plain WebView screen. initview reads the paper id and title
 * from the Intent, sets the header and WebView options, then calls getContent. getContent posts
 * the id and the stored user id and, when IsSuccess is true, parses the JSON string nested under
 * Content and renders its ContentText as HTML.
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

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//观点文章阅读页面
public class ReadQifuOpinionActivity extends Activity {
    /**
     * Intent extra keys for the paper id to fetch and the header text.
     */
    public final static String ARTICLE_ID = "article_id";
    public final static String ARTICLE_TITLE = "article_title";

    private final Context MY_CONTEXT = this;

    private String userId;
    private String articleId;
    private String title;

    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_wv);
        initview();
    }

    private void initview() {
        findViewById(R.id.ll_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadQifuOpinionActivity.this.finish();
            }
        });
        TextView tvCenterTitle = findViewById(R.id.tv_center_title);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        articleId = intent.getStringExtra(ARTICLE_ID);
        // Without an Intent or a paper id the method returns before the WebView is configured, so
        // no request is sent.
        if (TextUtils.isEmpty(articleId)) return;
        title = intent.getStringExtra(ARTICLE_TITLE);
        tvCenterTitle.setText("" + title);
        wv = findViewById(R.id.wv);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // An empty string is sent as the user id when none is stored in shared preferences.
        userId = SPUtils.getInstance(MY_CONTEXT).getSP().getString("userid", "");

        getContent();

    }

    private void getContent() {
        HashMap<String, String> param = new HashMap<>();
        // These keys are spelled paperid and userID, unlike the ArticleID and UserID keys sent by
        // the other reading screens.
        param.put("paperid", articleId);
        param.put("userID", userId);
        OkHttpUtils.post().url("http://api.example/service/GetFldsPaperContent")
                .params(param).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showToastWithNetError(MY_CONTEXT);
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A false IsSuccess leaves the screen empty with no message. getString throws
                    // on a missing Content or ContentText, and that exception is only printed.
                    if (object.getBoolean("IsSuccess")) {
                        String contentString = object.getString("Content");

                        // Content holds a JSON document encoded as a string, so it is parsed again
                        // to reach ContentText.
                        JSONObject jsonobject = new JSONObject(contentString);
                        String contentText = jsonobject.getString("ContentText");
                        // The base URL lets relative image paths in the HTML resolve against the
                        // upload folder.
                        wv.loadDataWithBaseURL("http://files.example/UploadFile", contentText, "text/html", "utf-8", null);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
