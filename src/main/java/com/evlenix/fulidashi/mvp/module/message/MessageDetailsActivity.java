/*
 * Shows one message in full. initData reads the list item from the launching Intent and keeps its
 * id and banner name. initView sets up the WebView, shows the banner name as a provisional header
 * and asks the presenter to load. The presenter answers through the contract: setAuthority chooses
 * between the restricted panel and the article views, onResponseSuccess fills the title, date and
 * HTML body, and onResponseFailure turns the loading view into an error view whose retry runs the
 * load again. articleId must be set before presenter.start(), because the request reads it through
 * getArticleId.
 */
package com.evlenix.fulidashi.mvp.module.message;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.mvp.model.MessageDetailsModel;
import com.evlenix.fulidashi.mvp.model.MessageModel;
import com.evlenix.fulidashi.mvp.utils.SmileNetWork;
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;
import com.evlenix.fulidashi.utils.ToastUtil;

/**
 * 功能:消息内容界面
 */


public class MessageDetailsActivity extends BasicActivity implements MessageDetailsContract.View, LoadingOrErrorView.LoadingOrErrorViewListener {
    /**
     * Intent extra key; the caller stores a Serializable MessageModel.ValueBean under it, and
     * initData casts it back.
     */
    public static final String KEY_ARTICLE = "key_article";
    private static final String KEY_ARTICLE_TITLE = "key_article_title";
    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.webView)
    WebView wvContent;
    @BindView(R.id.view_authority)
    LinearLayout viewAuthority;
    @BindView(R.id.progressBar)
    LoadingOrErrorView progressBar;

    /**
     * Assigned in initData and again by setPresenter from the presenter's constructor; both hold
     * the same instance.
     */
    private MessageDetailsContract.Presenter presenter;
    private Context mContext;

    //数据变量
    private MessageModel.ValueBean valueBean = null;
    private String title = "";
    private String articleTitle = "";
    private String content = "";

    /**
     * Sent as the article id of the detail request; it stays empty until initData copies it from
     * the Intent.
     */
    private String articleId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_details;
    }

    @Override
    protected void initData() {
        mContext = this;
        presenter = new MessageDetailsPresenter(this);
        Intent intent = getIntent();
        if (null != intent) {
            // The extra must be a MessageModel.ValueBean stored under KEY_ARTICLE; its fields seed
            // the provisional header and the request id.
            valueBean = (MessageModel.ValueBean) intent.getSerializableExtra(KEY_ARTICLE);
            title = valueBean.getTitle();
            articleTitle = valueBean.getBannerName();
            content = valueBean.getContentText();
            articleId = valueBean.getId();
        }
    }

    @Override
    protected void initView() {
        // Must run before any bound field is touched, since it fills the @BindView fields through
        // MessageDetailsActivity_ViewBinding.
        ButterKnife.bind(this);
        // 设置WebView
        WebSettings settings = wvContent.getSettings();
        settings.setJavaScriptEnabled(true);
        //是否允许自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //设置支持缩放
        settings.setSupportZoom(true);
        //设置显示缩放按钮，false不显示
        settings.setBuiltInZoomControls(true);
        //不显示webview缩放按钮
        settings.setDisplayZoomControls(false);
        // Replaces the layout's header only when the list item carried a banner name; a successful
        // load overwrites it with the server's banner name.
        if (!TextUtils.isEmpty(articleTitle)) {

            tvCenterTitle.setText(articleTitle);
        }

        // enqueue delivers its callbacks on the main thread after this method returns, so the
        // showLoading below is always in place before a result can hide it.
        presenter.start();

        progressBar.setLoadingOrErrorViewListener(this);
        progressBar.showLoading();
    }

    private String getHtmlData(String bodyHTML) {
        String head = "<html><head>" +
                "<meta name=\"viewport\"" + " content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " + "" +
                "<style>img{width:auto; height:auto!important;}</style>" + "</head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_call:
                // Request code 100 is the value matched in onRequestPermissionsResult; while this
                // returns false, no call is placed.
                boolean b = PermissionUtilsLi.hasCallPermission(this, 100);
                if (b) {
                    try {
                        // ACTION_CALL dials at once without the dialer's confirmation, which is
                        // why the permission check comes first.
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:01234567890")));
                    } catch (Exception e) {

                    }
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //表示消息的权限回调
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result of request 100 is checked; a grant does nothing more, so the user
        // taps call again.
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.showToast(this, "您拒绝了应用拨打电话的权限，无法在此联系客服");
                }
            }
        }
    }

    @Override
    public String getArticleId() {
        return articleId;
    }

    @Override
    public Context fetchContext() {
        return mContext;
    }

    @Override
    public void setAuthority(boolean authority) {
        // true shows the title, date, body and divider and hides the restricted panel; false does
        // the reverse. Both cases hide the loading view.
        if (authority) {
            authorityVisible(View.GONE, View.VISIBLE);
        } else {
            authorityVisible(View.VISIBLE, View.GONE);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponseSuccess(MessageDetailsModel result) {
        tvCenterTitle.setText(result.getBannerName());
        tvTitle.setText(result.getTitle());
        tvDate.setText(result.getCreateTimeStr1());
        // Relative image and link paths in the returned HTML resolve against this fixed base URL.
        wvContent.loadDataWithBaseURL("http://files.example/UploadFile", result.getContentText(), "text/html", "utf-8", null);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(MessageDetailsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseFailure(String msg, int statusCode) {
        // Shown again because setAuthority or an earlier success may have hidden it.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.showError();
    }

    /**
     * The first argument goes to the restricted panel, the second to the title, date, web view and
     * divider, so the two groups are always toggled together.
     */
    private void authorityVisible(int authorityVisibility, int otherVisibility) {
        viewAuthority.setVisibility(authorityVisibility);
        tvTitle.setVisibility(otherVisibility);
        tvDate.setVisibility(otherVisibility);
        wvContent.setVisibility(otherVisibility);
        line.setVisibility(otherVisibility);

    }

    /**
     * Offline, it shows loading and switches to the error after 500 ms without sending a request,
     * giving visible feedback. Online, it reruns the fetch but leaves the view in its error state
     * until a result arrives.
     */
    @Override
    public void onRetry() {
        boolean connected = SmileNetWork.isConnected(this);
        if (!connected) {
            progressBar.showLoading();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.showError();
                }
            }, 500);
        }else {
            presenter.start();
        }
    }
}
