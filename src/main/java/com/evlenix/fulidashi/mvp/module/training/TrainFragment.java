/*
 * Shows the training course catalogue as a list and reloads it on pull-down, on retry or when an
 * event bus message arrives. initView registers with the event bus, binds the views and builds an
 * adapter whose empty view is a call-to-action header. It then starts an initial refresh behind a
 * loading overlay. Each fetch reads the stored user id, requests the list with a fixed category
 * code, and the response replaces or appends the adapter data. Tapping an item opens either a
 * proposal-record screen or a per-banner list screen, or the login screen when no user id is
 * stored.
 */
package com.evlenix.fulidashi.mvp.module.training;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.basic.BasicFragment;
import com.evlenix.fulidashi.event.AskSuccessRefreshEvent;
import com.evlenix.fulidashi.kotlin.activity.PushRecordActivity;
import com.evlenix.fulidashi.kotlin.util.CommUtil;
import com.evlenix.fulidashi.model.TrainingListModel;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.ui.TeachAndTrainListActivity;
import com.evlenix.fulidashi.mvp.ui.adapter.TrainCategoryAdapter;
import com.evlenix.fulidashi.mvp.utils.SmileNetWork;
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView;
import com.evlenix.fulidashi.utils.LogUtilLi;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainFragment extends BasicFragment implements LoadingOrErrorView.LoadingOrErrorViewListener {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.progress_bar)
    LoadingOrErrorView progressBar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private TrainCategoryAdapter mAdapter;
    private int mNextRequestPage = 1;
    private ApiService service;

    @Override
    public int getLayout() {
        return R.layout.fragment_train;
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroy; onEventRefresh receives events only while
        // registered.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);

        service = RetrofitGenerator.createService(ApiService.class);

        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        initAdapter();
        progressBar.setLoadingOrErrorViewListener(this);
        // The overlay stays visible until a response or failure hides it, so later code can tell a
        // failed first load (overlay still showing, switch it to error) from a failure after data
        // was shown.
        progressBar.showLoading();
        refresh();

        initRefreshAndLoadLayout();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtilLi.getInstance().logger("TrainFragment->isVisibleToUser", "" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        //用户可见时执行的操作
        if (isVisibleToUser) {
            // Only becoming visible triggers the login check, and its result is not used here.
            CommUtil.INSTANCE.checkLoginStatus(getActivity());
        }
    }

    private void initRefreshAndLoadLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An offline pull-down just stops the spinner and re-enables load-more, without
                // making a request.
                if (!SmileNetWork.isConnected(getActivity())) {
                    mAdapter.setEnableLoadMore(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                refresh();
            }
        });
    }

    private void initAdapter() {
        mAdapter = new TrainCategoryAdapter();
        mAdapter.closeLoadAnimation();
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(mAdapter);
        // This header becomes the adapter's empty view, so it appears only while the list has no
        // items.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_authority, null, false);
        headerView.setVisibility(View.VISIBLE);
        TextView tvCall = headerView.findViewById(R.id.tv_call);
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from checkLoginStatus ends the click before any dialing.
                if (CommUtil.INSTANCE.checkLoginStatus(getActivity())) {
                    return;
                }
                String url;
                // Uses request code 8, the same code that onRequestPermissionsResult checks before
                // showing its denial toast.
                if (PermissionUtilsLi.hasCallPermission(getActivity(), 8)) {
                    try {
                        //直接拨打电话
                        url = "tel:" + "01234567890";
                        // ACTION_CALL places the call directly rather than opening the dialer,
                        // which is why the call permission is checked first.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));

                        startActivity(intent);
                    } catch (Exception e) {
                        //拨号失败时忽略
                    }

                } else {
                    ToastUtil.showToast(getActivity(), "您拒绝了应用拨打电话的权限，相关功能不可用了");
                }

            }
        });

        mAdapter.setEmptyView(headerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (adapter == null) {
                    return;
                }
                List data = adapter.getData();
                if (data == null) {
                    return;
                }

                // Items open only when a user id is stored; an empty id sends the user to login
                // instead.
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getSP().getString("userid", ""))){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // The cast relies on every adapter item being a TrainingListModel, since setData
                // only receives lists of them.
                TrainingListModel model = (TrainingListModel) data.get(position);
                boolean isProposal = model.isProposal();//是否为问题征询条目
                Intent intent = new Intent();
                intent.putExtra("key_id", model.getBannerId());
                intent.putExtra("key_title", model.getBannerName());
                // Proposal items open the push-record screen and all others open the list screen;
                // both receive the banner id and name.
                if (isProposal){
                    intent.setClass(getActivity(), PushRecordActivity.class);
                }else {
                    intent.setClass(getActivity(), TeachAndTrainListActivity.class);
                }

                startActivity(intent);//跳转
            }
        });
    }


    //下拉刷新
    private void refresh() {
        // When offline, stop the spinner; if the loading overlay is still up from the first load,
        // turn it into the error state so onRetry can be tapped.
        if (!SmileNetWork.isConnected(getActivity())) {
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.showError();
            }
            return;
        }
        mNextRequestPage = 1;
        // Passing true makes the response replace the adapter data and stop the refresh spinner.
        fetchTrainingList(true);
    }

    private void loadMore() {
        fetchTrainingList(false);
    }


    //获取课程目录
    private void fetchTrainingList(final boolean isRefresh) {

        // The service is recreated when missing, so a fetch never runs with a null service.
        if (service == null) {
            service = RetrofitGenerator.createService(ApiService.class);
        }
        String id = SPUtils.getInstance(getActivity()).getSP().getString("userid","");
        // The same category code is sent with every request, and there are no page parameters, so
        // the whole list comes back at once.
        Call<List<TrainingListModel>> call = service.fetchTrainingList(id,"03");

        call.enqueue(new Callback<List<TrainingListModel>>() {
            @Override
            public void onResponse(Call<List<TrainingListModel>> call, Response<List<TrainingListModel>> response) {
                if (response.isSuccessful()) {
                    // Any 2xx response hides the overlay, even when the body is null and nothing
                    // else changes.
                    progressBar.setVisibility(View.GONE);
                    List<TrainingListModel> list = response.body();
                    if (list == null) {
                        return;
                    }
                    setData(isRefresh, list);
                    //刷新完成
                    if (isRefresh) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    // An HTTP error toasts the status code and shows the error overlay only if it
                    // was still visible.
                    ToastUtil.showToast(getActivity(), "请求失败：" + response.code());
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.showError();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<TrainingListModel>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (isRefresh) {
                    mAdapter.setEnableLoadMore(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A failed refresh clears the list, which brings up the call header as the
                    // empty view; a failed load-more only marks that load as failed.
                    mAdapter.setNewData(new ArrayList<>());
                } else {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void setData(boolean isRefresh, List data) {
        // A null list counts as size 0, so load-more adds nothing and the load-more end is
        // signalled below.
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }

        // Twenty is the page size here: a short result (for example 7 items) calls loadMoreEnd
        // with isRefresh, while 20 or more keeps load-more open through loadMoreComplete.
        if (size < 20) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRetry() {
        // An offline retry shows the loading state for 500 ms, then shows the error state again,
        // without making a request.
        if (!SmileNetWork.isConnected(getActivity())) {
            progressBar.showLoading();
            mAdapter.setEnableLoadMore(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.showError();
                }
            }, 500);
            return;
        }
        refresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //在这里处理权限
        if (requestCode == 8) {
            // The toast appears only when the first result for code 8 is a denial; an empty result
            // array is ignored.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                //拒绝
                ToastUtil.showToast(getActivity(), "您拒绝了应用拨打电话的权限，相关功能不可用了");
            }
        }
    }


    //收到刷新事件时重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(AskSuccessRefreshEvent event) {
        // Any AskSuccessRefreshEvent reloads the list from page 1; it is delivered on the main
        // thread, so the view calls in refresh run on the UI thread.
        if (event != null) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
