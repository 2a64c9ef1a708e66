/*
 * Shows the details of one article. It takes the article id from an intent extra or from a
 * push-notification JSON payload, requests the details through a Retrofit ApiService, and fills
 * the title, date, center heading and a WebView body. A LoadingOrErrorView shows loading while the
 * request runs and an error state on any failure, and its retry hook fetches again. When the
 * response marks the article as voiced, a speech button drives one MediaPlayer through load, pause
 * and resume, and onDestroy stops and releases it. A back button closes the page, and a call
 * button starts a phone call once permission is held.
 */
package com.evlenix.fulidashi.kotlin.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.ArticleDetailsModel;
import com.evlenix.fulidashi.mvp.model.LatestReleaseDetailsModel;
import com.evlenix.fulidashi.mvp.utils.SmileNetWork;
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductTrackingDetailsActivity extends BasicActivity implements LoadingOrErrorView.LoadingOrErrorViewListener, View.OnClickListener {

    public static final int KEY_SOURCE_LATEST = 1;
    public static final int KEY_SOURCE_OTHER = 2;

    /**
     * Keys read from the notification JSON. msg_id is read twice: once at the top level, and once
     * inside the parsed n_extras object, where it becomes the article id.
     */
    private static final String KEY_WHICH_PUSH_SDK = "rom_type"; // 推送平台
    private static final String KEY_TITLE = "n_title"; // 标题
    private static final String KEY_CONTENT = "n_content"; // 内容
    private static final String KEY_EXTRAS = "n_extras"; // 附加字段
    private static final String KEY_MSGID = "msg_id";

    /**
     * Extra keys that callers put in the starting intent.
     */
    public static final String ARTICLE_KEY_SOURCE = "article_key_source";
    public static final String ARTICLE_ID = "article_id";
    public static final String ARTICLE_BANNER_NAME = "article_banner_name";

    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Despite its name, this is a LoadingOrErrorView. A successful load hides it, and every
     * failure path makes it visible in its error state.
     */
    @BindView(R.id.progressBar)
    LoadingOrErrorView progressBar;
    /**
     * The panel that authorityVisible shows in place of the article content.
     */
    @BindView(R.id.view_authority)
    LinearLayout viewAuthority;

    @BindView(R.id.speech_view)
    LinearLayout mLlVoice;
    @BindView(R.id.speech_iv)
    ImageView mIvVoice;

    private ApiService service;

    /**
     * Created in initView and set to null in onDestroy. voicePaused tells a paused player, which
     * should resume, apart from an idle or finished one, which must be reset and loaded again.
     */
    private MediaPlayer mediaPlayer;
    private boolean voicePaused;

    /**
     * Stays null if neither the notification nor the intent supplies an id, and it is passed to
     * the request as it is.
     */
    private String articleId;

    private String userId;

    private String topName;

    private String bannerId;

    /**
     * Audio source taken from the last successful article response. While it is null, a tap on the
     * speech button does nothing.
     */
    private String voice;

    private static final String TAG = "ArticleDetailsActivity";

    @Override
    protected void initView() {
        // Binding must come first, because every @BindView field below is null until it runs.
        ButterKnife.bind(this);
        service = RetrofitGenerator.createService(ApiService.class);
        // Created here so that both onClick and onDestroy can rely on it.
        mediaPlayer = new MediaPlayer();
        // 分析Intent携带的通知信息
        handleOpenClick();

        Intent intent = getIntent();
        if (intent != null) {
            // handleOpenClick has already run, so an ARTICLE_ID extra replaces an id taken from
            // the notification. If the extra is absent, the notification id is kept.
            if (intent.getStringExtra(ARTICLE_ID) != null) {
                articleId = intent.getStringExtra(ARTICLE_ID);
            }

            topName = intent.getStringExtra(ARTICLE_BANNER_NAME);
            if (!TextUtils.isEmpty(topName)) {
                tvCenterTitle.setText(topName);
            }

            // Falls back to -1 when the extra is missing, which is the same as the field's initial
            // value.
            source = intent.getIntExtra(ARTICLE_KEY_SOURCE, -1);
        }
        // An empty string when no user id is stored.
        userId = SPUtils.getInstance(this).getSP().getString("userid", "");
        // The WebView settings are applied before the fetch, so the HTML that the callback loads
        // runs under them.
        initWebViewSettings(webView);
        fetchArticleDetails();
        progressBar.setLoadingOrErrorViewListener(this);
        // Loading stays on screen until a callback hides it or switches it to the error state.
        progressBar.showLoading();
        line.setVisibility(View.INVISIBLE);
        mLlVoice.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_details;
    }

    /**
     * Looks for the payload in the intent's data URI first, and falls back to the "JMessageExtra"
     * string extra. For example, {"n_extras":"{\"msg_id\":\"42\"}"} sets articleId to "42". If
     * n_extras is missing, optString returns "", new JSONObject("") throws, the error is logged,
     * and articleId is left unchanged.
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");
        String content = "";

        if (getIntent().getData() != null) {
            content = getIntent().getData().toString();
        }

        if (TextUtils.isEmpty(content) && getIntent().getExtras() != null) {
            content = getIntent().getExtras().getString("JMessageExtra");
        }

        Log.w(TAG, "msg\u00a0content\u00a0is\u00a0" + content);

        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                String msgId = jsonObject.optString(KEY_MSGID);
                // optInt returns 0 when the key is absent, and 0 maps to the default name in
                // getPushSDKName.
                byte platform = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
                String title = jsonObject.optString(KEY_TITLE);
                String msgContent = jsonObject.optString(KEY_CONTENT);
                String extras = jsonObject.optString(KEY_EXTRAS);
                StringBuilder sb = new StringBuilder();
                sb.append("msgId:").append(msgId).append("\n")
                        .append("title:").append(title).append("\n")
                        .append("content:").append(msgContent).append("\n")
                        .append("extras:").append(extras).append("\n")
                        .append("platform:").append(getPushSDKName(platform));

                JSONObject obj = new JSONObject(extras);
                // If extras is valid JSON but has no msg_id, optString yields "", and that empty
                // id replaces any earlier one.
                articleId = obj.optString(KEY_MSGID);
            } catch (JSONException e) {
                Log.w(TAG, "parse\u00a0notification\u00a0error");
            }
        }
    }

    /**
     * Requests the details together with userId. Content is shown only when both isSuccess and
     * isPower are true. A null body or a false flag shows the authority panel instead. An HTTP
     * error shows a toast with the status code plus the error view, while a network failure shows
     * only the error view and leaves the authority panel as it was.
     */
    private void fetchNewsDetails() {
        service.fetchNewsDetails(userId, articleId).enqueue(new Callback<LatestReleaseDetailsModel>() {
            @Override
            public void onResponse(Call<LatestReleaseDetailsModel> call, Response<LatestReleaseDetailsModel> response) {
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    LatestReleaseDetailsModel model = response.body();
                    if (model == null) {
                        authorityVisible(View.VISIBLE, View.GONE);
                        return;
                    }
                    if (model.isSuccess() && model.isPower()) {
                        line.setVisibility(View.VISIBLE);
                        tvTitle.setText(model.getTitle());
                        tvDate.setText(model.getCreateTimeStr1());

                        bannerId = model.getBannerId();
                        topName = model.getBannerName();
                        tvCenterTitle.setText(topName);
                        // The base URL is what relative image and file paths in the returned HTML
                        // resolve against.
                        webView.loadDataWithBaseURL("http://files.example/UploadFile", model.getContentText(), "text/html", "utf-8", null);
                        authorityVisible(View.GONE, View.VISIBLE);
                    } else {
                        authorityVisible(View.VISIBLE, View.GONE);
                    }
                } else {
                    ToastUtil.showToast(ProductTrackingDetailsActivity.this, "请求失败：" + response.code());
                    authorityVisible(View.VISIBLE, View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.showError();
                }
            }

            @Override
            public void onFailure(Call<LatestReleaseDetailsModel> call, Throwable t) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.showError();
            }
        });
    }

    /**
     * The first value applies to the authority panel and the second to the title, date, WebView
     * and separator. Callers pass opposite values, so (VISIBLE, GONE) shows only the panel and
     * (GONE, VISIBLE) shows only the article.
     */
    private void authorityVisible(int authority, int content) {
        viewAuthority.setVisibility(authority);
        tvTitle.setVisibility(content);
        tvDate.setVisibility(content);
        webView.setVisibility(content);
        line.setVisibility(content);
    }

    /**
     * A null body, isSuccess false, a non-2xx code and a network failure all end in the same
     * visible error state, from which onRetry can fetch again. On success the heading is first set
     * to the article title, and setListTopTitle may then replace it.
     */
    private void fetchArticleDetails() {
        Log.e("articleId->", articleId + "");
        service.fetchProductTrackingDetails(articleId).enqueue(new Callback<ArticleDetailsModel>() {
            @Override
            public void onResponse(Call<ArticleDetailsModel> call, Response<ArticleDetailsModel> response) {
                if (response.isSuccessful()) {
                    ArticleDetailsModel model = response.body();
                    if (model == null) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.showError();
                        return;
                    }
                    if (model.isSuccess()) {
                        progressBar.setVisibility(View.GONE);
                        line.setVisibility(View.VISIBLE);
                        tvTitle.setText(model.getTitle());
                        tvDate.setText(model.getCreateTimeStr1());
                        bannerId = model.getBannerId();
                        topName = model.getTitle();
                        tvCenterTitle.setText(topName);
                        setListTopTitle();
                        String isVoice = model.getIsVoice();
                        // A null isVoice or "N" hides the speech button, and any other value shows
                        // it.
                        mLlVoice.setVisibility(isVoice == null || "N".equals(isVoice) ? View.GONE : View.VISIBLE);
                        // The voice source is stored even when the button is hidden.
                        voice = model.getVoice();
                        // getHtmlData wraps the body so that it fits the device width before it is
                        // loaded.
                        webView.loadDataWithBaseURL("http://files.example/UploadFile", getHtmlData(model.getContentText()), "text/html", "utf-8", null);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.showError();
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.showError();
                }
            }

            @Override
            public void onFailure(Call<ArticleDetailsModel> call, Throwable t) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.showError();
            }
        });
    }

    private int source = -1;

    /**
     * Enables JavaScript and DOM storage, and allows zoom by gesture with the on-screen controls
     * hidden. Media can start without a user gesture.
     */
    private void initWebViewSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        // 设置与Js交互的权限
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);// 自动加载图片

        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true);// 设置出现缩放工具
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(false);

        settings.setUseWideViewPort(false);
        settings.setPluginState(WebSettings.PluginState.ON);

        // 允许webview访问文件数据
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);

        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * A null bannerId leaves the heading as the caller set it. Any of the four listed ids replaces
     * it with a fixed label, and every other id restores topName.
     */
    private void setListTopTitle() {
        if (bannerId == null) {
            return;
        }
        if (bannerId.equals("b2937768-8205-4af8-a93f-04aceaa406e8")
                || bannerId.equals("d3df877b-65c1-45d3-9832-025a23797948")
                || bannerId.equals("6d703133-2922-480e-a3e2-0269f4ff92b8")
                || bannerId.equals("69f0da6a-8639-4409-942f-026a07efca88")) {
            tvCenterTitle.setText("研究报告");
        } else {
            tvCenterTitle.setText(topName);
        }
    }

    /**
     * The viewport is fixed to the device width with user scaling turned off. Images keep their
     * natural size, and their height is forced to auto so the aspect ratio holds under any inline
     * size. A null body is concatenated as the text "null".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{width:auto; height:auto!important;}</style></head><body>";
        return head + bodyHTML + "</body></html>";
    }

    /**
     * ButterKnife routes the back and call views here, while the speech view goes to onClick.
     */
    @OnClick({R.id.iv_back, R.id.call_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.call_view:
                // The request code 100 is the one onRequestPermissionsResult checks. Any exception
                // from starting the call is swallowed, so the page stays as it is.
                if (PermissionUtilsLi.hasCallPermission(this, 100)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + "01234567890");
                        intent.setData(data);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and only a denial produces a message.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showToast(this, "您拒绝了应用拨打电话的权限，无法在此联系客服");
            }
        }

    }

    /**
     * When offline, loading shows for 500 ms before the error returns, so the tap still gives
     * visible feedback. When online, the article request is made again.
     */
    @Override
    public void onRetry() {
        if (!SmileNetWork.isConnected(this)) {
            progressBar.showLoading();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.showError();
                }
            }, 500);
        } else {
            fetchArticleDetails();
        }
    }

    /**
     * Each tap moves the player between three states. If it is playing, it pauses and is marked
     * paused. If it is marked paused, it resumes. Otherwise it is reset, loaded from voice and
     * started once preparation finishes. Completion only swaps the icon and leaves voicePaused
     * false, so the next tap reloads the audio from the start.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.speech_view:
                if (voice == null) {
                    return;
                }
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    voicePaused = true;
                    mIvVoice.setImageResource(R.mipmap.voice_pause);
                } else if (voicePaused) {
                    voicePaused = false;
                    mediaPlayer.start();
                    mIvVoice.setImageResource(R.mipmap.voice_playing);
                } else {
                    // reset returns the player to the idle state, which setDataSource needs after
                    // a previous playback, completion or stop.
                    mediaPlayer.reset();
                    try {
                        mediaPlayer.setDataSource(voice);
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mediaPlayer.start();
                                mIvVoice.setImageResource(R.mipmap.voice_playing);
                            }
                        });
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mIvVoice.setImageResource(R.mipmap.voice_pause);
                            }
                        });
                    } catch (IOException e) {
                        // A failed setDataSource is only printed, and the icon keeps its current
                        // image.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Acts only while audio is playing, so a paused player is left paused.
     */
    public void stopMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mIvVoice.setImageResource(R.mipmap.voice_pause);
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before release, and the field is set to null so that any later null
        // check sees the player as gone.
        stopMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 获取推送平台
     */
    private String getPushSDKName(byte platform) {
        // Turns the platform code from the payload into a lowercase label. Codes 1 to 5 and 8 have
        // their own labels, and every other value, including 0, 6 and 7, falls to the default.
        String name;
        switch (platform) {
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 5:
                name = "vivo";
                break;
            case 8:
                name = "fcm";
                break;
            default:
                name = "jpush";
        }
        return name;
    }

}
