/*
 * Shows one research-centre article: the title comes from an extra, and the body is fetched by
 * article id and loaded into a WebView. The single request starts in initView; a network failure
 * only raises a toast and leaves the page blank.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.ArticleDetailsModel;
import com.evlenix.fulidashi.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 研究中心文章详情：标题栏显示栏目名，正文是服务器的 HTML
 */
public class HomeResearchDetailsActivity extends BasicActivity {
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_center_title)).setText(getIntent().getStringExtra("article_banner_name"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.notice_detail_web);
        webView.getSettings().setJavaScriptEnabled(true);
        RetrofitGenerator.createService(ApiService.class)
                .getResearchCenterContent(getIntent().getStringExtra("article_id"))
                .enqueue(new Callback<ArticleDetailsModel>() {
                    @Override
                    public void onResponse(Call<ArticleDetailsModel> call, Response<ArticleDetailsModel> response) {
                        ArticleDetailsModel model = response.body();
                        // An empty body, an unsuccessful response or empty content all return
                        // quietly, leaving the WebView unloaded with no message.
                        if (model == null || !model.isSuccess() || TextUtils.isEmpty(model.getContentText())) {
                            return;
                        }
                        // Unlike ArticleDetailsActivity, the server HTML is loaded without a
                        // wrapper; the first argument is the base URL for its relative links.
                        webView.loadDataWithBaseURL("http://app.example/", model.getContentText(), "text/html", "utf-8", null);
                    }

                    @Override
                    public void onFailure(Call<ArticleDetailsModel> call, Throwable t) {
                        ToastUtil.showToastWithNetError(HomeResearchDetailsActivity.this);
                    }
                });
    }
}
