/*
 * Screen that lists pushed messages in a pull-to-refresh RecyclerView with load-more paging. The
 * activity owns the page counter mNextRequestPage, which the presenter reads through getPageIndex;
 * presenter.start() serves the first load, pull-to-refresh, load-more and retry alike. Results
 * come back through onLoadComplete, which appends or replaces data and advances the counter, or
 * onLoadFailed, which chooses between the full-screen error view and the list's footer. initView
 * relies on the presenter that initData creates, and tapping a message marks it read and opens its
 * detail screen.
 */
package com.evlenix.fulidashi.mvp.module.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.mvp.model.MessageModel;
import com.evlenix.fulidashi.mvp.ui.adapter.MessageAdapter;
import com.evlenix.fulidashi.mvp.utils.SmileNetWork;
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView;

import java.util.List;

public class MessageActivity extends BasicActivity implements MessageContract.View, LoadingOrErrorView.LoadingOrErrorViewListener {

    private MessageAdapter mAdapter;
    /**
     * Starts at 1, is reset to 1 on refresh and is advanced once per delivered page in setData;
     * onLoadFailed reads it to tell a first-page failure from a later one.
     */
    private int mNextRequestPage = 1;
    private Context mContext;

    private MessageContract.Presenter presenter;

    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    LoadingOrErrorView progressBar;

    private static final String TAG = "MessageActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initData() {
        mContext = this;
        presenter = new MessagePresenter(this);
    }

    @Override
    protected void initView() {
        // Binding must come first; every @BindView field is null until this call.
        ButterKnife.bind(this);
        tvCenterTitle.setText("消息推送");

        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRv.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        initRefreshAndLoadLayout();

        // The first request goes out with mNextRequestPage still at 1, so its result is treated as
        // a refresh.
        presenter.start();

        // Retry taps on the loading/error view are routed to onRetry.
        progressBar.setLoadingOrErrorViewListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @OnClick(R.id.toolbar_back_imgbtn)
    public void onViewClicked() {
        finish();
    }

    private void initAdapter() {
        mAdapter = new MessageAdapter();
        mAdapter.closeLoadAnimation();
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null == adapter) {
                    return;
                }
                List<MessageModel.ValueBean> list = adapter.getData();
                if (list == null) {
                    return;
                }
                // The item is flagged read in place and the single row is redrawn before the
                // detail screen opens, so the change shows on return.
                MessageModel.ValueBean model = list.get(position);
                model.setIsRead(true);
                list.set(position, model);
                adapter.notifyItemChanged(position);

                Intent intent = new Intent(MessageActivity.this, MessageDetailsActivity.class);
                // putExtra only accepts the model if its type matches an Intent extra overload,
                // such as Serializable or Parcelable.
                intent.putExtra("key_article", model);
                startActivity(intent);
            }
        });
    }

    private void initRefreshAndLoadLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, no request is made: the spinner stops and load-more is re-enabled so
                // the list stays usable.
                if (!SmileNetWork.isConnected(MessageActivity.this)) {
                    mAdapter.setEnableLoadMore(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }

                // The counter must be reset before start() so the presenter asks for page 1 and
                // the result replaces the list.
                mNextRequestPage = 1;
                presenter.start();
                mAdapter.clearDateTimes();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // No reset here: setData has already advanced the counter, so start() fetches the
                // next page.
                presenter.start();
            }
        }, mRv);
    }

    private void setData(boolean isRefresh, List data) {
        // The counter advances even for an empty or null page.
        mNextRequestPage++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }

        // A short page means there is nothing more. Example: 7 items gives loadMoreEnd, and
        // isRefresh is passed as the library's gone flag, so on the first page the end footer is
        // hidden; exactly 20 items keeps load-more open.
        if (size < 20) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showProgress() {
        progressBar.showLoading();
    }

    @Override
    public void hideProgress() {
        // Reveals the list and removes the loading overlay in one step.
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadComplete(List datas, boolean refresh) {
        setData(refresh, datas);

        //the first refresh
        if (refresh) {
            // Only a refresh result stops the pull spinner; appended pages leave it untouched.
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadFailed(String message) {
        // A counter of 1 means no page has arrived since the last reset, so the failure is shown
        // as the full error view, and only if the overlay is currently hidden; later pages mark
        // just the footer as failed.
        if (mNextRequestPage == 1) {
            //error notice
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.showError();
            }
        } else {
            progressBar.setVisibility(View.GONE);
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public int getPageIndex() {
        return mNextRequestPage;
    }

    @Override
    public void setPresenter(MessageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseFailure(String errorMsg, int code) {

    }

    @Override
    public void onRetry() {
        // Offline, the overlay shows loading and then switches back to error after 500 ms, so a
        // tap gives visible feedback without sending a request.
        if (!SmileNetWork.isConnected(this)) {
            progressBar.showLoading();//retry again
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
            // new Handler() binds to the current thread's looper, the main thread for this
            // callback, so showError runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.showError();
                }
            }, 500);
            return;
        }
        presenter.start();
    }
}
