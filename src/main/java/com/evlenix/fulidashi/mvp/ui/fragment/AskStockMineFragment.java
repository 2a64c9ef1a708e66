/*
 * Shows the signed-in user's own stock questions in a paged list with pull-to-refresh. Fetching is
 * left to an AskStockMineContract presenter, which reads the page number from fetchPageSize and
 * reports back through onResponseSuccess or onResponseFailure. The page counter mNextRequestPage
 * is reset there on refresh, raised in setData after each delivered page, and checked on failure.
 * Rows can open a detail screen or stream a voice clip through one MediaPlayer, which is stopped
 * on pause or when hidden and released in onDestroy. An AskSuccessRefreshEvent on EventBus reloads
 * the list from page one.
 */
package com.evlenix.fulidashi.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.basic.BasicFragment;
import com.evlenix.fulidashi.event.AskEvent;
import com.evlenix.fulidashi.event.AskSuccessRefreshEvent;
import com.evlenix.fulidashi.mvp.model.AskStockListModel;
import com.evlenix.fulidashi.mvp.module.askstock.AskStockMineContract;
import com.evlenix.fulidashi.mvp.module.askstock.AskStockMinePresenter;
import com.evlenix.fulidashi.mvp.ui.AskStockInfoActivity;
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

public class AskStockMineFragment extends BasicFragment implements AskStockMineContract.View {

    private RecyclerView mRv;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private BigShotAskStockListAdapter mAdapter;

    private AskStockMineContract.Presenter presenter;

    private static final String TAG = "AskStockMineFragment";

    private MediaPlayer mediaPlayer;

    private int mNextRequestPage = 1;

    private Context mContext;

    private EventBus mEventBus;
    //标识，点击的哪一个Item中的录音播放按钮
    private int clickPosition = -1;


    @Override
    public int getLayout() {
        return R.layout.fragment_ask_stock_all;
    }

    @Override
    public void initView(View view) {
        mEventBus = EventBus.getDefault();
        // Registered here and unregistered in onDestroy, so refresh events reach this fragment
        // only while it exists.
        mEventBus.register(this);
        mContext = getActivity();
        // If initView runs again on the same instance, the earlier player is released first so its
        // native resources are not held by an unreachable object.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        presenter = new AskStockMinePresenter(this);

        mRv = view.findViewById(R.id.rv);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(0x2F, 0xDF, 0xBD));
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        initRefreshAndLoadLayout();
        // Started only after the adapter and listeners exist, so results the presenter delivers
        // have a list and footer to land in.
        presenter.start();
    }

    private void initAdapter() {
        mAdapter = new BigShotAskStockListAdapter();
        // Footer view the adapter shows while a next page loads, after the last page, or after a
        // failed page.
        mAdapter.setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.closeLoadAnimation();
        mRv.setAdapter(mAdapter);

        View view = LayoutInflater.from(getActivity()).
                inflate(R.layout.emptyview_ask_mine, null, false);
        // The adapter shows this view in place of rows whenever its data list is empty.
        mAdapter.setEmptyView(view);

        /*-------------字间距-----------------*/
        TextView ask = view.findViewById(R.id.ask);
        TextView none = view.findViewById(R.id.none);
        // setLetterSpacing exists only from API 21; on older devices the two labels keep default
        // spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            none.setLetterSpacing(0.05f);
            ask.setLetterSpacing(0.05f);
        }

        /*--------------------------------*/
        view.findViewById(R.id.ask).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //检查登录
                        if (checkIsLogin()) {
                            return;
                        }

                        //检查网络
                        if (!SmileNetWork.isConnected(getActivity())) {
                            ToastUtil.showToast(getActivity(), "请检查网络状况");
                            return;
                        }

                        // Stores the flag and posts AskEvent(2); both are consumed elsewhere, this
                        // fragment only sends them.
                        com.evlenix.fulidashi.utils.SPUtils.getInstance(getActivity())
                                .put("ask_key_change", true);

                        EventBus.getDefault().
                                post(new AskEvent(2));

                    }
                });


        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


                switch (view.getId()) {
                    case R.id.reply_plus:
                        Intent intent = new Intent(getActivity(), AskStockInfoActivity.class);
                        List data = adapter.getData();
                        if (data != null){
                            // The raw List forces a cast; the row object must be Serializable to
                            // travel in the Intent.
                            intent.putExtra("KEY_ASK_INFO", (Serializable) data.get(position));
                        }
                        startActivity(intent);
                        break;
                    case R.id.speech_view:
                        // Toggle rule. Tap row 3: it streams and clickPosition becomes 3. Tap row
                        // 3 again while playing: it pauses. Tap it once more: isPlaying is false,
                        // so the clip is reset and streamed again from the start.
                        if (clickPosition == position && mediaPlayer.isPlaying()){
                            //当前正在播放的音频再次点击，暂停播放
                            mediaPlayer.pause();
                        }else {
                            //重新点击播放
                            String url = ((AskStockListModel.ValueBean)mAdapter.getData().get(position)).getVoice();
                            // reset returns the player to the idle state from any state, which
                            // setDataSource requires before a new URL is set.
                            mediaPlayer.reset();
                            try {
                                mediaPlayer.setDataSource(url);
                                // prepareAsync returns at once and buffers in the background;
                                // playback only starts in onPrepared.
                                mediaPlayer.prepareAsync();
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        // Duration is logged in whole seconds: 83500 ms becomes
                                        // 83.
                                        LogUtilLi.getInstance().logger("duration->",mediaPlayer.getDuration() / 1000 + "");
                                        mediaPlayer.start();
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Updated on pause too, so the next tap on the same row compares against
                        // it.
                        clickPosition = position;

                        break;
                    default:
                        break;
                }
            }
        });


    }

    //未登录时跳转登录页并返回 true
    private boolean checkIsLogin() {
        // A missing or empty stored userid is treated as logged out.
        if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getSP().getString("userid", ""))) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return true;
        }
        return false;
    }

    private void initRefreshAndLoadLayout() {
        //刷新布局绑定监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        //刷新条目绑定监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        }, mRv);
    }


    @Override
    public Context fetchContext() {
        // Falls back to the host activity when called before initView has stored mContext.
        return mContext == null ? getActivity() : mContext;
    }

    @Override
    public int fetchPageSize(boolean isRefresh) {
        // Returns a page number, not a count: 1 on refresh, otherwise the next unread page, e.g. 3
        // after two pages have loaded.
        if (isRefresh)
            mNextRequestPage = 1;
        return mNextRequestPage;
    }


    @Override
    public void onResponseSuccess(List dataList, boolean isRefresh) {

        // setData runs before the spinner is stopped, so the new rows are already in the adapter
        // when the spinner stops.
        setData(isRefresh, dataList);
        if (isRefresh) {
            //刷新才会用到，把加载更多信息置为true
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setPresenter(AskStockMineContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseFailure(String msg, int errorCode) {
        // A counter still at 1 means no page has arrived since the last refresh, so the failure is
        // treated as a failed refresh: stop the spinner and re-enable loading more. Otherwise the
        // footer switches to its failed state so the user can retry that page.
        if (mNextRequestPage == 1) {
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);

        } else {
            mAdapter.loadMoreFail();
        }
    }


    /**
     * @param isRefresh 验证是否重新加载 数据
     */
    private void setData(boolean isRefresh, List data) {
        // Raised on every delivered page, even an empty one: refresh asks for page 1 and leaves 2;
        // the next load-more asks for 2 and leaves 3.
        mNextRequestPage++;//再次加载时请求的下一页数据 +1

        // A null list counts as zero rows.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            // An empty load-more page adds nothing; the size check below still ends loading.
            if (size > 0) {
                //刷新（true）时不需要添加，刷新设置新的数据源即可，加载更多时，则添加到数据源
                mAdapter.addData(data);
            }
        }
        //一页数据为20个 Item，当一页的数据不足这么多时，说明没有数据了
        if (size < 20) {
            //刷新时不显示结束视图，加载更多时显示'没有更多数据'的示图
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    //订阅者，eventBus,  收到问股刷新事件时，重新刷新问股列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(AskSuccessRefreshEvent e) {
        if (e != null) {
            // Skipped while no presenter exists.
            if (presenter != null) {
                presenter.refresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because initView may never have run, leaving mEventBus null.
        if (mEventBus != null) {
            if (mEventBus.isRegistered(this)) {
                mEventBus.unregister(this);
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so stopMediaPlayer does nothing after release instead of touching a released
            // player.
            mediaPlayer = null;
        }

    }


    //不可见时停止语音播放
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtilLi.getInstance().logger("AskStockMineFragment->isVisibleToUser", isVisibleToUser + "");
        super.setUserVisibleHint(isVisibleToUser);
        // Called when the pager hides or shows this page; hiding stops the clip.
        if (!isVisibleToUser){
            stopMediaPlayer();
        }
    }

    /**
     * 停止播放
     */
    public void stopMediaPlayer() {
        if (mediaPlayer == null) return;
        // stop is skipped when idle or paused; a stopped player is reset by the next voice tap
        // before reuse.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    //暂停时停止语音播放
    @Override
    public void onPause() {
        super.onPause();
        LogUtilLi.getInstance().logger("AskStockMineFragment->","onPause");
        // Leaving the screen stops audio so it does not keep playing in the background.
        stopMediaPlayer();
    }

} //end of class
