/*
 * Shows a paged article list under a header of three image entries, acting as the view side of
 * TeachContract. initView binds the views, creates a TeachPresenter with itself and calls start;
 * pull-to-refresh and load-more both call start again, and results come back through
 * onLoadComplete or onLoadFailed. mNextRequestPage ties these together: a refresh resets it to 1,
 * every delivered page advances it, and getPageIndex exposes it. Opening an article, or the second
 * or third header entry, needs a stored "userid", and without one the login screen opens.
 */
package com.evlenix.fulidashi.mvp.module.teach;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.IntroCourse451Activity2;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.basic.BasicFragment;
import com.evlenix.fulidashi.mvp.model.LatestReleaseModel;
import com.evlenix.fulidashi.mvp.ui.ArticleDetailsActivity;
import com.evlenix.fulidashi.mvp.ui.TeachAndTrainListActivity;
import com.evlenix.fulidashi.mvp.ui.TeachOnlineActivity;
import com.evlenix.fulidashi.mvp.ui.VideoPlayBackActivity;
import com.evlenix.fulidashi.mvp.ui.adapter.TeachAdapter;
import com.evlenix.fulidashi.mvp.utils.SmileNetWork;
import com.evlenix.fulidashi.utils.SPUtils;

import java.util.List;

public class TeachFragmentOld extends BasicFragment implements View.OnClickListener, TeachContract.View {

    private static final String TAG = "TeachFragment";
    private String user_id;
    /**
     * Kept from onAttach so fetchContext can return a Context; it stays null until the fragment is
     * attached.
     */
    private Context mContext;
    private ImageView iv_pic1;
    private ImageView iv_pic2;
    @BindView(R.id.progress_bar) ContentLoadingProgressBar progressBar;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view) RecyclerView mRv;

    /**
     * Next page to request, starting at 1.
     */
    private int mNextRequestPage = 1;
    private TeachAdapter mAdapter;
    private TeachContract.Presenter presenter;

    @Override
    public int getLayout() {
        return R.layout.fragment_teach;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        presenter = new TeachPresenter(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        initRefreshAndLoadLayout();
        // First load, requested while mNextRequestPage is still 1.
        presenter.start();
    }

    private void initAdapter() {
        mAdapter = new TeachAdapter();
        mAdapter.closeLoadAnimation();
        mRv.setAdapter(mAdapter);

        LayoutInflater.from(getActivity()).inflate(R.layout.view_def_empty, null, false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getSP().getString("userid", ""))) {
                    List<LatestReleaseModel.ValueBean> data = adapter.getData();
                    if (data == null) {
                        return;
                    }
                    LatestReleaseModel.ValueBean data_value = data.get(position);
                    String id = data_value.getId();
                    String strTitle = data_value.getBannerName();
                    Intent intent = new Intent();
                    intent.putExtra("article_id", id);
                    intent.putExtra("article_banner_name", strTitle);
                    intent.putExtra("article_key_source", 1);
                    intent.setClass(getActivity(), ArticleDetailsActivity.class);
                    startActivity(intent);
                    data_value.setIsRead(true);
                    adapter.notifyDataSetChanged();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_teach, null, false);
        initHeader(header);
        // Keeps the header visible while the empty view is shown.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.addHeaderView(header);
    }

    /**
     * Pull-to-refresh and load-more call the same presenter method; only the page index differs
     * between them.
     */
    private void initRefreshAndLoadLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, this turns load-more back on (a refresh otherwise turns it off)
                // and stops the spinner.
                if (!SmileNetWork.isConnected(getActivity())){
                    mAdapter.setEnableLoadMore(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Load-more is off during a refresh so the two requests never run together;
                // onLoadComplete and onLoadFailed turn it back on.
                mAdapter.setEnableLoadMore(false);
                mNextRequestPage = 1;
                presenter.start();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.start();

            }
        }, mRv);
    }

    /**
     * Advances the page counter for every delivered page, even an empty one, then replaces the
     * list on a refresh and appends to it otherwise. Example: a refresh with 20 items sets page 2
     * and keeps load-more open; a next page of 7 items is appended, sets page 3 and ends loading.
     */
    private void setData(boolean isRefresh, List data) {
        mNextRequestPage++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // a page with fewer than 20 items is the last one
        if (size < 20) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    private void initHeader(View header) {
        iv_pic1 = (ImageView) header.findViewById(R.id.iv_pic1);
        iv_pic2 = (ImageView) header.findViewById(R.id.iv_pic2);
        View iv_pic3 = header.findViewById(R.id.iv_pic3);
        iv_pic3.setOnClickListener(this);
        iv_pic1.setOnClickListener(this);
        iv_pic2.setOnClickListener(this);

        new ViewHolder(header);
    }

    /**
     * Binds the header's time-sharing layout into teachTimeSharing when it is constructed.
     */
    static class ViewHolder {
        @BindView(R.id.view_time_sharing) ConstraintLayout teachTimeSharing;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void clickEvent(String strTitle, String rank_id) {
        user_id = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
        if (TextUtils.isEmpty(user_id)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_id", rank_id);
            intent.putExtra("key_title", strTitle);
            intent.setClass(getActivity(), TeachAndTrainListActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic1:
                startActivity(new Intent(getActivity(), IntroCourse451Activity2.class));
                break;
            case R.id.iv_pic2:
                user_id = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
                if (TextUtils.isEmpty(user_id)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), TeachOnlineActivity.class));
                }
                break;
            case R.id.iv_pic3:
                user_id = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
                if (TextUtils.isEmpty(user_id)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), VideoPlayBackActivity.class));
                }
                break;
        }
    }

    @Override
    public void onResponseFailure(String strMsg, int code) {

    }

    @Override
    public void setPresenter(TeachContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.show();
        }
    }

    /**
     * Reveals the refresh layout and removes the progress bar from the layout.
     */
    @Override
    public void hideProgress() {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        progressBar.hide();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed(String msg) {
        // Page 1 means the first page failed, because a refresh resets the counter and only a
        // delivered page advances it, so the refresh state is undone. When a later page fails, the
        // load-more footer is marked as failed instead.
        if (mNextRequestPage == 1) {
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mAdapter.loadMoreFail();
        }
    }


    @Override
    public void onLoadComplete(List data, boolean isRefresh) {
        setData(isRefresh, data);
        // After a refresh, the load-more switch that onRefresh turned off is turned back on and
        // the spinner is stopped.
        if (isRefresh) {
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Page number for the next request: 1 after a refresh, plus one for each page delivered since.
     */
    @Override
    public int getPageIndex() {
        return this.mNextRequestPage;
    }

    @Override
    public Context fetchContext() {
        return mContext;
    }
}
