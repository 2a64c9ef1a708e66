/*
 * Lists stock questions attached to one note id, fetching pages of 20 directly through Retrofit,
 * with pull-to-refresh and load-more. Opening a row's detail screen or playing its voice clip
 * first asks the server, through fetchAskingStockContent, whether the user may view it. If so, the
 * action goes ahead. If not, a bottom-sheet dialog offers to pay 3 coins through getPayAskingStock
 * and then resumes the same action. The page counter mNextRequestPage is reset by refresh, read by
 * loadData and raised by setData. loadData records the page it asked for so that load-more replies
 * made stale by a later refresh are dropped. An AskSuccessRefreshEvent on EventBus reloads from
 * page one.
 */
package com.evlenix.fulidashi.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.BasicFragment;
import com.evlenix.fulidashi.event.AskSuccessRefreshEvent;
import com.evlenix.fulidashi.kotlin.SimpleCallback;
import com.evlenix.fulidashi.kotlin.util.CommUtil;
import com.evlenix.fulidashi.kotlin.util.TextUtil;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.AskStockListModel;
import com.evlenix.fulidashi.mvp.model.AskstockContentModel;
import com.evlenix.fulidashi.mvp.ui.AskStockInfoActivity;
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

public class BigShotAskStockListFragment extends BasicFragment {

    /**
     * Argument keys written by newInstance; initView reads the note id back under
     * CATEGORY_NOTE_ID_KEY.
     */
    public static final String CATEGORY_KEY = "CATEGORY_KEY";
    public static final String CATEGORY_NOTE_ID_KEY = "CATEGORY_NOTE_ID_KEY";
    public static final int CATEGORY_NOTE = 0;
    public static final int CATEGORY_ASK_STOCK = 1;
    public static final int CATEGORY_CLASS = 2;

    private RecyclerView mRv;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private BigShotAskStockListAdapter mAdapter;

    private static final String TAG = "BigShotAskStockList";

    private MediaPlayer mediaPlayer;

    private String noteId = "";
    /**
     * Cached at initView and re-read before each status query, so a login made after the list
     * opened is still picked up there.
     */
    private String userId = "";

    private int mNextRequestPage = 1;
    //标识，点击的哪一个Item中的录音播放按钮
    private int clickPosition = -1;

    /**
     * Created in initView; loadData returns early while it is still null.
     */
    private ApiService service;

    /**
     * Values go into the arguments Bundle rather than fields, so Android restores them if it
     * recreates the fragment.
     */
    public static BigShotAskStockListFragment newInstance(int categoryKey, String noteId) {

        Bundle args = new Bundle();
        args.putInt(CATEGORY_KEY, categoryKey);
        args.putString(CATEGORY_NOTE_ID_KEY, noteId);

        BigShotAskStockListFragment fragment = new BigShotAskStockListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_big_shot_category;
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        if (getArguments() != null){
            noteId = getArguments().getString(CATEGORY_NOTE_ID_KEY);
        }
        userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
        mediaPlayer = new MediaPlayer();
        service = RetrofitGenerator.createService(ApiService.class);

        mRv = view.findViewById(R.id.rv);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(0x2F, 0xDF, 0xBD));
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        initRefreshAndLoadLayout();
        // Loads page one as soon as the view is set up.
        refresh();
    }

    private void initAdapter() {
        mAdapter = new BigShotAskStockListAdapter();
        mAdapter.closeLoadAnimation();
        mRv.setAdapter(mAdapter);

        View view = LayoutInflater.from(getActivity()).
                inflate(R.layout.emptyview_note_details_comment, null, false);
        TextView textView = view.findViewById(R.id.tv_empty);
        // Placeholder text shown whenever the adapter holds no rows.
        textView.setText("暂无问股，敬请期待");
        mAdapter.setEmptyView(view);


        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                //登录检查
                if(CommUtil.INSTANCE.checkLoginStatus(getActivity()))
                    return;

                switch (view.getId()) {
                    case R.id.reply_plus:
                        // Type 1 means open the detail screen, and only after the server allows
                        // it.
                        queryStatus(position, 1);
                        break;
                    case R.id.speech_view:
                        // Pausing needs no server check. Any other tap, including a tap on a
                        // paused row, goes through queryStatus, which restarts the clip from the
                        // beginning.
                        if (clickPosition == position && mediaPlayer.isPlaying()) {
                            //当前正在播放的音频再次点击，暂停播放
                            mediaPlayer.pause();
                        } else {
                            //查询是否已支付，再重新播放
                            queryStatus(position, 2);
                        }
                        // Set at tap time, although playback only starts after the status reply
                        // arrives.
                        clickPosition = position;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 查询此贴信息的状态， type = 1   问股详情
    //               type = 2   语音播放
    private void queryStatus(int position, int type) {
        List data = mAdapter.getData();
        // The server is asked about the tapped row's own id.
        String askId = ((AskStockListModel.ValueBean) data.get(position)).getId();
        userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
        RetrofitGenerator.createService(ApiService.class)
                .fetchAskingStockContent(userId, askId)
                .enqueue(new Callback<AskstockContentModel>() {
                    @Override
                    public void onResponse(Call<AskstockContentModel> call, Response<AskstockContentModel> response) {
                        // A null body, such as after an HTTP error, or a player already released
                        // in onDestroy, drops the reply without any action.
                        AskstockContentModel model = response.body();
                        if (model == null || mediaPlayer == null)
                            return;
                        // A successful result means the user may already view this row; otherwise
                        // the pay dialog is offered for the same action.
                        if (model.isSuccess()) {
                            if (type == 1) {
                                intentDetailActivity(position);
                            } else {
                                //重新点击播放
                                String url = ((AskStockListModel.ValueBean) data.get(position)).getVoice();
                                // reset lets a new URL be set whatever state the player was left
                                // in.
                                mediaPlayer.reset();
                                try {
                                    mediaPlayer.setDataSource(url);
                                    mediaPlayer.prepareAsync();
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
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

    //  Intent 启动 --> AskStockInfoActivity
    private void intentDetailActivity( int position) {
        Intent intent = new Intent(getActivity(), AskStockInfoActivity.class);
        List<AskStockListModel.ValueBean> data = mAdapter.getData();
        if (data != null){
            // The row object goes into the Intent under KEY_ASK_INFO for the detail screen to
            // read.
            intent.putExtra("KEY_ASK_INFO", data.get(position));
        }
        startActivity(intent);
    }


    //支付的dialog
    private BottomSheetDialog payDialog;
    private void showPayDialog(final int position, final int type) {
        payDialog = new BottomSheetDialog(getActivity());
        payDialog.setCancelable(true);
        payDialog.setContentView(R.layout.dialog_ask_stock_pay);
        TextView payNumber = payDialog.findViewById(R.id.dialog_reward_tv_money);

        // Shows the locally stored coin balance, or 0 if none is stored.
        int number = com.evlenix.fulidashi.utils.SPUtils.getInstance(getActivity()).getSP().getInt("login_money", 0);
        payNumber.setText(number + "");

        payDialog.findViewById(R.id.dialog_reward_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-read at click time and compared with the price of 3 that payQifuCoin
                        // sends. A balance of 5 pays; a balance of 2 closes the dialog and shows a
                        // top-up toast.
                        int number = com.evlenix.fulidashi.utils.SPUtils.getInstance(getActivity()).getSP().getInt("login_money", 0);
                        if (number >= 3) {    //3启富币扣费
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

    //支付操作
    private void payQifuCoin(final int position, final int type) {

        Map<String, Object> param = new HashMap<>();
        // Uses the userId field as last set by initView or queryStatus.
        param.put("UserID", userId);
        param.put("AskingStockID", ((AskStockListModel.ValueBean) mAdapter.getData().get(position)).getId());
        // Fixed charge, matching the balance check in showPayDialog.
        param.put("QfMoney", 3);
        RetrofitGenerator.createMapService(ApiService.class)
                .getPayAskingStock(param)
                .enqueue(new SimpleCallback<Map<String, Object>>(getActivity()) {
                    @Override
                    public void onSuccessResponse(Map<String, ?> body) {
                        // Only a success reported by the callback updates the balance and resumes
                        // the action.
                        if (isSuccess()) {
                            ToastUtil.showToast(getActivity(), "支付成功");
                            // The new balance comes from the reply, falling back to 0, and is
                            // stored so the next dialog shows it.
                            int qfMoney = TextUtil.INSTANCE.getInt(body.get("QfMoney"), 0);
                            com.evlenix.fulidashi.utils.SPUtils.getInstance(getActivity()).put("login_money", qfMoney);
                            //支付成功后，按原操作继续：打开详情或播放语音
                            if (type == 1) {
                                intentDetailActivity(position);
                            } else if (mediaPlayer != null) {
                                //重置播放，添加支付数据刷新 当前 item
                                String url = ((AskStockListModel.ValueBean) mAdapter.getData().get(position)).getVoice();
                                mediaPlayer.reset();

                                ((AskStockListModel.ValueBean) mAdapter.getData().get(position)).setIsPay("Y");
                                mAdapter.notifyItemChanged(position);

                                try {
                                    mediaPlayer.setDataSource(url);
                                    mediaPlayer.prepareAsync();
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            mediaPlayer.start();
                                            // Logged in raw milliseconds, unlike the seconds
                                            // logged after a status check.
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

    private void initRefreshAndLoadLayout() {
        //刷新布局绑定监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        //刷新条目绑定监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRv);
    }

    private void refresh() {
        // Resets the counter so loadData asks for page 1 and setData treats the reply as a
        // refresh.
        mNextRequestPage = 1;
        loadData(true);
    }


    private void loadMore() {
        loadData(false);
    }

    //request Data
    private void loadData(final boolean isRefresh) {
        if (service == null) return;
        final String loginUserId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
        // Example: a load-more asks for page 3, then a refresh resets to 1 and its reply raises
        // the counter to 2. The late page-3 reply sees 3 ≠ 2 and is dropped at the check below.
        final int requestPage = mNextRequestPage;
        service.fetchAskStockList(noteId, loginUserId, mNextRequestPage, 20)
                .enqueue(new Callback<AskStockListModel>() {
                    @Override
                    public void onResponse(Call<AskStockListModel> call, Response<AskStockListModel> response) {
                        if (!isRefresh && requestPage != mNextRequestPage) return;

                        if (response.isSuccessful()) {
                            AskStockListModel model = response.body();
                            if (model == null) return;
                            List<AskStockListModel.ValueBean> data = model.getValue();
                            // Decided from the counter rather than isRefresh: a counter still at 1
                            // means no page has been applied since the last refresh, so the reply
                            // replaces the list.
                            boolean refresh = mNextRequestPage == 1;
                            setData(refresh, data);
                            if (refresh) {
                                //刷新才会用到，把加载更多信息置为true
                                mAdapter.setEnableLoadMore(true);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            Log.d(TAG, "onResponse: err " + response.code() + " | " + response.message());
                            // An HTTP error only stops the spinner; the load-more footer is left
                            // as it was.
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<AskStockListModel> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        // A failed refresh stops the spinner and re-enables loading more; a failed
                        // load-more turns the footer into its retry state.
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
     * @param isRefresh 验证是否重新加载 数据
     */
    private void setData(boolean isRefresh, List data) {
        // Raised on every applied reply: page 1 leaves 2, page 2 leaves 3.
        mNextRequestPage++;//再次加载时请求的下一页数据 +1

        // A null list counts as zero rows.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                //刷新（true）时不需要添加，刷新设置新的数据源即可，加载更多时，则添加到数据源
                mAdapter.addData(data);
            }
        }
        //一页数据为20个 Item，当一页的数据不足这么多时，说明没有数据了
        if (size < 20) {
            //显示'没有更多数据'的示图
            mAdapter.loadMoreEnd(false);
        } else {
            // A full page of 20 lets the next scroll request another page.
            mAdapter.loadMoreComplete();
        }
    }

    //订阅者，eventBus,  收到问股刷新事件时，重新刷新问股列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(AskSuccessRefreshEvent e) {
        if (e != null) {
            // Any received event reloads from page one.
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so no event is delivered while the fragment is being torn
        // down; the player is released here.
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

}
