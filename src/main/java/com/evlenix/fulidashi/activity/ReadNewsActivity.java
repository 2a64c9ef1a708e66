/*
 * Shows a single article whose id comes from the Intent. initview configures the WebView and calls
 * getArticleContent, which posts the article id and the stored user id. The response is read
 * without a success check: the nested Content JSON supplies the body, title, time and column
 * fields, and setListTopTitle uses the column id to choose the header text.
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

public class ReadNewsActivity extends Activity {
    public final static String ARTICLE_ID = "article_id";
    private final Context MY_CONTEXT = this;

    private String userId;
    private String articleId;

    private WebView wv_content;
    private TextView tv_readNews_title;
    private TextView tv_readNews_time;
    private String bannerId;//用来判断标题栏要显示的内容
    private String topName;
    TextView tvCenterTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_news);
        initview();
    }

    private void initview() {
        tvCenterTitle = findViewById(R.id.tv_center_title);
        findViewById(R.id.ll_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadNewsActivity.this.finish();
            }
        });
        findViewById(R.id.ll_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadNewsActivity.this.finish();
            }
        });

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        articleId = intent.getStringExtra(ARTICLE_ID);
        // Without an article id nothing is requested, and the title, time and WebView stay
        // unconfigured.
        if (TextUtils.isEmpty(articleId)) return;
        // The user id defaults to an empty string when none is stored in shared preferences.
        userId = SPUtils.getInstance(MY_CONTEXT).getSP().getString("userid", "");
        tv_readNews_title = findViewById(R.id.tv_readNews_title);
        tv_readNews_time = findViewById(R.id.tv_readNews_time);

        wv_content = findViewById(R.id.wv_content);

        WebSettings webSettings = wv_content.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        getArticleContent();
    }

    private void getArticleContent() {
        HashMap<String, String> param = new HashMap<>();
        param.put("ArticleID", articleId);
        param.put("UserID", userId);
        OkHttpUtils.post().url("http://api.example/service/GetArticleContent")
                .params(param).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int which) {
                ToastUtil.showToastWithNetError(MY_CONTEXT);
            }

            @Override
            public void onResponse(String response, int which) {
                // Missing keys give empty strings through optString. An absent Content therefore
                // yields an empty string, which the nested JSONObject constructor rejects; the
                // exception is printed and no view changes.
                try {
                    JSONObject object = new JSONObject(response);
                    String contentString = object.optString("Content");
                    JSONObject jsonobject = new JSONObject(contentString);
                    String contentText = jsonobject.optString("ContentText");
                    String time = jsonobject.optString("CreateTimeStr1");
                    String title = jsonobject.optString("Title");
                    bannerId = jsonobject.optString("BannerId");
                    topName = jsonobject.optString("BannerName");
                    // The header is chosen from the bannerId and topName assigned just above, so
                    // those assignments must stay before this call.
                    setListTopTitle();
                    tv_readNews_title.setText(title);
                    tv_readNews_time.setText(time);
                    // The base URL lets relative image paths in the article HTML resolve against
                    // the upload folder.
                    wv_content.loadDataWithBaseURL("http://files.example/UploadFile", contentText, "text/html", "utf-8", null);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Four fixed column ids share one fixed heading. Any other id, including an empty one, shows
     * the column name taken from the response.
     */
    private void setListTopTitle() {
        if (bannerId == null) {
            return;
        }
        //这几个栏目统一显示为研究报告，其他显示栏目名
        if (bannerId.equals("b2937768-8205-4af8-a93f-04aceaa406e8")
                || bannerId.equals("d3df877b-65c1-45d3-9832-025a23797948")
                || bannerId.equals("6d703133-2922-480e-a3e2-0269f4ff92b8")
                || bannerId.equals("69f0da6a-8639-4409-942f-026a07efca88")
        ) {
            tvCenterTitle.setText("研究报告");
        } else {
            tvCenterTitle.setText(topName);
        }
    }


    private String getHtmlData(String bodyHTML) {
        String head = "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{width:auto; height:auto!important;}</style>" +
                "</head>";
        String foot = "</body>" + "</html>";
        return head + "<body>" + bodyHTML + foot;
    }

}
