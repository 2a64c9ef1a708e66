/*
 * Shows a paged list of stock questions with pull-to-refresh and load-more, driven by an
 * AskStockContract presenter that asks fetchPageSize for the page number and hands results back
 * through onResponseSuccess or onResponseFailure. Tapping an item's reply or voice control first
 * asks the server whether the current user may see that content. If so, it opens the detail screen
 * or streams the voice clip; if not, it offers a bottom-sheet payment of 3 coins and then runs the
 * same action. One MediaPlayer serves every row; it is stopped on pause or when the page leaves
 * view, and released on destroy. EventBus carries the consult-switch signal out and refresh
 * requests in.
 */
package com.evlenix.fulidashi.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.BasicFragment;
import com.evlenix.fulidashi.event.AskEvent2;
import com.evlenix.fulidashi.event.AskSuccessRefreshEvent;
import com.evlenix.fulidashi.kotlin.SimpleCallback;
import com.evlenix.fulidashi.kotlin.util.CommUtil;
import com.evlenix.fulidashi.kotlin.util.TextUtil;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.AskStockListModel;
import com.evlenix.fulidashi.mvp.model.AskstockContentModel;
import com.evlenix.fulidashi.mvp.module.askstock.AskStockContract;
import com.evlenix.fulidashi.mvp.module.askstock.AskStockPresenter;
import com.evlenix.fulidashi.mvp.ui.AskStockInfoActivity;
import com.evlenix.fulidashi.mvp.ui.AskStockMineActivity;
import com.evlenix.fulidashi.mvp.ui.adapter.BigShotAskStockListAdapter;
import com.evlenix.fulidashi.utils.LogUtilLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AskStockAllFragment extends BasicFragment implements AskStockContract.View, View.OnClickListener {

    private static final String TAG = "AskStockAllFragment";
    public static final int CODE_RESULT_LOGIN = 0x000010;
    private RecyclerView mRv;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BigShotAskStockListAdapter mAdapter;
    /**
     * Page number the next request asks for: fetchPageSize(true) resets it to 1 and setData adds
     * one after each successful response, so a refresh that loads page 1 leaves it at 2.
     */
    private int mNextRequestPage = 1;
    private AskStockContract.Presenter presenter;
    private TextView tvConsult;
    private TextView tv_myConsult;
    private LinearLayout mLlConsult;
    /**
     * Read from shared preferences on each resume (empty string when absent) and sent with both
     * the content query and the payment.
     */
    private String userId;
    private MediaPlayer mediaPlayer;
    /**
     * Adapter position of the last tapped voice view, -1 until one is tapped; lets a second tap on
     * the same row pause instead of restarting.
     */
    private int clickPosition = -1;
    private BottomSheetDialog payDialog;

    @Override
    public void initView(View contentView) {
        // Registration is needed for onEventRefresh to receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        presenter = new AskStockPresenter(this);
        // A single player is reused by all rows, so starting one clip replaces whatever was
        // playing.
        mediaPlayer = new MediaPlayer();
        mRv = (RecyclerView) contentView.findViewById(R.id.rv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvConsult = contentView.findViewById(R.id.tv_consult);
        tv_myConsult = contentView.findViewById(R.id.tv_my_consult);
        mLlConsult = contentView.findViewById(R.id.ll_consult);
        mLlConsult.setVisibility(View.VISIBLE);
        setListener();
        initAdapter();
        initRefreshAndLoadLayout();

        // Started last, because the presenter's responses use mAdapter and mSwipeRefreshLayout,
        // which must already exist.
        presenter.start();
    }

    private void setListener() {
        tvConsult.setOnClickListener(this);
        tv_myConsult.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_consult:
                // Sets the flag to true and posts AskEvent2(3, true); setUserVisibleHint posts the
                // same event with false when this page becomes visible.
                SPUtils.getInstance(getActivity()).put("ask_key_change", true);
                EventBus.getDefault().post(new AskEvent2(3, true));
                break;

            case R.id.tv_my_consult:
                // A true result from checkLoginStatus ends the click without opening the screen.
                if (CommUtil.INSTANCE.checkLoginStatus(getActivity())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), AskStockMineActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so requests use whichever user is logged in now.
        userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtilLi.getInstance().logger("AskStockAllFragment->isVisibleToUser", isVisibleToUser + "");
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            SPUtils.getInstance(getActivity()).put("ask_key_change", false);
            EventBus.getDefault().post(new AskEvent2(3, false));
        }

        // Stopping here keeps a clip from playing on after the page is swiped or hidden.
        if (!isVisibleToUser) {
            stopMediaPlayer();
        }
    }

    public void stopMediaPlayer() {
        // Only a playing player is stopped; a stopped player needs reset before new data, which
        // queryStatus and payQifuCoin do.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtilLi.getInstance().logger("AskStockAllFragment->", "onPause");
        stopMediaPlayer();
    }

    private void initAdapter() {
        mAdapter = new BigShotAskStockListAdapter();
        mAdapter.closeLoadAnimation();
        mRv.setAdapter(mAdapter);
        // The adapter shows this view in place of rows when the list is empty.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.emptyview_note_details_comment, null, false);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_comment_empty);
        tvEmpty.setText("暂无问股");
        mAdapter.setEmptyView(emptyView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every child click needs a login; a true result from checkLoginStatus drops the
                // click.
                if (CommUtil.INSTANCE.checkLoginStatus(getActivity())) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.reply_plus:
                        queryStatus(position, 1);
                        break;

                    case R.id.speech_view:
                        // A second tap on the row that is playing pauses it. Any other tap
                        // re-queries and plays from the start: tap row 2 and it plays, tap it
                        // again and it pauses, tap it a third time and it restarts from zero.
                        if (clickPosition == position && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        } else {
                            queryStatus(position, 2);
                        }
                        // Recorded on both branches, so the next tap compares against this row.
                        clickPosition = position;
                        break;
                }
            }
        });
    }

    /**
     * type 1 opens the detail screen and type 2 plays the row's voice clip. The list is captured
     * now, and position indexes into it when the response arrives.
     */
    private void queryStatus(final int position, final int type) {
        final List<AskStockListModel.ValueBean> data = mAdapter.getData();
        String id = data.get(position).getId();
        RetrofitGenerator.createService(ApiService.class).fetchAskingStockContent(userId, id)
                .enqueue(new Callback<AskstockContentModel>() {
                    @Override
                    public void onResponse(Call<AskstockContentModel> call, Response<AskstockContentModel> response) {
                        AskstockContentModel bean = response.body();
                        // mediaPlayer is null once onDestroy has run, so responses that arrive
                        // after destroy are dropped, as are empty bodies.
                        if (bean == null || mediaPlayer == null) {
                            return;
                        }

                        // A successful answer means the user may access the item; otherwise the
                        // payment dialog is offered for the same position and type.
                        if (bean.isSuccess()) {
                            if (type == 1) {
                                intentDetailActivity(position);
                            } else {
                                String voice = data.get(position).getVoice();
                                // reset returns the player to idle, which setDataSource needs when
                                // a clip is playing or paused.
                                mediaPlayer.reset();

                                try {
                                    mediaPlayer.setDataSource(voice);
                                    mediaPlayer.prepareAsync();
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            // getDuration is in milliseconds, so this logs whole
                                            // seconds.
                                            LogUtilLi.getInstance().logger("duration->", mediaPlayer.getDuration() / 1000 + "");
                                            mediaPlayer.start();
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }


                        } else {
                            showPayDialog(position, type);
                        }

                    }

                    @Override
                    public void onFailure(Call<AskstockContentModel> call, Throwable t) {

                    }
                });
    }

    /**
     * Passes the tapped row's model to the detail activity under KEY_ASK_INFO.
     */
    private void intentDetailActivity(int position) {
        Intent intent = new Intent(getActivity(), AskStockInfoActivity.class);
        List<AskStockListModel.ValueBean> data = mAdapter.getData();
        if (data != null) {
            intent.putExtra("KEY_ASK_INFO", data.get(position));
        }
        startActivity(intent);
    }

    private void showPayDialog(final int position, final int type) {
        payDialog = new BottomSheetDialog(getActivity());
        payDialog.setCancelable(true);

        payDialog.setContentView(R.layout.dialog_ask_stock_pay);
        TextView tvMoney = payDialog.findViewById(R.id.dialog_reward_tv_money);
        // Balance comes from the cached login_money value, 0 when none is stored.
        tvMoney.setText("" + SPUtils.getInstance(getActivity()).getSP().getInt("login_money", 0));
        payDialog.findViewById(R.id.dialog_reward_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price of one unlock, matching the QfMoney of 3 sent by payQifuCoin. It is
                // checked against the cached balance before any request: with a balance of 2 the
                // dialog closes and a toast is shown, with 3 or more payment starts.
                int AskSPSQF_MONEY = 3;
                if (SPUtils.getInstance(getActivity()).getSP().getInt("login_money", 0) >= AskSPSQF_MONEY) {
                    payQifuCoin(position, type);
                    payDialog.dismiss();
                } else {
                    payDialog.dismiss();
                    ToastUtil.showToast(getActivity(), "您的启富币已不足，请及时充值！");
                }
            }
        });

        if (payDialog.isShowing()) {
            payDialog.dismiss();
        } else {
            payDialog.show();
        }

    }

    /**
     * Posts the payment for the row's question, then stores the new balance and carries out the
     * original action.
     */
    private void payQifuCoin(final int position, final int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("UserID", userId);
        map.put("AskingStockID", mAdapter.getData().get(position).getId());
        map.put("QfMoney", 3);

        RetrofitGenerator.createMapService(ApiService.class).getPayAskingStock(map)
                .enqueue(new SimpleCallback<Map<String, Object>>(getActivity()) {
                    @Override
                    public void onSuccessResponse(Map<String, ?> result) {
                        if (isSuccess()) {
                            ToastUtil.showToast(getActivity(), "支付成功");

                            // The response's QfMoney is taken as the new balance, 0 if it can't be
                            // read, and cached so the next dialog shows it.
                            int login_money = TextUtil.INSTANCE.getInt(result.get("QfMoney"), 0);
                            SPUtils.getInstance(getActivity()).put("login_money", login_money);

                            if (type == 1) {
                                intentDetailActivity(position);
                            } else if (mediaPlayer != null) {
                                String voice = mAdapter.getData().get(position).getVoice();
                                mediaPlayer.reset();
                                // Marks the row as paid and redraws only that row.
                                mAdapter.getData().get(position).setIsPay("Y");
                                mAdapter.notifyItemChanged(position);



                                try {
                                    mediaPlayer.setDataSource(voice);
                                    mediaPlayer.prepareAsync();
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            mediaPlayer.start();
                                            // Unlike the listener in queryStatus, this logs the
                                            // duration in milliseconds.
                                            LogUtilLi.getInstance().logger("duration->", mediaPlayer.getDuration() + "");
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_ask_stock_all;
    }

    private void initRefreshAndLoadLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The presenter is expected to call fetchPageSize(true), which resets paging to
                // page 1.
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
     * Replaces the list on refresh or appends on load-more, then uses a short page to detect the
     * end. Example: a refresh returns 20 rows, the page becomes 2 and loading stays open; the next
     * load returns 7, they are appended, the page becomes 3 and loadMoreEnd ends paging.
     */
    private void setData(boolean isRefresh, List data) {
        // Incremented even when the page comes back empty.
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
            // isRefresh is passed as loadMoreEnd's gone flag, so a short first page hides the end
            // footer.
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public int fetchPageSize(boolean isRefresh) {
        if (isRefresh) {
            mNextRequestPage = 1;
        }
        return mNextRequestPage;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onResponseSuccess(List data, boolean refresh) {
        setData(refresh, data);
        // Only a refresh needs the spinner stopped and load-more re-enabled, since refresh and
        // load-more don't run together.
        if (refresh) {
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setPresenter(AskStockContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseFailure(String msg, int requestType) {
        // Page 1 means nothing has loaded since the last reset, so the failed request was a
        // refresh or the first load; a failed later page lets the footer offer a retry.
        if (mNextRequestPage == 1) {
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mAdapter.loadMoreFail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(AskSuccessRefreshEvent event) {
        // Posted elsewhere after a question succeeds; the list reloads from page 1 on the main
        // thread.
        if (event != null && presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The field is set to null after release so late network callbacks see null and skip
        // playback.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
