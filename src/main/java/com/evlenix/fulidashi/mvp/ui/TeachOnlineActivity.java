/*
 * Live-stream entry screen gated by an authority check. initView binds the views and calls
 * checkAuthority with "04". Only a non-empty list reveals the content and triggers fetchLiveUrl,
 * which stores the stream URL and title and fills the captions. Clicks go through onViewClicked:
 * play needs a stored URL, more opens the prompt history, the two call views dial, and back
 * finishes.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.kotlin.activity.LivePromptHistroyActivity;
import com.evlenix.fulidashi.activity.PlayerActivity;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.kotlin.SimpleCallback;
import com.evlenix.fulidashi.kotlin.util.TextUtil;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.AuthorityModel;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 在线直播：有权限时显示直播入口（GetAppUrl 的 liveFLVUrl），否则显示开通提示
 */
public class TeachOnlineActivity extends BasicActivity {
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.view_authority)
    LinearLayout mViewAuthority;
    @BindView(R.id.view_container)
    ScrollView viewContainer;
    @BindView(R.id.toolbar_title_tv)
    TextView tvCenterTitle;
    @BindView(R.id.ll_live_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_call1)
    TextView tvCall;
    private String liveUrl, liveTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teach_online;
    }

    @Override
    protected void initView() {
        // Must come first: the @BindView fields stay null until bind runs, and bind also wires the
        // @OnClick ids.
        ButterKnife.bind(this);
        tvCenterTitle.setText("在线直播");
        String userId = SPUtils.getInstance(this).getSP().getString("userid", "");
        RetrofitGenerator.createService(ApiService.class).checkAuthority(userId, "04").enqueue(new Callback<List<AuthorityModel>>() {
            @Override
            public void onResponse(Call<List<AuthorityModel>> call, Response<List<AuthorityModel>> response) {
                List<AuthorityModel> list = response.body();
                // An empty or missing list leaves the authority panel showing and no URL is
                // fetched, so play only shows the no-live toast.
                if (list != null && list.size() > 0) {
                    mViewAuthority.setVisibility(View.GONE);
                    viewContainer.setVisibility(View.VISIBLE);
                    fetchLiveUrl();
                }
            }

            @Override
            public void onFailure(Call<List<AuthorityModel>> call, Throwable t) {
                ToastUtil.showToastWithNetError(TeachOnlineActivity.this);
            }
        });
    }

    private void fetchLiveUrl() {
        RetrofitGenerator.createMapService(ApiService.class).getAppUrl("a").enqueue(new SimpleCallback<Map<String, Object>>(this) {
            @Override
            public void onSuccessResponse(Map<String, ?> result) {
                // Both stay null until this response arrives; onViewClicked checks liveUrl before
                // starting playback.
                liveUrl = TextUtil.INSTANCE.getTextToString(result.get("liveFLVUrl"));
                liveTitle = TextUtil.INSTANCE.getTextToString(result.get("Title"));
                ((TextView) findViewById(R.id.tv_live_title)).setText(TextUtils.isEmpty(liveUrl) ? "暂无直播" : liveTitle);
                ((TextView) findViewById(R.id.tv_live_time)).setText(TextUtil.INSTANCE.getTextToString(result.get("CreateTime")) + " 16:00-17:00");
            }
        });
    }

    @OnClick({R.id.rl_play, R.id.tv_more, R.id.tv_call1, R.id.iv_back, R.id.call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_play:
                if (TextUtils.isEmpty(liveUrl)) {
                    ToastUtil.showToast(this, "暂无直播");
                    return;
                }
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putExtra(PlayerActivity.VIDEO_URL, liveUrl);
                intent.putExtra(PlayerActivity.VIDEO_TITLE, liveTitle);
                intent.putExtra(PlayerActivity.VIDEO_TYPE, 2);
                startActivity(intent);
                break;
            case R.id.tv_more:
                startActivity(new Intent(this, LivePromptHistroyActivity.class));
                break;
            case R.id.tv_call1:
            // Both call views share this branch and dial the same number once permission is held.
            case R.id.call:
                if (PermissionUtilsLi.hasCallPermission(this, 100)) {
                    // Any exception from starting the call is caught and dropped, so the tap then
                    // does nothing visible.
                    try {
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:075500000000")));
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
