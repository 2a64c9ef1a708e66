/*
 * Lists stock questions through a presenter and lets a user hear an item's voice answer or open
 * its detail screen, charging 3 coins first when the server does not grant access. The presenter
 * gets the page number from fetchPageSize and reports back through onResponseSuccess or
 * onResponseFailure, which drive setData and the refresh and load-more widgets. An item tap goes
 * through queryStatus; a refused check opens showPayDialog, whose button calls payQifuCoin. Both
 * success paths end in the detail launch or voice playback. One MediaPlayer serves all items and
 * is stopped on pause and stop and released on destroy.
 */
package com.evlenix.fulidashi.kotlin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.BasicActivity;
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

public class AskStockAllActivity extends BasicActivity implements AskStockContract.View, View.OnClickListener {
    public static final int CODE_RESULT_LOGIN = 0x10;
    private int mNextRequestPage = 1;
    private static final String TAG = "AskStockAllFragment";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRv;

    private BigShotAskStockListAdapter mAdapter;
    private MediaPlayer mediaPlayer;
    /**
     * Position of the last tapped voice view, used so that a second tap on the same item pauses
     * playback instead of restarting it; -1 means no item has been tapped yet.
     */
    private int clickPosition = -1;
    private AskStockContract.Presenter presenter;
    private TextView mTvTitle;
    private ImageView mIvBack;
    /**
     * Read from shared preferences on every resume and empty when no id is stored; it is sent with
     * every content query and payment.
     */
    private String userId;
    private TextView tvConsult;
    private TextView tv_myConsult;
    private LinearLayout mLlConsult;
    private BottomSheetDialog payDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ask_stock_all;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onEventRefresh can fire for the whole
        // life of the activity.
        EventBus.getDefault().register(this);
        presenter = new AskStockPresenter(this);
        mediaPlayer = new MediaPlayer();
        mRv = findViewById(R.id.rv);
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRv.setLayoutManager(new LinearLayoutManager(this));
        tvConsult = findViewById(R.id.tv_consult);
        tv_myConsult = findViewById(R.id.tv_my_consult);
        mLlConsult = findViewById(R.id.ll_consult);
        mLlConsult.setVisibility(View.VISIBLE);
        mTvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle.setText("咨询投顾");
        setListener();

        // initAdapter must run before initRefreshAndLoadLayout, which sets the load-more listener
        // on mAdapter, and both must run before presenter.start so the first response finds the
        // adapter and listeners in place.
        initAdapter();
        initRefreshAndLoadLayout();
        presenter.start();
    }

    @Override
    protected void setListener() {
        tvConsult.setOnClickListener(this);
        tv_myConsult.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_consult:
                // Stores a flag and posts AskEvent2 before opening the list screen; their
                // receivers live elsewhere in the app.
                SPUtils.getInstance(this).put("ask_key_change", true);
                EventBus.getDefault().post(new AskEvent2(3, true));
                Intent intent = new Intent(this, BigShotListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_my_consult:
                // When checkLoginStatus returns true the tap is dropped and nothing opens.
                boolean status = CommUtil.INSTANCE.checkLoginStatus(this);
                if (status) {
                    return;
                }
                Intent intent2 = new Intent(this, AskStockMineActivity.class);
                startActivity(intent2);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume so that a user id saved while this screen was hidden is used
        // by later queries and payments.
        userId = SPUtils.getInstance(this).getSP().getString("userid", "");
    }

    /**
     * Stops only a voice that is playing and leaves a paused or idle player as it is; onPause and
     * onStop both call it.
     */
    public void stopMediaPlayer() {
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
        View emptyView = LayoutInflater.from(this)
                .inflate(R.layout.emptyview_note_details_comment, null, false);
        TextView tvHint = emptyView.findViewById(R.id.note_details_comment_empty_tv);
        tvHint.setText("暂无问股");

        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Same login check as the my-questions button: every item tap stops here when it
                // returns true.
                boolean status = CommUtil.INSTANCE.checkLoginStatus(AskStockAllActivity.this);
                if (status) {
                    return;
                }
                int id = view.getId();
                switch (id) {
                    case R.id.reply_plus:
                        //判断是否已经支付，如果已经支付直接跳转到详情
                        queryStatus(position, 1);
                        break;
                    case R.id.speech_view://点击语音
                        //判断是不是当前点击的item   如果是的话就暂停
                        //判断是否已经支付，如果已经支付直接播放语音
                        if (clickPosition == position) {
                            // A second tap on the playing item pauses it. A tap on a paused or a
                            // different item queries again, and on success the voice restarts from
                            // the beginning because queryStatus resets the player.
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            } else {
                                queryStatus(position, 2);
                            }
                        } else {
                            queryStatus(position, 2);
                        }
                        // Set before the query answers, so a second tap during a slow query
                        // already counts as a tap on the same item.
                        clickPosition = position;
                        break;
                }
            }
        });
    }

    /**
     * Asks the server whether the user may see this item: on success type 1 opens the detail
     * screen and type 2 plays the voice, otherwise the pay dialog opens with the same position and
     * type. data and position are captured now and used when the reply arrives.
     */
    private void queryStatus(int position, int type) {
        List<AskStockListModel.ValueBean> data = mAdapter.getData();
        //判断是否是已经支付过的问股
        String askId = data.get(position).getId();
        RetrofitGenerator.createService(ApiService.class)
                .fetchAskingStockContent(userId, askId)
                .enqueue(new Callback<AskstockContentModel>() {
                    @Override
                    public void onResponse(Call<AskstockContentModel> call, Response<AskstockContentModel> response) {
                        AskstockContentModel body = response.body();
                        // mediaPlayer is null after onDestroy, so a reply that arrives after the
                        // activity is gone is dropped here; Retrofit also gives a null body for an
                        // unsuccessful HTTP response.
                        if (body == null || mediaPlayer == null) {
                            return;
                        }
                        if (body.isSuccess()) {
                            if (type == 1) {
                                intentDetailActivity(position);
                            } else {//播放语音之前先获取详情
                                String voiceUrl = data.get(position).getVoice();
                                // reset puts the player back in its idle state so a new data
                                // source can be set even while another voice is loaded or playing;
                                // playback starts only once preparation finishes in onPrepared.
                                mediaPlayer.reset();
                                try {
                                    mediaPlayer.setDataSource(voiceUrl);
                                    mediaPlayer.prepareAsync();
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            LogUtilLi.getInstance().logger("duration->", ((int) mediaPlayer.getDuration() / 1000) + "");
                                            mediaPlayer.start();
                                        }
                                    });
                                } catch (IOException e) {
                                    // A bad voice URL is only logged: nothing plays and the user
                                    // sees no message.
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            showPayDialog(position, type);
                        }
                    }

                    // A failed request is ignored, so the tap has no visible effect.
                    @Override
                    public void onFailure(Call<AskstockContentModel> call, Throwable t) {
                    }
                });
    }

    private void intentDetailActivity(int position) {
        Intent intent = new Intent(this, AskStockInfoActivity.class);
        List<AskStockListModel.ValueBean> data = mAdapter.getData();
        if (data != null) {
            intent.putExtra("KEY_ASK_INFO", data.get(position));
        }
        startActivity(intent);
    }

    /**
     * Builds a new bottom sheet on each call and shows the balance cached under login_money, which
     * is 0 when absent.
     */
    private void showPayDialog(int position, int type) {
        payDialog = new BottomSheetDialog(this);
        payDialog.setCancelable(true);
        payDialog.setContentView(R.layout.dialog_ask_stock_pay);
        TextView tv_money = payDialog.findViewById(R.id.dialog_reward_tv_money);
        tv_money.setText(SPUtils.getInstance(this).getSP().getInt("login_money", 0) + "");
        payDialog.findViewById(R.id.dialog_reward_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //支付
                int money = SPUtils.getInstance(AskStockAllActivity.this).getSP().getInt("login_money", 0);
                // Compares the cached balance, not a fresh one, with the price of 3 that
                // payQifuCoin also sends. Example: a cached 2 closes the sheet and shows the
                // top-up toast without any request.
                if (money >= 3) {
                    payQifuCoin(position, type);
                    payDialog.dismiss();
                } else {
                    payDialog.dismiss();
                    ToastUtil.showToast(AskStockAllActivity.this, "您的启富币已不足，请及时充值！");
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
     * Charges 3 coins for the item at position. On success it caches the remaining balance the
     * server returns in QfMoney, then carries on with the action the user first tapped.
     */
    private void payQifuCoin(int position, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("UserID", userId);
        map.put("AskingStockID", mAdapter.getData().get(position).getId());
        map.put("QfMoney", 3);
        RetrofitGenerator.createMapService(ApiService.class).getPayAskingStock(map)
                .enqueue(new SimpleCallback<Map<String, Object>>(AskStockAllActivity.this) {
                    @Override
                    public void onSuccessResponse(Map<String, ?> response) {
                        if (isSuccess()) {
                            ToastUtil.showToast(AskStockAllActivity.this, "支付成功");
                            //这里要缓存剩余的启富币
                            int animation = TextUtil.INSTANCE.getInt(response.get("QfMoney"), 0);
                            SPUtils.getInstance(AskStockAllActivity.this).put("login_money", animation);
                            if (type == 1) {
                                intentDetailActivity(position);
                            } else if (mediaPlayer != null) {
                                String voiceUrl = mAdapter.getData().get(position).getVoice();
                                mediaPlayer.reset();
                                // Marks the item paid locally and redraws only that row, so it
                                // shows as paid without reloading the page.
                                mAdapter.getData().get(position).setIsPay("Y");
                                //刷新单条 时间显示
                                mAdapter.notifyItemChanged(position);
                                try {
                                    mediaPlayer.setDataSource(voiceUrl);
                                    mediaPlayer.prepareAsync();
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            mediaPlayer.start();
                                            LogUtilLi.getInstance().logger("duration->", "" + mediaPlayer.getDuration());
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

    private void initRefreshAndLoadLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            //触发下拉刷新时
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            //触发上拉加载时回调
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        }, mRv);
    }

    /**
     * Advances the page counter after every response, even an empty one. A refresh replaces all
     * rows, and a load-more appends only when items came. A page shorter than 20 items tells the
     * adapter no pages remain; a full page lets load-more fire again. Example: a refresh brings 20
     * rows and the counter becomes 2; the next load-more brings 7, the counter becomes 3 and the
     * list ends.
     */
    private void setData(boolean isRefresh, List data) {
        mNextRequestPage++;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        if (size < 20) {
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
    public void onResponseSuccess(List data, boolean isRefresh) {
        setData(isRefresh, data);
        if (isRefresh) {
            // Load-more is turned back on after a refresh, since a short page may have marked the
            // end of the list.
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setPresenter(AskStockContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseFailure(String msg, int code) {
        // A counter still at 1 means no page has come back since the last reset to 1, so the
        // failure is handled as a refresh and only the spinner stops; otherwise the load-more
        // footer shows a failure.
        if (mNextRequestPage == 1) {
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mAdapter.loadMoreFail();
        }
    }

    /**
     * Runs on the main thread and reloads the list from page 1 whenever an AskSuccessRefreshEvent
     * is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(AskSuccessRefreshEvent event) {
        if (event != null && presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopMediaPlayer();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Released and set to null so that late network callbacks, which check for null, skip
        // playback.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
