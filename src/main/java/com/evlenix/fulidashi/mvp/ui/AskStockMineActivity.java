/*
 * Shows the signed-in user's own asked questions as a paged list with pull-to-refresh and
 * load-more, and plays each row's voice reply through one shared MediaPlayer. The presenter drives
 * loading: it asks fetchPageSize for the page number and reports back through onResponseSuccess or
 * onResponseFailure, which feed setData. mNextRequestPage is the state shared between these steps:
 * a refresh resets it to 1 and every successful response moves it on by one. An
 * AskSuccessRefreshEvent from EventBus triggers a refresh, so the activity registers in initData
 * and unregisters in onDestroy.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.event.AskEvent2;
import com.evlenix.fulidashi.event.AskSuccessRefreshEvent;
import com.evlenix.fulidashi.kotlin.activity.BigShotListActivity;
import com.evlenix.fulidashi.mvp.model.AskStockListModel;
import com.evlenix.fulidashi.mvp.module.askstock.AskStockMineContract;
import com.evlenix.fulidashi.mvp.module.askstock.AskStockMinePresenter;
import com.evlenix.fulidashi.mvp.ui.adapter.BigShotAskStockListAdapter;
import com.evlenix.fulidashi.mvp.utils.SmileNetWork;
import com.evlenix.fulidashi.utils.LogUtilLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AskStockMineActivity extends BasicActivity implements AskStockMineContract.View, View.OnClickListener {
    private static final String TAG = "AskStockMineActivity";
    private AskStockMineContract.Presenter presenter;
    private RecyclerView mRv;
    private BigShotAskStockListAdapter mAdapter;
    /**
     * Page the presenter requests next: fetchPageSize(true) resets it to 1 and setData increments
     * it after each successful response, so a refresh loads page 1, leaves it at 2, and the
     * following load-more asks for page 2.
     */
    private int mNextRequestPage = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Context mContext;
    private ImageView mIvBack;
    /**
     * Adapter position whose voice was last started, or -1 before any tap; a second tap on the
     * same row pauses instead of restarting.
     */
    private int clickPosition = -1;
    /**
     * One player shared by every row, so starting another row's voice replaces the current one; it
     * is released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private TextView mTvAsk;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_stock_mine;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        mContext = this;
        mediaPlayer = new MediaPlayer();
        // The presenter is created here, but start() is deferred until the adapter and refresh
        // layout exist, because responses are written straight into mAdapter and
        // mSwipeRefreshLayout.
        presenter = new AskStockMinePresenter(this);

        mIvBack = findViewById(R.id.iv_back);
        mTvAsk = findViewById(R.id.ask);
        mIvBack.setOnClickListener(this);
        mTvAsk.setOnClickListener(this);

        mRv = findViewById(R.id.rv);
        mSwipeRefreshLayout = findViewById(R.id.refresh);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        mRv.setLayoutManager(new LinearLayoutManager(this));

        initAdapter();
        initRefreshAndLoadLayout();

        presenter.start();
    }

    /**
     * 初始化Adapter
     **/
    private void initAdapter() {
        mAdapter = new BigShotAskStockListAdapter();
        mAdapter.setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.closeLoadAnimation();// 关闭默认加载动画
        mRv.setAdapter(mAdapter);

        // Shown by the adapter while the list has no rows; it carries its own ask button, separate
        // from the toolbar one.
        View inflate = LayoutInflater.from(this).inflate(R.layout.emptyview_ask_mine, null, false);
        mAdapter.setEmptyView(inflate);

        TextView mTvAsk = inflate.findViewById(R.id.ask);
        TextView mTvNone = inflate.findViewById(R.id.none);

        if (Build.VERSION.SDK_INT >= 21) {//字间距
            mTvNone.setLetterSpacing(0.05f);
            mTvAsk.setLetterSpacing(0.05f);
        }

        inflate.findViewById(R.id.ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkIsLogin has already opened LoginActivity when it returns true, so the click
                // just stops here.
                if (checkIsLogin()) return;

                if (!SmileNetWork.isConnected(AskStockMineActivity.this)) {
                    ToastUtil.showToast(AskStockMineActivity.this, "请检查网络状况");
                    return;
                }

                // Sets the preference flag, opens the expert list, posts AskEvent2 and marks this
                // screen's result as RESULT_OK, the same steps as the toolbar ask button in
                // onClick.
                SPUtils.getInstance(AskStockMineActivity.this).put("ask_key_change", true);

                startActivity(new Intent(AskStockMineActivity.this, BigShotListActivity.class));

                EventBus.getDefault().post(new AskEvent2((byte) 3, true));
                setResult(RESULT_OK);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.reply_plus:
                        Intent intent = new Intent(AskStockMineActivity.this, AskStockInfoActivity.class);
                        List data = adapter.getData();
                        if (data != null) {
                            // The item is passed to AskStockInfoActivity as a Serializable extra
                            // under KEY_ASK_INFO; if getData() is null, the intent starts without
                            // it.
                            intent.putExtra("KEY_ASK_INFO", (Serializable) data.get(position));
                        }

                        startActivity(intent);
                        break;
                    case R.id.speech_view:
                        // Pauses only when the tapped row is the one last started and the player
                        // is still playing; a tap on any other row, or on a finished or paused
                        // one, restarts playback from that row's voice source.
                        if ((clickPosition == position) && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        } else {
                            //语音内容
                            String content = ((AskStockListModel.ValueBean) mAdapter.getData().get(position)).getVoice();

                            // reset moves the player back to idle, the only state in which
                            // setDataSource is allowed after an earlier playback.
                            mediaPlayer.reset();//状态为空闲

                            try {
                                mediaPlayer.setDataSource(content);
                                // Preparation runs asynchronously, so playback starts in
                                // onPrepared rather than here.
                                mediaPlayer.prepareAsync();
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer player) {
                                        int duration = mediaPlayer.getDuration();
                                        // Duration arrives in milliseconds and is cut to whole
                                        // seconds only for the log, e.g. 65400 ms logs 65.
                                        int seconds = duration / 1000;
                                        LogUtilLi.getInstance().logger("duration->", seconds + "");
                                        mediaPlayer.start();
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Recorded in both branches, so a pause also leaves this row as the
                        // current one.
                        clickPosition = position;
                        break;
                }
            }
        });
    }

    /**
     * 检测登录
     **/
    private boolean checkIsLogin() {
        // An empty or absent stored userid counts as logged out.
        if (TextUtils.isEmpty(SPUtils.getInstance(AskStockMineActivity.this).getSP().getString("userid", ""))) {
            startActivity(new Intent(AskStockMineActivity.this, LoginActivity.class));
            return true;
        }

        return false;
    }

    /**
     * 初始化刷新和加载控件
     **/
    private void initRefreshAndLoadLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        }, mRv);
    }

    /**
     * 设置展示数据
     **/
    private void setData(boolean isRefresh, List data) {
        // Incremented before the data is checked, so even an empty page advances the counter.
        mNextRequestPage++;
        final int size = data == null ? 0 : data.size();

        if (isRefresh) {
            // A refresh replaces the whole list with this page, while load-more appends and
            // ignores an empty page.
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }

        // 不足一页（20条）时结束加载更多
        if (size < 20) {
            // On a short refresh the "no more" footer stays hidden; a short load-more shows it.
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            // A full page (20 or more rows) keeps load-more open, e.g. 20 rows here means
            // scrolling to the end requests the next page.
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Posted by BigShotActivity after a question is accepted; delivered on the main thread, so the
     * refresh can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(AskSuccessRefreshEvent event) {
        if (event == null)
            return;

        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            // Nulled after release so that stopMediaPlayer, which onStop may call after this,
            // skips it.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopMediaPlayer();
    }

    public void stopMediaPlayer() {
        // Only stops while playing; a stopped player must be reset before reuse, which the
        // speech_view branch does.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtilLi.getInstance().logger("AskStockMineFragment->", "onPause");
        // onPause and onStop both stop playback, so leaving the screen silences any voice.
        stopMediaPlayer();
    }

    @Override
    public Context fetchContext() {
        return mContext != null ? mContext : this;
    }

    @Override
    public int fetchPageSize(boolean isRefresh) {
        if (isRefresh) {
            // Despite its name this returns the page number to request, and a refresh restarts
            // from 1.
            mNextRequestPage = 1;
        }

        return mNextRequestPage;
    }

    @Override
    public void onResponseSuccess(List data, boolean isRefresh) {
        //设置数据
        setData(isRefresh, data);
        //刷新状态设置
        if (isRefresh) {
            // After a refresh the spinner is stopped and load-more re-enabled, so paging can
            // resume from the fresh first page.
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setPresenter(AskStockMineContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseFailure(String msg, int code) {
        // A value of 1 means no page has loaded since the last refresh, so the failure belongs to
        // a refresh and only the spinner needs clearing; otherwise a load-more failed and its
        // footer shows the failure.
        if (mNextRequestPage == 1) {
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ask:
                // Same steps as the empty-view ask button, except that no login or network check
                // comes first.
                SPUtils.getInstance(this).put("ask_key_change", true);

                startActivity(new Intent(AskStockMineActivity.this, BigShotListActivity.class));

                EventBus.getDefault().post(new AskEvent2((byte) 3, true));
                setResult(RESULT_OK);
                break;
        }
    }
}
