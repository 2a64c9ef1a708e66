/*
 * Shows a paged list of notes for one note id and the stored user id, with pull-to-refresh,
 * load-more and audio playback inside list rows. initView builds the views and adapter, wires the
 * listeners and sends the first refresh. Both refresh and loadMore go through loadData, whose
 * callback passes each accepted page to setData; setData advances mNextRequestPage and either
 * replaces or extends the adapter's items. A LoadingOrErrorView covers the first load and
 * failures, and its retry calls refresh when a connection exists. One MediaPlayer, created in
 * initView and released in onDestroy, is shared by startPlay, stopMediaPlayer and the scroll
 * check, which all find the active row through mPosition.
 */
package com.evlenix.fulidashi.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.BasicFragment;
import com.evlenix.fulidashi.model.NoteListSubModel;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.ui.NoteDetailsActivity1;
import com.evlenix.fulidashi.mvp.ui.adapter.BigShotNoteAdapter;
import com.evlenix.fulidashi.mvp.utils.SmileNetWork;
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView;
import com.evlenix.fulidashi.utils.LogUtilLi;
import com.evlenix.fulidashi.utils.SPUtils;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BigShotCategoryFragment extends BasicFragment implements LoadingOrErrorView.LoadingOrErrorViewListener {

    private static final String TAG = "BigShotCategoryFragment";

    /**
     * Category codes that newInstance stores under CATEGORY_KEY; this class never reads that key
     * back.
     */
    public static final int CATEGORY_NOTE = 0;
    public static final int CATEGORY_ASK_STOCK = 1;
    public static final int CATEGORY_CLASS = 2;
    public static final String CATEGORY_KEY = "CATEGORY_KEY";
    public static final String CATEGORY_NOTE_ID_KEY = "CATEGORY_NOTE_ID_KEY";

    private RecyclerView mRv;
    private BigShotNoteAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ApiService service;
    private TextView tip;
    private View emptyView;
    private LoadingOrErrorView progressBar;
    /**
     * Note id sent with every list request; initView replaces it from the arguments, and a missing
     * key there yields null rather than this empty default.
     */
    private String noteId = "";
    /**
     * Read in initView from the shared preferences key "userid", and empty when that key is unset.
     */
    private String userId = "";

    /**
     * Page the next request asks for; refresh sets it to 1 and setData increments it after each
     * accepted page, so after two full pages it is 3.
     */
    private int mNextRequestPage = 1;

    private int index = -1;
    /**
     * Adapter position of the row whose audio is active; the default -1 matches no row, and icons
     * are looked up with getViewByPosition at this position.
     */
    private int mPosition = -1;
    private MediaPlayer mediaPlayer;
    private boolean isPlay = true;

    /**
     * Puts the category type and note id into the arguments bundle, so the system can restore them
     * if it recreates the fragment.
     */
    public static BigShotCategoryFragment newInstance(int type, String noteId) {

        Bundle args = new Bundle();
        args.putInt(CATEGORY_KEY, type);
        args.putString(CATEGORY_NOTE_ID_KEY, noteId);
        BigShotCategoryFragment fragment = new BigShotCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_big_shot_category;
    }

    @Override
    public void initView(View view) {
        // Only the note id is taken from the arguments; with no arguments noteId stays empty.
        if (getArguments() != null) {
            noteId = getArguments().getString(CATEGORY_NOTE_ID_KEY);
        }
        userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
        service = RetrofitGenerator.createService(ApiService.class);
        progressBar = view.findViewById(R.id.progress_bar);
        // The loading view is shown before the first request, so the list starts hidden behind it.
        progressBar.setVisibility(View.VISIBLE);
        mRv = view.findViewById(R.id.note_rv);

        mSwipeRefreshLayout = view.findViewById(R.id.note_swipe_layout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        initRefreshAndLoadLayout();
        // The request is asynchronous, so its callback arrives after initView has also set the
        // retry listener and created the MediaPlayer.
        refresh();
        progressBar.setLoadingOrErrorViewListener(this);

        mediaPlayer = new MediaPlayer();
        myThread = new MyThread();
    }

    private void initAdapter() {
        mAdapter = new BigShotNoteAdapter();
        mAdapter.closeLoadAnimation();
        mRv.setAdapter(mAdapter);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Inflated with a null parent because the adapter attaches it itself and shows it while
        // its data is empty.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.emptyview_note_details_comment, null, false);
        tip = emptyView.findViewById(R.id.empty_tip_tv);
        tip.setText("暂无观点，敬请期待");
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's id comes from the adapter's data list at that position and is
                // passed to the detail screen as the noteId extra.
                String id = ((NoteListSubModel.ValueBean) adapter.getData().get(position)).getId();
                Intent intent = new Intent(getActivity(), NoteDetailsActivity1.class);
                intent.putExtra("noteId", id);
                startActivity(intent);
            }
        });
    }

    /**
     * When scrolling stops and audio is playing, checks whether the active row mPosition lies
     * between the first and last visible positions; if so its icon is set to the playing image and
     * the helper thread is replaced by a new started one. Example: visible rows 3 to 8 with
     * mPosition 5 update row 5, while mPosition 10 changes nothing.
     */
    private void isVisible(RecyclerView recyclerView ,int newState){
        if (newState == RecyclerView.SCROLL_STATE_IDLE){
            int[] positions = new int[2];
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            positions[0] = manager.findFirstVisibleItemPosition();
            positions[1] = manager.findLastVisibleItemPosition();
            if (null!=mediaPlayer){
                if (mediaPlayer.isPlaying()){
                    for (int i=positions[0];i<=positions[1];i++){
                        if (i==mPosition){
                            ((ImageView)mAdapter.getViewByPosition(mPosition,R.id.bit_shot_iv)).setImageResource(R.mipmap.voice_playing);
                            stopThread();
                            myThread = new MyThread();
                            myThread.start();
                        }
                    }
                }
            }
        }
    }

    /**
     * Interrupts and drops the helper thread so the next start creates a fresh one, since a Java
     * Thread object cannot be started twice.
     */
    private void stopThread() {
        if (null!=myThread){
            myThread.interrupt();
            myThread = null;
        }
    }

    class MyThread extends Thread{
        @Override
        public void run() {
            super.run();
        }
    }
    private MyThread myThread ;
    /**
     * Last seek position in milliseconds chosen on the seek bar, reset to 0 when a clip finishes.
     */
    private int currentProgress ;
    /**
     * playType 0 loads path into the shared player and starts it once prepared; any other value
     * resumes the clip already loaded and sets the playing icon.
     */
    private void startPlay(final ImageView mCurrentIv, final SeekBar mCurrentSeekbar, String path, final int playType, final int position) {
        if (playType==0) {
            // reset returns the player to its idle state, which setDataSource requires before a
            // new source can be given.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(path);
                // Preparation is asynchronous, so reading the duration, starting and changing the
                // icon all happen in onPrepared rather than here.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The seek bar range is the clip length in milliseconds, so its progress
                        // can be passed straight to seekTo.
                        mCurrentSeekbar.setMax(mediaPlayer.getDuration());
                        mediaPlayer.start();
                        mCurrentIv.setImageResource(R.mipmap.voice_playing);
                        isPlay = true;
                        // A stopped thread has been set to null, so a new one is created before
                        // starting.
                        if (null==myThread){
                            myThread = new MyThread();
                        }
                        myThread.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopThread();
                        ((ImageView) mAdapter.getViewByPosition(mPosition,R.id.bit_shot_iv)).setImageResource(R.mipmap.voice_pause);
                        currentProgress = 0;
                    }
                });
                mCurrentSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) { }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Seeks only when this row is the active one, so dragging another row's
                        // bar does not move the playing clip.
                        if (position==mPosition) {
                            mediaPlayer.seekTo(seekBar.getProgress());
                            currentProgress = seekBar.getProgress();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            mCurrentIv.setImageResource(R.mipmap.voice_playing);
            mediaPlayer.start();
        }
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
        // The counter is reset before the request so the response path treats the result as page
        // one.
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
        progressBar.showLoading();
        // The page is captured when the call is sent and compared in the callback with the live
        // counter to detect a refresh that happened in between.
        final int requestPage = mNextRequestPage;
        service.getNoteList(noteId, userId, mNextRequestPage, 20)
                .enqueue(new Callback<NoteListSubModel>() {
                    @Override
                    public void onResponse(Call<NoteListSubModel> call, Response<NoteListSubModel> response) {
                        if (!isRefresh && requestPage != mNextRequestPage) return;
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            NoteListSubModel list = response.body();
                            // A successful response without a body changes no data.
                            if (list == null) {
                                return;
                            }
                            // The page flag comes from mNextRequestPage at response time, not from
                            // isRefresh; a load-more that lands after a pull-to-refresh reset was
                            // dropped above.
                            List<NoteListSubModel.ValueBean> viewModels = list.getValue();
                            boolean isRef = mNextRequestPage == 1;
                            setData(isRef, viewModels);
                            if (isRef) {
                                // After page one, load-more is enabled again and the pull spinner
                                // stops.
                                mAdapter.setEnableLoadMore(true);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            Log.d(TAG, "onResponse: err " + response.code() + " | " + response.message());
                            // An error status stops the spinner and leaves the loading view hidden
                            // without showing an error; only a load-more marks its footer as
                            // failed.
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (!isRefresh) {
                                mAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NoteListSubModel> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        if (isRefresh) {
                            mAdapter.setEnableLoadMore(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                            // The error view is shown whether the loading view was already hidden
                            // (data was loaded once) or is still showing the first load.
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.showError();
                        } else {
                            mAdapter.loadMoreFail();
                            // A failed load-more keeps the shown list, marks its footer as failed
                            // so it can retry, and hides the loading view.
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Increments the page counter for every accepted response, then replaces the data on page one
     * or appends a non-empty page. Fewer than 20 items ends paging, while exactly 20 keeps
     * load-more open. Example: a refresh returning 20 items moves the counter from 1 to 2 and
     * keeps loading open; if the next page returns 7, the counter goes to 3 and loading ends.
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

    @Override
    public void onRetry() {
        // With no connection it shows loading for 500 ms and then the error again, so no request
        // is sent. When connected, it reloads.
        if (!SmileNetWork.isConnected(getActivity())) {
            progressBar.showLoading();
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.showError();
                }
            },500);
        } else {
            refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Logs each visibility change before passing it to the base class.
        LogUtilLi.getInstance().logger(TAG+"->isVisibleToUser",isVisibleToUser+"");
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Stops the clip only while it plays and sets the active row's icon to paused; after stop, the
     * player must be prepared again before it can play.
     */
    public void stopMediaPlayer(){
        if (null!=mediaPlayer){
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                ((ImageView) mAdapter.getViewByPosition(mPosition,R.id.bit_shot_iv)).setImageResource(R.mipmap.voice_pause);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Release frees the player's native resources; setting it to null turns stopMediaPlayer
        // into a no-op afterwards.
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
