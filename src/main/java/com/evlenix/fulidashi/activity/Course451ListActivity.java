package com.evlenix.fulidashi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.adapter.Course451Adapter;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.model.Course451;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.VideoOf451ListModel;
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView;
import com.evlenix.fulidashi.utils.ConstantUtil;
import com.evlenix.fulidashi.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 451课程视频列表
 */
public class Course451ListActivity extends BasicActivity implements LoadingOrErrorView.LoadingOrErrorViewListener {
    private RecyclerView rv;
    private Course451Adapter adapter;
    private LoadingOrErrorView progress;
    private View mViewAuthority;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_rv_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_common_toolbar_title)).setText("451课程");
        findViewById(R.id.iv_common_toolbar_back).setOnClickListener(v -> finish());
        mViewAuthority = findViewById(R.id.ll_authority);
        rv = findViewById(R.id.rvw);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Course451Adapter(this);
        adapter.setList(new ArrayList<>());
        rv.setAdapter(adapter);
        progress = findViewById(R.id.progress);
        progress.setLoadingOrErrorViewListener(this);
        getVideos();
    }

    private void getVideos() {
        progress.showLoading();
        String userId = SPUtils.getInstance(this).getSP().getString("userid", "");
        RetrofitGenerator.createService(ApiService.class).fetch451Videos(userId, ConstantUtil.COURSE451_BANNER_ID)
                .enqueue(new Callback<VideoOf451ListModel>() {
                    @Override
                    public void onResponse(Call<VideoOf451ListModel> call, Response<VideoOf451ListModel> response) {
                        VideoOf451ListModel model = response.body();
                        if (model == null) {
                            progress.showError();
                            return;
                        }
                        progress.setVisibility(View.GONE);
                        if (!model.isSuccess() || !model.isPower()) {
                            mViewAuthority.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.GONE);
                            return;
                        }
                        List<Course451> list = new ArrayList<>();
                        if (model.getValue() != null) {
                            for (VideoOf451ListModel.ValueBean bean : model.getValue()) {
                                list.add(new Course451(bean.getVideoTitle(), "", bean.getAppUrl(), bean.getId()));
                            }
                        }
                        adapter.setList(list);
                    }

                    @Override
                    public void onFailure(Call<VideoOf451ListModel> call, Throwable t) {
                        progress.showError();
                    }
                });
    }

    @Override
    public void onRetry() {
        getVideos();
    }
}
