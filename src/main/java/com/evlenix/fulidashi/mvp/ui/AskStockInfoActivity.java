/*
 * Shows one question and its answer, passed in by the caller, and manages the like state through
 * two requests. initView and setListener read fields set in initData, and setListener uses tvLike
 * from initView, so the base class must call them in that order. initView fills the texts and
 * fetches the current count; each tap on tvLike sends the like request. Both responses go through
 * showLike, so the like view shows only values the server returned.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.AskStockAwesomeModel;
import com.evlenix.fulidashi.mvp.model.AskStockListModel;
import com.evlenix.fulidashi.mvp.model.AskstockContentModel;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One question and its full answer (extra KEY_ASK_INFO, a list row the user may read); the like count comes from
 * GetPayAiskingStockContent and a tap on it toggles the like (GetAddAiskingStock).
 */
public class AskStockInfoActivity extends BasicActivity {
    private AskStockListModel.ValueBean info;
    private ApiService service;
    private String userId;
    private TextView tvLike;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_stock_info;
    }

    @Override
    protected void initData() {
        // Must be present: initView reads info without a null check.
        info = (AskStockListModel.ValueBean) getIntent().getSerializableExtra("KEY_ASK_INFO");
        service = RetrofitGenerator.createService(ApiService.class);
        userId = SPUtils.getInstance(this).getSP().getString("userid", "");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_ask)).setText(info.getAskContent());
        ((TextView) findViewById(R.id.tv_teacher)).setText(info.getTeacherName() + "  " + info.getPosition());
        // A null or empty answer shows nothing; otherwise the HTML is rendered as styled text.
        String answer = info.getAnswerContent();
        ((TextView) findViewById(R.id.tv_answer)).setText(TextUtils.isEmpty(answer) ? "" : Html.fromHtml(answer));
        tvLike = findViewById(R.id.tv_like);
        service.fetchAskingStockContent(userId, info.getId()).enqueue(new Callback<AskstockContentModel>() {
            @Override
            public void onResponse(Call<AskstockContentModel> call, Response<AskstockContentModel> response) {
                AskstockContentModel body = response.body();
                // An empty or unsuccessful body leaves the like view untouched.
                if (body != null && body.isSuccess()) {
                    showLike(body.getClickNum(), body.isIsLive());
                }
            }

            @Override
            public void onFailure(Call<AskstockContentModel> call, Throwable t) {
                ToastUtil.showToastWithNetError(AskStockInfoActivity.this);
            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Each tap sends one request, and the view changes only from the returned count and state,
        // never locally.
        tvLike.setOnClickListener(v -> service.awesomeAskingStock(userId, info.getId()).enqueue(new Callback<AskStockAwesomeModel>() {
            @Override
            public void onResponse(Call<AskStockAwesomeModel> call, Response<AskStockAwesomeModel> response) {
                AskStockAwesomeModel body = response.body();
                if (body != null && body.isSuccess()) {
                    showLike(body.getClickNum(), body.isIsLive());
                } else {
                    // With no body the fixed failure text is shown; otherwise the server's
                    // Exception message.
                    ToastUtil.showToast(AskStockInfoActivity.this, body == null ? "点赞失败" : body.getException());
                }
            }

            @Override
            public void onFailure(Call<AskStockAwesomeModel> call, Throwable t) {
                ToastUtil.showToastWithNetError(AskStockInfoActivity.this);
            }
        }));
    }

    private void showLike(int clickNum, boolean liked) {
        tvLike.setVisibility(View.VISIBLE);
        // Example: liked with clickNum 12 gives "已赞 12", not liked gives "赞 12"; the background
        // switches with the same flag.
        tvLike.setText((liked ? "已赞 " : "赞 ") + clickNum);
        tvLike.setBackgroundResource(liked ? R.drawable.bg_shape_solid_r5_d9461a : R.drawable.bg_shape_solid_b5b5b5);
    }
}
