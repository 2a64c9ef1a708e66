/*
 * Shows one article opened from a push notification or an intent, with an optional audio reading.
 * initView first pulls an article id out of the notification payload and lets an "article_id"
 * intent extra override it. It then requests the article and fills the title bar, title, date and
 * WebView when the callback arrives. The loading/error view drives retries through onRetry, which
 * refetches the same id. One MediaPlayer, created in initView, is shared by the voice toggle,
 * stopMediaPlayer and onDestroy, which releases it.
 */
package com.evlenix.fulidashi.mvp.ui;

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

public class PushDetailsActivity extends BasicActivity implements LoadingOrErrorView.LoadingOrErrorViewListener, View.OnClickListener {

    private static final String TAG = "ArticleDetailsActivity";
    //极光推送消息key
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";

    public static final String ARTICLE_ID = "article_id";
    public static final String ARTICLE_KEY_SOURCE = "article_key_source";
    public static final String ARTICLE_BANNER_NAME ="article_banner_name";

    /**
     * Values expected under ARTICLE_KEY_SOURCE; source keeps -1 when that extra is absent.
     */
    public static final int KEY_SOURCE_LATEST = 1;
    public static final int KEY_SOURCE_OTHER = 2;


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
    @BindView(R.id.progress_bar)
    LoadingOrErrorView progressBar;
    @BindView(R.id.view_authority)
    LinearLayout viewAuthority;
    @BindView(R.id.speech_view)
    LinearLayout mLlVoice;
    @BindView(R.id.speech_iv)
    ImageView mIvVoice;
    private String userId;
    private String articleId;
    private String topName;
    private String bannerId;
    private int source = -1;
    private ApiService service;
    /**
     * Audio URL from the fetched article; while it is null, taps on the voice button do nothing.
     */
    private String voice;
    /**
     * True only between a pause tap and the next tap, so that tap resumes instead of restarting.
     */
    private boolean voicePaused;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_details;
    }


    @Override
    protected void initView() {
        // Must run first: every bound view field used below is null until it does.
        ButterKnife.bind(this);

        service = RetrofitGenerator.createService(ApiService.class);

        // Created once here; onClick reuses it for every play and onDestroy releases it.
        mediaPlayer = new MediaPlayer();

        // Runs before the extras are read, so an "article_id" extra, when present, replaces the id
        // taken from the notification.
        handleOpenClick();

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("article_id") != null) {
                articleId = intent.getStringExtra("article_id");
            }
            topName=intent.getStringExtra(ARTICLE_BANNER_NAME);
            if (!TextUtils.isEmpty(topName)) {
                tvCenterTitle.setText(topName);
            }
            source = intent.getIntExtra(ARTICLE_KEY_SOURCE, -1);

        }

        // Empty string when no user id is stored; only fetchNewsDetails sends it.
        userId = SPUtils.getInstance(this).getSP().getString("userid", "");

        initWebViewSettings(webView);

        // The request is asynchronous, so the loading state set below is what shows until the
        // callback replaces it.
        fetchArticleDetails();

        //设置监听
        progressBar.setLoadingOrErrorViewListener(this);
        progressBar.showLoading();
        line.setVisibility(View.INVISIBLE);
        //语音播放点击
        mLlVoice.setOnClickListener(this);

    }

    /**
     * Treats the notification payload as JSON, taking the intent's data URI string first and the
     * "JMessageExtra" extra only when that is empty. Its "n_extras" field is itself a JSON string,
     * and the article id is that inner object's "msg_id"; for example
     * {"n_extras":"{\"msg_id\":\"42\"}"} gives articleId "42". If either level fails to parse,
     * including a missing n_extras where optString yields "", the JSONException is logged and
     * articleId is left unchanged.
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");

        String msg = "";

        if (getIntent().getData() != null) {
            msg = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(msg) && getIntent().getExtras() != null) {
            msg = getIntent().getExtras().getString("JMessageExtra");
        }

        Log.w(TAG, "msg\u00a0content\u00a0is\u00a0" + msg);
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject jo = new JSONObject(msg);
                String msgId = jo.optString(KEY_MSGID);
                // optInt gives 0 when the field is missing, and the byte cast keeps only the low 8
                // bits, so 264 becomes 8.
                byte platform = (byte) jo.optInt(KEY_WHICH_PUSH_SDK);
                String title = jo.optString(KEY_TITLE);
                String content = jo.optString(KEY_CONTENT);
                String extras = jo.optString(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder()
                        .append("msgId:").append(String.valueOf(msgId)).append("\n")
                        .append("title:").append(String.valueOf(title)).append("\n")
                        .append("content:").append(String.valueOf(content)).append("\n")
                        .append("extras:").append(String.valueOf(extras)).append("\n")
                        .append("platform:").append(getPushSDKName(platform));

                JSONObject extrasJo = new JSONObject(extras);
                // If the inner object lacks "msg_id", optString sets articleId to an empty string
                // rather than null.
                articleId = extrasJo.optString(KEY_MSGID);

            } catch (JSONException e) {
                Log.w(TAG, "parse\u00a0notification\u00a0error");
            }
        }
    }

    /**
     * 获取最新发布详情
     */
    private void fetchNewsDetails() {
        // Sends the user id with the article id and shows the article only when the body reports
        // both success and isPower; a null body or a false flag shows the no-permission panel
        // instead. An HTTP error toasts the status code and shows both that panel and the error
        // view, while a transport failure shows only the error view.
        service.fetchNewsDetails(userId, articleId).enqueue(new Callback<LatestReleaseDetailsModel>() {
            @Override
            public void onResponse(Call<LatestReleaseDetailsModel> call, Response<LatestReleaseDetailsModel> response) {
                if (response.isSuccessful()) {
                    // The loading view is hidden before the body is checked, so a null body leaves
                    // only the no-permission panel on screen.
                    progressBar.setVisibility(View.GONE);
                    LatestReleaseDetailsModel articleDetailsModel = response.body();
                    if (articleDetailsModel == null) {
                        authorityVisible(View.VISIBLE, View.GONE);
                        return;
                    }

                    if (articleDetailsModel.isSuccess() && articleDetailsModel.isPower()) {
                        line.setVisibility(View.VISIBLE);
                        tvTitle.setText(articleDetailsModel.getTitle());
                        tvDate.setText(articleDetailsModel.getCreateTimeStr1());

                        bannerId = articleDetailsModel.getBannerId();
                        topName = articleDetailsModel.getBannerName();
                        tvCenterTitle.setText(topName);


                        // The content goes in unwrapped here, unlike fetchArticleDetails, which
                        // passes it through getHtmlData; relative image paths resolve against the
                        // base URL.
                        webView.loadDataWithBaseURL("http://files.example/UploadFile", articleDetailsModel.getContentText(), "text/html", "utf-8", null);

                        authorityVisible(View.GONE, View.VISIBLE);
                    } else {
                        authorityVisible(View.VISIBLE, View.GONE);
                    }
                } else {
                    ToastUtil.showToast(PushDetailsActivity.this, "请求失败：" + response.code());

                    authorityVisible(View.VISIBLE, View.GONE);

                    //设置失败显示情况
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.showError();
                }
            }

            @Override
            public void onFailure(Call<LatestReleaseDetailsModel> call, Throwable t) {
                //设置失败显示情况
                progressBar.setVisibility(View.VISIBLE);
                progressBar.showError();
            }
        });
    }

    /**
     * 当用户没有权限的时候隐藏的界面
     *
     * @param authorityVisibility 用户没有权限
     * @param articleVisibility   用户有权限
     */
    private void authorityVisible(int authorityVisibility, int articleVisibility) {
        // Callers pass opposite values: (VISIBLE, GONE) shows the no-permission panel and hides
        // title, date, WebView and divider, and (GONE, VISIBLE) does the reverse.
        viewAuthority.setVisibility(authorityVisibility);

        tvTitle.setVisibility(articleVisibility);
        tvDate.setVisibility(articleVisibility);
        webView.setVisibility(articleVisibility);
        line.setVisibility(articleVisibility);
    }

    /**
     * Loads the pushed article by id only, with no user id. A response that is not successful
     * shows the error view.
     */
    private void fetchArticleDetails() {


        Log.e("articleId->", "" + articleId);

        // Only the article id is sent, so userId plays no part here. On success the title bar
        // first gets the article title, which setListTopTitle may then replace based on bannerId.
        service.fetchPushDetails( articleId).enqueue(new Callback<ArticleDetailsModel>() {
            @Override
            public void onResponse(Call<ArticleDetailsModel> call, Response<ArticleDetailsModel> response) {

                if (response.isSuccessful()) {
                    ArticleDetailsModel articleDetailsModel = response.body();
                    // A successful HTTP reply with no body is handled the same as a failure.
                    if (articleDetailsModel == null) {
                        //设置失败显示情况
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.showError();
                        return;
                    }

                    if (articleDetailsModel.isSuccess()) {
                        progressBar.setVisibility(View.GONE);
                        line.setVisibility(View.VISIBLE);
                        tvTitle.setText(articleDetailsModel.getTitle());
                        tvDate.setText(articleDetailsModel.getCreateTimeStr1());

                        bannerId = articleDetailsModel.getBannerId();
                        // The title bar uses the article title here, not the banner name that
                        // fetchNewsDetails uses.
                        topName = articleDetailsModel.getTitle();
                        tvCenterTitle.setText(topName);
                        // Must follow the bannerId and topName assignments above, since it reads
                        // both.
                        setListTopTitle();


                        String isVoice = articleDetailsModel.getIsVoice();
                        // Any value other than null or "N", including "" or "Y", shows the voice
                        // button.
                        mLlVoice.setVisibility(isVoice == null || "N".equals(isVoice) ? View.GONE : View.VISIBLE);
                        voice = articleDetailsModel.getVoice();

                        // getHtmlData wraps the fragment so it lays out at device width with
                        // proportional images; relative paths resolve against the base URL.
                        webView.loadDataWithBaseURL("http://files.example/UploadFile",
                                getHtmlData(articleDetailsModel.getContentText()), "text/html", "utf-8", null);

                    } else {
                        //设置失败显示情况
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.showError();
                    }
                } else {
                    //设置失败显示情况
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.showError();
                }
            }

            @Override
            public void onFailure(Call<ArticleDetailsModel> call, Throwable t) {
                //设置失败显示情况
                progressBar.setVisibility(View.VISIBLE);
                progressBar.showError();
            }
        });
    }


    private void initWebViewSettings(WebView webView) {
        // Pinch zoom is allowed while the on-screen zoom buttons stay hidden. Wide viewport and
        // overview mode are off, so pages lay out at the WebView's own width, matching the
        // device-width viewport tag from getHtmlData.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //启用JavaScript
        webSettings.setLoadsImagesAutomatically(true);//自动加载图片
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        // Lets page media start without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * 根据bannerId设置标题名称
     */
    private void setListTopTitle() {
        // With no banner id the title bar keeps whatever text it already has.
        if (bannerId == null) return;

        // These four banner ids share one fixed label; any other id shows topName.
        if (bannerId.equals("b2937768-8205-4af8-a93f-04aceaa406e8") ||
                bannerId.equals("d3df877b-65c1-45d3-9832-025a23797948") ||
                bannerId.equals("6d703133-2922-480e-a3e2-0269f4ff92b8") ||
                bannerId.equals("69f0da6a-8639-4409-942f-026a07efca88")) {
            tvCenterTitle.setText("研究报告");
        } else {
            tvCenterTitle.setText(topName);
        }
    }

    /**
     * The viewport tag fixes the scale at 1.0 and turns off page zoom; the img rule forces height
     * auto so images keep their proportions.
     */
    private String getHtmlData(String bodyHTML) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{width:auto; height:auto!important;}</style></head><body>" + bodyHTML + "</body></html>";
    }

    @OnClick({R.id.iv_back, R.id.tv_customer_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_customer_phone:
                // 100 is the request code matched in onRequestPermissionsResult. When the check
                // returns false this tap does nothing more, so after granting the user must tap
                // again.
                if (PermissionUtilsLi.hasCallPermission(this, 100)) {
                    // Any exception from starting the call is swallowed, so a failed call start is
                    // silent.
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:01234567890"));
                        startActivity(intent);
                    } catch (Exception ignored) {

                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a denial is reported; a grant does not place the call from here.
        if (requestCode == 100) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showToast(PushDetailsActivity.this, "您拒绝了应用拨打电话的权限，无法在此联系客服");
            }
        }
    }


    @Override
    public void onRetry() {
        // Without a connection it skips the request and shows loading for 500 ms before returning
        // to the error state, so a retry tap still gives visible feedback.
        if (!SmileNetWork.isConnected(this)) {
            progressBar.showLoading();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.showError();
                }
            }, 500);
        } else {
            // Retries the push-article request, not fetchNewsDetails.
            fetchArticleDetails();
        }
    }

    /**
     * Non-null from initView until onDestroy sets it to null.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.speech_view) {
            if (voice == null) return;
            // A second tap pauses; a tap while paused resumes where it stopped.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {  //如果实例化了并在播放
                mediaPlayer.pause();
                voicePaused = true;
                mIvVoice.setImageResource(R.mipmap.voice_pause);
            } else if (voicePaused) {
                voicePaused = false;
                mediaPlayer.start();
                mIvVoice.setImageResource(R.mipmap.voice_playing);
            } else {
                // Fresh start: after a clip completes voicePaused is still false, so the next tap
                // lands here and replays from the beginning.
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(voice);
                    // Preparation is asynchronous; playback and the playing icon come from
                    // onPrepared.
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
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mIvVoice.setImageResource(R.mipmap.voice_pause);
                        }
                    });
                } catch (IOException e) {
                    // A bad data source only prints the stack trace, and the icon stays as it was.
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 停止音频
     */
    public void stopMediaPlayer() {
        // A paused player is not playing, so it is left alone here; onDestroy still releases it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mIvVoice.setImageResource(R.mipmap.voice_pause);
        }
    }

    @Override
    protected void onDestroy() {
        stopMediaPlayer();
        // Release after stopping, then null the field so later checks see no player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Turns the numeric platform code into a label for the log text. Codes 0 to 5 and 8 have their
     * own names; every other value, 6 and 7 included, falls back to the same label as 0.
     */
    private String getPushSDKName(byte sdk) {
        String name = "jpush";
        switch (sdk) {
            case 0:
                name = "jpush";
                break;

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
