/*
 * Loads one article by id and shows it in a WebView, or shows a no-authority panel when the server
 * withholds it. initView reads the extras and the stored user id, then calls onRetry. onRetry is
 * also the LoadingOrErrorView retry hook, so the first load and every retry take the same path. It
 * picks one of two endpoints and gives each a Details callback, which sets what is visible and,
 * only with access, calls bind; bind passes the model's fields to show.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.ArticleDetailsModel;
import com.evlenix.fulidashi.mvp.model.LatestReleaseDetailsModel;
import com.evlenix.fulidashi.mvp.module.BaseResponse;
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;
import com.evlenix.fulidashi.utils.SPUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文章详情：extras article_id, article_banner_name, article_key_source (1 最新发布 → GetNewestContent, otherwise
 * GetArticleContent). Shows title, date and HTML when the server gives IsPower, else the no-authority panel.
 */
public class ArticleDetailsActivity extends BasicActivity implements LoadingOrErrorView.LoadingOrErrorViewListener {
    /**
     * Compared with article_key_source; any other value, including the default -1, uses the
     * article endpoint.
     */
    private static final int KEY_SOURCE_LATEST = 1;

    private TextView tvCenterTitle, tvTitle, tvDate;
    private WebView webView;
    private View line, viewAuthority;
    private LoadingOrErrorView progressBar;
    private String userId, articleId;
    private int source;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_details;
    }

    @Override
    protected void initView() {
        tvCenterTitle = findViewById(R.id.tv_center_title);
        tvTitle = findViewById(R.id.tv_title);
        tvDate = findViewById(R.id.tv_date);
        webView = findViewById(R.id.webView);
        line = findViewById(R.id.line);
        viewAuthority = findViewById(R.id.view_authority);
        progressBar = findViewById(R.id.progress_bar);
        // A separate progressBar view in the layout is hidden; the loading and error states use
        // progress_bar instead.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);

        articleId = getIntent().getStringExtra("article_id");
        // -1 when the extra is absent, which leads to fetchArticleDetails.
        source = getIntent().getIntExtra("article_key_source", -1);
        String bannerName = getIntent().getStringExtra("article_banner_name");
        if (!TextUtils.isEmpty(bannerName)) {
            tvCenterTitle.setText(bannerName);
        }
        // An empty string when no user id is stored; it is still sent with the request.
        userId = SPUtils.getInstance(this).getSP().getString("userid", "");
        progressBar.setLoadingOrErrorViewListener(this);
        // Runs last, after the fields and the retry listener are set, because onRetry reads
        // source, userId and articleId.
        onRetry();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_customer_phone).setOnClickListener(v -> {
            // Dials only when hasCallPermission returns true; request code 100 is passed to that
            // check.
            if (PermissionUtilsLi.hasCallPermission(this, 100)) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:01234567890")));
            }
        });
    }

    @Override
    public void onRetry() {
        // Switches back to loading before each request, so a retry from the error state shows
        // progress again.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.showLoading();
        ApiService service = RetrofitGenerator.createService(ApiService.class);
        // Both branches end in show() and differ only in endpoint and model type.
        if (source == KEY_SOURCE_LATEST) {
            service.fetchNewsDetails(userId, articleId).enqueue(new Details<LatestReleaseDetailsModel>() {
                @Override
                void bind(LatestReleaseDetailsModel m) {
                    show(m.getTitle(), m.getCreateTimeStr1(), m.getBannerId(), m.getBannerName(), m.getContentText());
                }
            });
        } else {
            service.fetchArticleDetails(userId, articleId).enqueue(new Details<ArticleDetailsModel>() {
                @Override
                void bind(ArticleDetailsModel m) {
                    show(m.getTitle(), m.getCreateTimeStr1(), m.getBannerId(), m.getBannerName(), m.getContentText());
                }
            });
        }
    }

    /**
     * Reached only from bind, that is after a successful response with access; a non-empty
     * bannerName from the server replaces the title set from the extra.
     */
    private void show(String title, String date, String bannerId, String bannerName, String html) {
        tvTitle.setText(title);
        tvDate.setText(date);
        //这几个栏目统一显示为研究报告，其他显示栏目名
        if ("b2937768-8205-4af8-a93f-04aceaa406e8".equals(bannerId) || "d3df877b-65c1-45d3-9832-025a23797948".equals(bannerId)
                || "6d703133-2922-480e-a3e2-0269f4ff92b8".equals(bannerId) || "69f0da6a-8639-4409-942f-026a07efca88".equals(bannerId)) {
            tvCenterTitle.setText("研究报告");
        } else if (!TextUtils.isEmpty(bannerName)) {
            tvCenterTitle.setText(bannerName);
        }
        // The fragment is wrapped with a viewport meta tag and an img style so images keep their
        // proportions; the first argument is the base URL used for relative links inside it.
        webView.loadDataWithBaseURL("http://files.example/UploadFile", "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{width:auto; height:auto!important;}</style></head><body>"
                + html + "</body></html>", "text/html", "utf-8", null);
    }

    /** Shows the article when IsSuccess and IsPower, the no-authority panel when not, the retry view on a failed request. */
    private abstract class Details<T extends BaseResponse> implements Callback<T> {
        /**
         * Gets the body only after Details has confirmed both success and power.
         */
        abstract void bind(T model);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            T model = response.body();
            // A missing body, as on an HTTP error status, goes to the error view the same way as a
            // network failure.
            if (model == null) {
                onFailure(call, null);
                return;
            }
            progressBar.setVisibility(View.GONE);
            // Access needs both IsSuccess and IsPower, so an unsuccessful response also shows the
            // no-authority panel, not the retry view.
            boolean power = model.isSuccess() && model.isPower();
            viewAuthority.setVisibility(power ? View.GONE : View.VISIBLE);
            // Title, date, divider and WebView all follow the same flag, the opposite of the
            // authority panel.
            for (View v : new View[]{tvTitle, tvDate, line, webView}) {
                v.setVisibility(power ? View.VISIBLE : View.GONE);
            }
            if (power) {
                bind(model);
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // t is null when called from onResponse with an empty body; it is not read here.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.showError();
        }
    }
}
