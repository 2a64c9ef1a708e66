/*
 * Shows a paged list of videos for one note id, loaded 20 per page, with pull-to-refresh and
 * load-more. initView reads the arguments, builds the list with its empty-state view, wires the
 * listeners and sends the first refresh. Both refresh and loadMore go through loadData, whose
 * callback passes accepted pages to setData; setData advances mNextRequestPage and replaces or
 * extends the adapter's items. Loading and failure are shown only through the swipe spinner and
 * the adapter's load-more footer.
 */
package com.evlenix.fulidashi.mvp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.BasicFragment;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.BigShotVideoListModel;
import com.evlenix.fulidashi.mvp.ui.adapter.BigShotClazzAdapter;
import com.evlenix.fulidashi.utils.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BigShotClazzFragment extends BasicFragment {

    private static final String TAG = "BigShotCategoryFragment";

    public static final int CATEGORY_NOTE = 0;
    public static final int CATEGORY_ASK_STOCK = 1;
    public static final int CATEGORY_CLASS = 2;
    public static final String CATEGORY_KEY = "CATEGORY_KEY";
    public static final String CATEGORY_NOTE_ID_KEY = "CATEGORY_NOTE_ID_KEY";

    private RecyclerView mRv;
    private BigShotClazzAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ApiService service;
    /**
     * Category read from the arguments, or CATEGORY_NOTE when the key is missing; loadData does
     * not send it.
     */
    private int type = 0;
    private String noteId = "";
    /**
     * Read from shared preferences in initView; the video request sends only the note id and the
     * page values.
     */
    private String userId = "";

    /**
     * Page the next request asks for; refresh resets it to 1 and setData increments it after each
     * accepted page.
     */
    private int mNextRequestPage = 1;

    public static BigShotClazzFragment newInstance(int type, String noteId) {

        Bundle args = new Bundle();
        args.putInt(CATEGORY_KEY, type);
        args.putString(CATEGORY_NOTE_ID_KEY, noteId);
        BigShotClazzFragment fragment = new BigShotClazzFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_big_shot_category;
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            type = getArguments().getInt(CATEGORY_KEY, CATEGORY_NOTE);
            noteId = getArguments().getString(CATEGORY_NOTE_ID_KEY);
        }
        userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
        service = RetrofitGenerator.createService(ApiService.class);
        mRv = view.findViewById(R.id.note_rv);

        mSwipeRefreshLayout = view.findViewById(R.id.note_swipe_layout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        initAdapter();
        initRefreshAndLoadLayout();
        // The first refresh goes out only after the adapter and listeners exist, so its callback
        // can use them.
        refresh();
    }

    private void initAdapter() {
        mAdapter = new BigShotClazzAdapter();
        mAdapter.closeLoadAnimation();
        mRv.setAdapter(mAdapter);

        // Empty-state view with its own tip text, which the adapter shows whenever the list has no
        // items.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.emptyview_note_details_comment, null, false);
        TextView tip = emptyView.findViewById(R.id.empty_tip_tv);
        tip.setText("暂无课程，敬请期待");
        mAdapter.setEmptyView(emptyView);
    }

    //刷新以及加载更多
    private void initRefreshAndLoadLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRv);
    }

    private void refresh() {
        mNextRequestPage = 1;
        loadData(true);
    }

    private void loadMore() {
        loadData(false);
    }

    private void loadData(final boolean isRefresh) {
        if (service == null) {
            return;
        }
        // The page is captured when the call is sent, for the stale-response check below.
        final int requestPage = mNextRequestPage;
        service.fetchVideoList(noteId, mNextRequestPage, 20)
                .enqueue(new Callback<BigShotVideoListModel>() {
                    @Override
                    public void onResponse(Call<BigShotVideoListModel> call, Response<BigShotVideoListModel> response) {

                        if (response.isSuccessful()) {
                            BigShotVideoListModel list = response.body();
                            // A successful response without a body changes no data and leaves the
                            // spinner as it is.
                            if (list == null) {
                                return;
                            }
                            List<BigShotVideoListModel.ValueBean> viewModels = list.getValue();
                            // Page one is decided by isRefresh, and a load-more response whose page
                            // no longer matches the counter (after a refresh reset) is dropped.
                            if (!isRefresh && requestPage != mNextRequestPage) {
                                return;
                            }
                            setData(isRefresh, viewModels);
                            if (isRefresh) {
                                mAdapter.setEnableLoadMore(true);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            Log.d(TAG, "onResponse: err " + response.code() + " | " + response.message());
                            // An error status stops the spinner and marks a load-more footer as failed.
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (!isRefresh) {
                                mAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BigShotVideoListModel> call, Throwable t) {
                        // A network failure leaves the shown list in place; a refresh stops the
                        // spinner and enables load-more again, while a load-more marks its footer
                        // as failed so it can retry.
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        if (isRefresh) {
                            mAdapter.setEnableLoadMore(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Increments the page counter for every accepted response, then replaces the items on a
     * refresh or appends a non-empty page. Example: a refresh returning 12 videos sets them as the
     * list, moves the counter from 1 to 2 and ends loading with the end footer hidden; a full page
     * of 20 completes loading so the next scroll asks for the counter's page.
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
        if (size < 20) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

}
