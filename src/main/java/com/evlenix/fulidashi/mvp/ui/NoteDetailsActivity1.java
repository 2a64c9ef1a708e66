/*
 * Shows a single note and its comments. The header holds the author, the title, and either an HTML
 * body in a WebView or an audio player. Below it is a paged comment list with pull-to-refresh and
 * load-more. initData reads the note id from the intent and the user id from shared preferences,
 * then starts loading locally stored liked comment ids. initView wires the views, builds the
 * adapter and header, then fires the detail request and the first comment page in parallel. Paid
 * notes are unlocked by spending the coin balance cached under "login_money", which each pay,
 * reward or comment response overwrites. The audio player, seek bar and progress thread share the
 * prepared and currentProgress flags.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evlenix.fulidashi.InterestGrandApplication;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.kotlin.SimpleCallback;
import com.evlenix.fulidashi.kotlin.util.CommUtil;
import com.evlenix.fulidashi.kotlin.util.TextUtil;
import com.evlenix.fulidashi.model.AwesomeModel;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.db.AppDatabase;
import com.evlenix.fulidashi.mvp.db.AwesomeDao;
import com.evlenix.fulidashi.mvp.db.AwesomeEntity;
import com.evlenix.fulidashi.mvp.model.CommentAskListModel;
import com.evlenix.fulidashi.mvp.model.NoteDetailModel;
import com.evlenix.fulidashi.mvp.ui.adapter.NoteDetailsCommentAdapter;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Several views and listeners are created in initView, while fetchHeadData and loadData use the
 * noteId and userId fields that initData sets. This relies on initData having run before initView.
 */
public class NoteDetailsActivity1 extends BasicActivity implements View.OnClickListener {

    private static final String TAG = "NoteDetailsActivity";
    /**
     * Intent extra the caller must supply. If it is absent, noteId stays null and every request is
     * sent with a null note id.
     */
    public static final String KEY_NOTE_ID = "noteId";
    /**
     * One-based page number for the next comment request. refresh resets it to 1, and setData
     * increments it after each accepted page, so after the first page arrives it is 2.
     */
    private int mNextRequestPage = 1;
    /**
     * Built with the awesomes list, so the adapter can mark comments this device has liked.
     */
    private NoteDetailsCommentAdapter mAdapter;
    private RecyclerView mRv;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String noteId;
    private ApiService service;
    CircleImageView avatar;
    TextView nick;
    TextView content;
    WebView webView;
    TextView likeClick;
    TextView rewardClick;
    TextView readLikeTip;
    TextView hotComments;
    /**
     * Rebuilt on every showRewardDialog call, so each open starts from a fresh layout.
     */
    BottomSheetDialog rewardDialog = null;

    /**
     * Reward amount chosen in the reward dialog: 10 or 50 coins.
     */
    private int money = 0;

    private ImageView mHeadIv;
    private ImageView mMainIv;
    private SeekBar mSeekbar;
    private LinearLayout mLlAudio;
    private TextView mTvTitle;
    /**
     * "N" marks a free note; any other value from the server means the note must be bought unless
     * payStatus is true.
     */
    private String isPay = "N";
    private Button mBtnPay;
    /**
     * Price in coins of the full note. It stays 0 until the detail response sets it.
     */
    private int qfMoney = 0;
    private LinearLayout mLlCover;
    private View mViewCover;
    private String userId;
    private BottomSheetDialog payDialog;
    public static final int CODE_RESULT_LOGIN = 8;
    /**
     * True when the server reports the note as bought, or after payQifuCoin succeeds. It lets
     * audio play without the pay dialog.
     */
    private boolean payStatus;
    /**
     * Declared here but not read by any code in this class.
     */
    private boolean isFinish = false;
    private AppDatabase db;
    private AwesomeDao awesomeDao;
    /**
     * Written by DdAsyncTask on its background thread and read in onPostExecute.
     */
    List<AwesomeEntity> awesomeEntities;
    /**
     * Ids of comments liked on this device. DdAsyncTask fills it from the database, and
     * addAwesome/delAwesome keep it in step with each like toggle.
     */
    List<String> awesomes = new ArrayList<>();
    /**
     * An AsyncTask instance can be executed only once, so initSql must run at most once per
     * activity.
     */
    DdAsyncTask ddAsyncTask = new DdAsyncTask();
    /**
     * "Y" for an audio note, "N" for an article, as the detail response reports.
     */
    private String isVoice;
    private boolean whetherAwesome = false;
    private boolean whetherReward = false;
    /**
     * Cached from the detail response, so a like response can rebuild the read/like line without a
     * new detail fetch.
     */
    private int readNum = 0;
    private BottomSheetDialog bottomSheetDialog;
    View inflate;
    private TextView send;
    private EditText contentEdit;
    private AwesomeEntity awesomeEntity = null;
    /**
     * Audio source taken from the detail response. It is null until that arrives, so
     * startMediaplayer does nothing before then.
     */
    private String voice;
    /**
     * Created once in initView, reused across plays through reset, and released in onDestroy.
     */
    private MediaPlayer mediaplayer;
    private myThread thread;
    /**
     * Last playback position in milliseconds copied from the player. Zero means the next play must
     * prepare from the start.
     */
    private int currentProgress;
    /**
     * True only between onPrepared and a stop or reset. Seeking and resuming are allowed only
     * while it is true.
     */
    private boolean prepared;
    TextView description;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_details1;
    }

    @Override
    protected void initData() {
        super.initData();
        // The note id comes from the extra named KEY_NOTE_ID.
        noteId = getIntent().getStringExtra(KEY_NOTE_ID);
        // An empty string means nobody is logged in. Every login-gated action below re-reads this
        // key instead of trusting the field.
        userId = SPUtils.getInstance(this).getSP().getString("userid", "");
        db = InterestGrandApplication.getDb();
        // When the application has no database, awesomeDao stays null and DdAsyncTask skips the
        // query.
        if (db != null) {
            awesomeDao = db.getAwesomeDao();
        }
        initSql();
    }

    private void initSql() {
        // Loads the liked ids off the main thread. The results reach awesomes only in
        // onPostExecute.
        ddAsyncTask.execute();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.note_btn) {
            // Re-read because the user may have logged in or out since the activity started.
            userId = SPUtils.getInstance(this).getSP().getString("userid", "");
            if (TextUtils.isEmpty(userId)) {
                // The request code brings control back to onActivityResult, which re-fetches the
                // detail with the new user. The user then taps pay again.
                startActivityForResult(new Intent(NoteDetailsActivity1.this, LoginActivity.class), CODE_RESULT_LOGIN);
                return;
            }
            // false: this purchase does not come from the play button, so audio is not started
            // after payment.
            showPayDialog(false);
        }
    }

    /**
     * isVoice tells payQifuCoin whether to start playback once payment succeeds. The dialog is
     * rebuilt on each call from the cached balance and the current qfMoney.
     */
    private void showPayDialog(boolean isVoice) {
        payDialog = new BottomSheetDialog(NoteDetailsActivity1.this);
        payDialog.setCancelable(true);
        payDialog.setContentView(R.layout.dialog_ask_stock_pay);
        TextView tv = (TextView) payDialog.findViewById(R.id.dialog_reward_tv_money);
        // Shows the cached balance, or 0 when nothing has been stored yet.
        tv.setText(SPUtils.getInstance(NoteDetailsActivity1.this).getSP().getInt("login_money", 0) + "");
        Button btn = (Button) payDialog.findViewById(R.id.dialog_reward_btn);
        btn.setText("支付" + qfMoney + "启富币浏览完整文章");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance is checked locally at click time. For example, with a price of 30
                // and a balance of 25, only the toast appears and no request is sent.
                int moneyInt = SPUtils.getInstance(NoteDetailsActivity1.this).getSP().getInt("login_money", 0);
                if (moneyInt >= qfMoney) {
                    payQifuCoin(isVoice);
                    payDialog.dismiss();
                } else {
                    payDialog.dismiss();
                    ToastUtil.showToast(NoteDetailsActivity1.this, "您的启富币已不足，请及时充值！");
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
     * Posts the user, note and price through the map-based service. On success it hides the pay
     * cover, stores the new balance the server returns, and starts audio when the purchase came
     * from the play button.
     */
    private void payQifuCoin(boolean isvoice) {
        Map<String, Object> mapParams = new HashMap();
        mapParams.put("UserID", userId);
        mapParams.put("NoteNewsID", noteId);
        mapParams.put("QfMoney", qfMoney);

        ApiService apiService = RetrofitGenerator.createMapService(ApiService.class);
        Call<Map<String, Object>> call = apiService.getPayNoteContent(mapParams);
        call.enqueue(new SimpleCallback<Map<String, Object>>(this) {
            @Override
            public void onSuccessResponse(Map<String, ?> result) {
                if (isSuccess()) {
                    ToastUtil.showToast(NoteDetailsActivity1.this, "支付成功");
                    // From now on, mHeadIv taps play directly instead of opening the pay dialog.
                    payStatus = true;
                    mLlCover.setVisibility(View.GONE);
                    // The balance is parsed from the response content, with 0 as the fallback
                    // passed to TextUtil.getInt.
                    int getMoney = TextUtil.INSTANCE.getInt(getContent(), 0);
                    SPUtils.getInstance(NoteDetailsActivity1.this).put("login_money", getMoney);
                    // 是否由语音播放触发支付
                    if (isvoice) {
                        startMediaplayer();
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        // The pay button sits on the cover, and its click is handled by onClick above.
        mBtnPay = findViewById(R.id.note_btn);
        mBtnPay.setOnClickListener(this);
        mLlCover = findViewById(R.id.note_ll_cover);
        mViewCover = findViewById(R.id.note_view_cover);
        RelativeLayout relativeLayout = findViewById(R.id.base_title_rl);
        // 遮罩高度为标题栏以下区域的三分之二
        mViewCover.getLayoutParams().height = (CommUtil.INSTANCE.getScreenHeight(this) - CommUtil.INSTANCE.getHeight(relativeLayout)) * 2 / 3;
        TextView title = findViewById(R.id.tv_detail_title);
        title.setText(getString(R.string.note_info_title));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This icon opens the comment input sheet. Without a login it goes to LoginActivity
        // without a result code, so the detail is not re-fetched.
        findViewById(R.id.iv_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(NoteDetailsActivity1.this).getSP().getString("userid", "");
                if (TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(NoteDetailsActivity1.this, LoginActivity.class));
                    return;
                }
                showBottomSheet();
            }
        });
        // Only one player exists per activity. startMediaplayer resets it for each fresh source.
        mediaplayer = new MediaPlayer();
        mRv = findViewById(R.id.rv_comment_list);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Order matters here. The service must exist before the requests, because both return
        // early when it is null. The adapter must exist before addHeadView and
        // initRefreshAndLoadLayout, because both attach to mAdapter.
        initRetrofit();
        initAdapter();
        addHeadView();
        initRefreshAndLoadLayout();
        // Shows the spinner for the first load. loadData turns it off when the page-1 response or
        // failure arrives.
        mSwipeRefreshLayout.setRefreshing(true);
        fetchHeadData();
        refresh();
    }


    private void initRetrofit() {
        service = RetrofitGenerator.createService(ApiService.class);
    }

    /**
     * Loads the note detail that drives the header, the pay cover, the price and the audio source.
     * It is called from initView and again after a successful login.
     */
    private void fetchHeadData() {
        if (service == null) {
            return;
        }

        Call<NoteDetailModel> detailCall = service.fetchNoteDetail(noteId, userId, "1", "20");
        detailCall.enqueue(new Callback<NoteDetailModel>() {
            @Override
            public void onResponse(Call<NoteDetailModel> call, Response<NoteDetailModel> response) {
                NoteDetailModel newsDetailModel = response.body();
                // A missing body, such as on an error status, leaves the cover, price and header
                // at their defaults without any message.
                if (newsDetailModel == null) {
                    return;
                }

                // Skips the image load when the activity is already destroyed, because Glide
                // cannot bind a load to a destroyed activity.
                boolean isDestroy = CommUtil.INSTANCE.isDestroy(NoteDetailsActivity1.this);
                if (!isDestroy) {
                    GlideApp
                            .with(NoteDetailsActivity1.this)
                            .load(newsDetailModel.getBigshotMainImg())
                            .error(R.mipmap.pic_loading)
                            .placeholder(R.mipmap.pic_loading)
                            .into(mMainIv);
                }

                isPay = newsDetailModel.getIsPay();
                payStatus = newsDetailModel.isPaystatus();
                isVoice = newsDetailModel.getIsVoice(); // Y代表语音；N代表文章
                // The cover shows only for a priced, unbought article. For example, isPay "Y",
                // payStatus false and isVoice "N" give VISIBLE. An audio note is never covered; it
                // is gated at the play button instead.
                mLlCover.setVisibility(!"N".equals(isPay) && !payStatus && !"Y".equals(isVoice) ? View.VISIBLE : View.GONE);
                qfMoney = newsDetailModel.getQfMoney();
                // The on-cover button shows the same price that showPayDialog uses.
                mBtnPay.setText("支付" + qfMoney + "启富币浏览完整文章");
                // 初始化头布局的数据
                initHeadData(newsDetailModel);
            }

            @Override
            public void onFailure(Call<NoteDetailModel> call, Throwable t) {
                // Only logged. The header stays empty, and the comment list loads independently.
                Log.d(TAG, "onFailure: ");
            }
        });
    }

    /**
     * Builds the comment adapter with an empty view and a like handler for each comment's likes
     * button.
     */
    private void initAdapter() {
        mAdapter = new NoteDetailsCommentAdapter(awesomes);
        mAdapter.closeLoadAnimation();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Zero durations and no change animations, so replacing a single item after a like updates
        // in place without a visible flash.
        if (mRv.getItemAnimator() != null) {
            mRv.getItemAnimator().setAddDuration(0);
            mRv.getItemAnimator().setChangeDuration(0);
            mRv.getItemAnimator().setMoveDuration(0);
            mRv.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Shown instead of rows when the list is empty. Because of setHeaderAndEmpty, it appears
        // beneath the header.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.emptyview_note_details_comment, null, false);
        TextView tvShow = emptyView.findViewById(R.id.iv_video_head);
        tvShow.setText("暂时还没有收到评论");
        tvShow.setTextColor(Color.parseColor("#B5B5B5"));
        tvShow.setTextSize(14);
        tvShow.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_comment_empty_def), null, null);
        tvShow.setCompoundDrawablePadding(10);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER;
        emptyView.setLayoutParams(lp1);
        mAdapter.setEmptyView(emptyView);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.likes:
                        //点赞
                        userId = SPUtils.getInstance(NoteDetailsActivity1.this).getSP().getString("userid", "");
                        if (TextUtils.isEmpty(userId)) {
                            return;
                        }
                        CommentAskListModel.ValueBean valueBean = (CommentAskListModel.ValueBean) mAdapter.getData().get(position);
                        service.commentAwesome(userId, valueBean.getId()).enqueue(new Callback<AwesomeModel>() {
                            @Override
                            public void onResponse(Call<AwesomeModel> call, Response<AwesomeModel> response) {
                                AwesomeModel awesomeModel = response.body();
                                if (awesomeModel == null) {
                                    return;
                                }
                                if (awesomeModel.isSuccess()) {
                                    // 这里是成功的情况
                                    optionSql(awesomeModel.isIsLive(), awesomeModel.getId());
                                    valueBean.setIsLive(awesomeModel.isIsLive());
                                    valueBean.setClickNum(awesomeModel.getClickNum());
                                    // The updated bean replaces the row at the clicked position,
                                    // which refreshes its count and icon.
                                    adapter.setData(position, valueBean);
                                } else {
                                    ToastUtil.showToast(NoteDetailsActivity1.this, "点赞失败，请稍后再试！");
                                }
                            }

                            @Override
                            public void onFailure(Call<AwesomeModel> call, Throwable t) {
                                ToastUtil.showToast(NoteDetailsActivity1.this, "点赞失败，请稍后再试！");
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Inflated against the RecyclerView's parent only to get layout params (attach is false). The
     * adapter then adds it as the list header.
     */
    private void addHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.item_note_details_header1, (ViewGroup) mRv.getParent(), false);
        avatar = (CircleImageView) headView.findViewById(R.id.avatar);
        nick = (TextView) headView.findViewById(R.id.nick);
        content = (TextView) headView.findViewById(R.id.content);
        webView = (WebView) headView.findViewById(R.id.webview);
        mHeadIv = (ImageView) headView.findViewById(R.id.head_iv);
        mMainIv = (ImageView) headView.findViewById(R.id.main_iv);
        mSeekbar = (SeekBar) headView.findViewById(R.id.head_seekbar);
        mLlAudio = (LinearLayout) headView.findViewById(R.id.head_ll_audio);
        mTvTitle = (TextView) headView.findViewById(R.id.tv_title);

        WebSettings webSettings = webView.getSettings();
        // JavaScript and automatic image loading are enabled for the HTML body loaded in
        // initHeadData.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom works without the on-screen zoom buttons.
        webSettings.setDisplayZoomControls(false);

        likeClick = (TextView) headView.findViewById(R.id.likeClick);
        rewardClick = (TextView) headView.findViewById(R.id.rewardClick);
        readLikeTip = (TextView) headView.findViewById(R.id.read_like_tip);
        hotComments = (TextView) headView.findViewById(R.id.hot_comments);
        description = (TextView) headView.findViewById(R.id.description);

        // Toggles the note's like. The server returns the new state in isIsLive, and the icon,
        // colour and toast follow it.
        likeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(NoteDetailsActivity1.this).getSP().getString("userid", "");
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                service.awesome(userId, noteId).enqueue(new Callback<AwesomeModel>() {
                    @Override
                    public void onResponse(Call<AwesomeModel> call, Response<AwesomeModel> response) {
                        AwesomeModel awesomeModel = response.body();
                        if (awesomeModel == null) {
                            return;
                        }
                        if (awesomeModel.isSuccess()) {
                            whetherAwesome = awesomeModel.isIsLive();
                            if (whetherAwesome) {
                                likeClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_like_red), null, null);
                                likeClick.setTextColor(Color.parseColor("#FF0000"));
                                //可以取消勾
                                ToastUtil.showToast(NoteDetailsActivity1.this, "点赞成功！");
                            } else {
                                likeClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_like), null, null);
                                likeClick.setTextColor(Color.parseColor("#B5B5B5"));
                                //可以点赞
                                ToastUtil.showToast(NoteDetailsActivity1.this, "已取消点赞！");
                            }
                            // Uses readNum cached from the detail. For example, readNum 120 and
                            // clickNum 8 give "120人阅读    8人点赞".
                            readLikeTip.setText(String.format("%s人阅读    %s人点赞", readNum, awesomeModel.getClickNum()));
                        } else {
                            ToastUtil.showToast(NoteDetailsActivity1.this, "点赞失败，请稍后再试！");
                        }
                    }

                    @Override
                    public void onFailure(Call<AwesomeModel> call, Throwable t) {
                        ToastUtil.showToast(NoteDetailsActivity1.this, "点赞失败，请稍后再试！");
                    }
                });
            }
        });


        rewardClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(NoteDetailsActivity1.this).getSP().getString("userid", "");
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                // The reward dialog opens only for a logged-in user; otherwise the tap is ignored.
                showRewardDialog();
            }
        });

        // Play button for audio notes. A free or already bought note toggles playback; otherwise
        // the pay dialog opens with isVoice true, so playback starts after payment.
        mHeadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(NoteDetailsActivity1.this).getSP().getString("userid", "");
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                if ("N".equals(isPay) || payStatus) {
                    // start audio
                    startMediaplayer();
                } else {
                    showPayDialog(true);
                }
            }
        });

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking is allowed only on a prepared player. Progress is in milliseconds,
                // because onPrepared sets the seek bar maximum to the duration.
                if (prepared) {
                    mediaplayer.seekTo(mSeekbar.getProgress());
                    // Storing the new position makes a later resume continue from the seeked
                    // point.
                    currentProgress = mSeekbar.getProgress();
                }
            }
        });

        // Keeps the header visible together with the empty view when there are no comments.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.addHeaderView(headView);
    }

    /**
     * Toggles playback in three cases. Playing pauses. At the start or unprepared, the player
     * resets and prepares the source. Prepared and mid-way, it resumes.
     */
    private void startMediaplayer() {
        if (voice == null) {
            return;
        }

        // 如果该语音正在播放,则暂停
        if (null != mediaplayer && mediaplayer.isPlaying()) {
            mediaplayer.pause();
            mHeadIv.setImageResource(R.mipmap.voice_pause);
            return;
        }

        // For example, paused at 45000 ms with prepared true, the player resumes. After
        // completion, currentProgress is 0, so it resets and prepares again. After onStop,
        // prepared is false, so playback starts over from the source.
        if (currentProgress == 0 || !prepared) {
            // Cleared first, so the seek bar ignores touches while the source prepares.
            prepared = false;
            // Returns the player to its idle state, which setDataSource requires whatever state it
            // was in before.
            mediaplayer.reset(); // 如果已经播放进行到一半，则currentProgress不为0
            try {
                mediaplayer.setDataSource(voice);
                mediaplayer.prepareAsync();
                mediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        prepared = true;
                        // The seek bar now runs from 0 to the duration in milliseconds, so
                        // progress values equal player positions.
                        mSeekbar.setMax(mediaplayer.getDuration());
                        mediaplayer.start();
                        mHeadIv.setImageResource(R.mipmap.voice_playing);

                        //开启一个线程，计算播放进度，并设置给进度条
                        thread = new myThread();
                        thread.start();
                    }
                });
                mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Resets the icon, the bar and the stored position, so the next tap starts
                        // a fresh prepare.
                        mHeadIv.setImageResource(R.mipmap.voice_pause);
                        mSeekbar.setProgress(0);
                        currentProgress = 0;
                    }
                });
            } catch (IOException e) {
                // A bad source is only logged. prepared stays false, so the next tap retries the
                // reset and prepare.
                e.printStackTrace();
            }
        } else {
            // Resumes a prepared player from where pause left it.
            mHeadIv.setImageResource(R.mipmap.voice_playing);
            mediaplayer.start();
        }
    }

    private void showRewardDialog() {
        // Reset on every open, so an earlier choice of 50 does not carry over.
        money = 10;
        rewardDialog = new BottomSheetDialog(NoteDetailsActivity1.this);
        rewardDialog.setCancelable(true);
        rewardDialog.setContentView(R.layout.dialog_article_reward);
        RadioGroup rg = (RadioGroup) rewardDialog.findViewById(R.id.dialog_reward_rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb1 selects 50.
                if (checkedId == R.id.dialog_reward_rb1) {
                    money = 10;
                } else {
                    money = 50;
                }
            }
        });
        rewardDialog.findViewById(R.id.dialog_reward_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int moneyInt = SPUtils.getInstance(NoteDetailsActivity1.this).getSP().getInt("login_money", 0);
                // Local balance check, like the pay dialog. For example, a balance of 40 with 50
                // selected shows the top-up toast and sends nothing.
                if (moneyInt >= money) {
                    submitReward(money);
                    rewardDialog.dismiss();
                } else {
                    rewardDialog.dismiss();
                    ToastUtil.showToast(NoteDetailsActivity1.this, "您的启富币已不足，请及时充值！");
                }
            }
        });
        if (rewardDialog.isShowing()) {
            rewardDialog.dismiss();
        } else {
            rewardDialog.show();
        }
    }

    /**
     * Sends the reward amount for this note. On success it stores the balance the server returns
     * and marks the reward button red.
     */
    private void submitReward(int money) {
        Map<String, Object> mapParams = new HashMap();
        mapParams.put("UserID", userId);
        mapParams.put("NoteNewsID", noteId);
        mapParams.put("QfMoney", money);

        ApiService apiService = RetrofitGenerator.createMapService(ApiService.class);
        Call<Map<String, Object>> call = apiService.getReward(mapParams);
        call.enqueue(new SimpleCallback<Map<String, Object>>(this) {
            @Override
            public void onSuccessResponse(Map<String, ?> result) {
                if (isSuccess()) {
                    ToastUtil.showToast(NoteDetailsActivity1.this, "打赏成功");
                    // As in payQifuCoin, the new balance comes from the response content, with 0
                    // as the fallback.
                    int getMoney = TextUtil.INSTANCE.getInt(getContent(), 0);
                    SPUtils.getInstance(NoteDetailsActivity1.this).put("login_money", getMoney);
                    whetherReward = true;
                    if (whetherReward) {
                        rewardClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_reward2), null, null);
                        rewardClick.setTextColor(Color.parseColor("#FF0000"));
                    } else {
                        rewardClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_reward1), null, null);
                        rewardClick.setTextColor(Color.parseColor("#B5B5B5"));
                    }
                }
            }
        });
    }

    /**
     * Pull-to-refresh reloads page 1. Reaching the list bottom asks for the next page, and mRv is
     * passed so the adapter can watch scrolling.
     */
    private void initRefreshAndLoadLayout() {
        //Listener when the swipeRefreshLayout refreshes
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // the loadMoreListener when reach the bottom of the List
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRv);

    }

    /**
     * Fills the header from the detail. It chooses between the WebView body and the audio block,
     * and sets the read/like line and the like/reward icons.
     */
    private void initHeadData(NoteDetailModel data) {
        // The avatar path from the response is appended to a fixed host prefix. The default avatar
        // covers loading and errors.
        GlideApp.with(this).load("http://www.notes-host.example/" + data.getHeadImg()).placeholder(R.mipmap.icon_avatar_def).error(R.mipmap.icon_avatar_def).into(avatar);
        nick.setText(data.getAuthorName());
        String isVoice = data.getIsVoice();
        // An audio note ("Y") hides the WebView and shows the audio block. Any other value shows
        // the article body.
        webView.setVisibility("Y".equals(isVoice) ? View.GONE : View.VISIBLE);
        mLlAudio.setVisibility("Y".equals(isVoice) ? View.VISIBLE : View.GONE);
        // Storing the source here is what lets startMediaplayer play anything.
        voice = data.getVoice();
        mTvTitle.setText(data.getTitle());
        String htmlData = data.getContentText();
        // Only non-empty HTML is loaded. The base URL lets relative resource paths in the HTML
        // resolve.
        if (!TextUtils.isEmpty(htmlData)) {
            webView.loadDataWithBaseURL("http://files.notes-host.example/UploadFile", htmlData, "text/html", "utf-8", null);
        }
        readNum = data.getReadNum();
        readLikeTip.setText(String.format("%s人阅读    %s人点赞", readNum, data.getClickNum()));
        // An empty description leaves the text from the layout in place.
        if (!TextUtils.isEmpty(data.getDescription())) {
            description.setText(data.getDescription());
        }


        // Icon states come from the server, so they match what the like and reward handlers show
        // later.
        whetherAwesome = data.isIsLive();
        whetherReward = data.isReward();
        // 是否点赞
        if (whetherAwesome) {
            likeClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_like_red), null, null);
            likeClick.setTextColor(Color.parseColor("#FF0000"));
        } else {
            likeClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_like), null, null);
            likeClick.setTextColor(Color.parseColor("#B5B5B5"));
        }

        // 是否打赏
        if (whetherReward) {
            rewardClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_reward2), null, null);
            rewardClick.setTextColor(Color.parseColor("#FF0000"));
        } else {
            rewardClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_reward1), null, null);
            rewardClick.setTextColor(Color.parseColor("#B5B5B5"));
        }
    }

    /**
     * Starts over from page 1. loadData then replaces the list instead of appending.
     */
    private void refresh() {
        mNextRequestPage = 1;
        loadData(true);
    }

    /**
     * Requests whatever page mNextRequestPage currently holds. Only setData advances it.
     */
    private void loadMore() {
        loadData(false);
    }

    /**
     * Fetches one page of 20 comments. isRefresh chooses the spinner or load-more handling on
     * failure.
     */
    private void loadData(boolean isRefresh) {
        if (service == null) {
            return;
        }

        // Captures the page this request asked for, so a late response can be matched against the
        // current page.
        final int requestPage = mNextRequestPage;
        Call<CommentAskListModel> commentListCall = service.fetchAskCommentList(noteId, mNextRequestPage, 20);
        commentListCall.enqueue(new Callback<CommentAskListModel>() {
            @Override
            public void onResponse(Call<CommentAskListModel> call, Response<CommentAskListModel> response) {
                // Drops stale load-more replies. For example, a page-3 request is in flight when
                // the user refreshes. mNextRequestPage becomes 1, so the page-3 response sees 3 !=
                // 1 and is ignored.
                if (!isRefresh && requestPage != mNextRequestPage) return;
                if (response.isSuccessful()) {
                    CommentAskListModel commentListModel = response.body();
                    if (commentListModel == null) {
                        return;
                    }

                    List<CommentAskListModel.ValueBean> list = commentListModel.getValue();
                    // This local shadows the parameter. Replace versus append is decided by
                    // whether page 1 is still pending, not by how the call began.
                    boolean isRefresh = mNextRequestPage == 1;
                    setData(isRefresh, list);
                    if (isRefresh) {
                        // Re-enables load-more after a refresh and stops the spinner started in
                        // initView or by the pull gesture.
                        mAdapter.setEnableLoadMore(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // The key block carries the total comment count shown in the header.
                    CommentAskListModel.KeyBean keyBean = commentListModel.getKey();
                    setTotalCount(keyBean);
                } else {
                    // On an error status the spinner stops, the page is not advanced, and the list
                    // is unchanged.
                    Log.d(TAG, "onResponse: err " + response.code() + " | " + response.message());
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<CommentAskListModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                if (isRefresh) {
                    mAdapter.setEnableLoadMore(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // Lets the adapter show its retry footer for the failed page.
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Applies one page and advances the page counter. A short page marks the end of the list.
     */
    private void setData(boolean isRefresh, List data) {
        // Incremented before the data is applied, so the next loadMore asks for the following
        // page.
        mNextRequestPage++;

        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces everything, including rows that are no longer on page 1.
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }

        // 20 matches the page size requested in loadData. For example, 20 rows call
        // loadMoreComplete and allow another page, while 7 rows call loadMoreEnd(false) and show
        // the end footer.
        if (size < 20) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Reads every stored like on a background thread. onPostExecute, on the main thread, appends
     * each commonId to awesomes, which the adapter already holds.
     */
    class DdAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            if (awesomeDao != null) {
                awesomeEntities = awesomeDao.getAll();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Stays empty when there is no DAO or no stored rows.
            if (awesomeEntities != null) {
                for (AwesomeEntity wordBook : awesomeEntities) {
                    awesomes.add(wordBook.commonId);
                }
            }
        }
    }

    /**
     * Runs the database write on a new thread. A like (isLike true) inserts the id, and an unlike
     * deletes it. Any exception, including one from a null awesomeDao, is caught and ignored.
     */
    private void optionSql(boolean isLike, String commonId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isLike) {
                        delAwesome(commonId);
                    } else {
                        addAwesome(commonId);
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }


    /**
     * Inserts a row keyed by the comment id, then adds the id to the shared list and hands the
     * list back to the adapter.
     */
    private void addAwesome(String commonId) {
        awesomeEntity = new AwesomeEntity();
        awesomeEntity.commonId = commonId;
        awesomeDao.insertAll(awesomeEntity);
        awesomes.add(commonId);
        mAdapter.setAwesomeEntities(awesomes);
    }

    /**
     * Deletes using an entity that holds only the comment id, then removes the id from the shared
     * list.
     */
    private void delAwesome(String commonId) {
        awesomeEntity = new AwesomeEntity();
        awesomeEntity.commonId = commonId;
        awesomeDao.delete(awesomeEntity);
        // remove(Object) drops the first matching string, because commonId is a String, not an
        // index.
        awesomes.remove(commonId);
        mAdapter.setAwesomeEntities(awesomes);
    }

    /**
     * Opens the comment input sheet. Its view and dialog are created once and reused on later
     * opens.
     */
    private void showBottomSheet() {
        if (inflate == null) {
            inflate = LayoutInflater.from(this).inflate(R.layout.bottomsheet_ask_input, null, false);
            send = inflate.findViewById(R.id.send);
            contentEdit = inflate.findViewById(R.id.content);
            // The hint promises a coin reward for commenting; the add-comment response carries the
            // updated balance.
            contentEdit.setHint("发布评论免费获得2启富币");
            View cancel = inflate.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });
        }


        // Keeps the send button enabled only while the trimmed text is non-empty. For example, "
        // " leaves it grey and disabled.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    send.setBackgroundResource(R.drawable.bg_shape_solid_b5b5b5);
                    send.setClickable(false);
                    send.setEnabled(false);
                } else {
                    if (trim.length() > 0) {
                        send.setClickable(true);
                        send.setEnabled(true);
                        send.setBackgroundResource(R.drawable.bg_shape_solid_r5_d9461a);
                    } else {
                        send.setBackgroundResource(R.drawable.bg_shape_solid_b5b5b5);
                        send.setClickable(false);
                        send.setEnabled(false);
                    }
                }
            }
        });

        // Posts the trimmed text as a comment for this note and user. It clears the field and
        // closes the sheet without waiting for the reply.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString().trim();
                if (service == null) {
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(NoteDetailsActivity1.this, "请输入评论内容！");
                    return;
                }

                // The reply's first value carries the new balance. The list is not reloaded, since
                // the comment appears only after moderation.
                service.addAskComment(userId, noteId, content).enqueue(new Callback<CommentAskListModel>() {
                    @Override
                    public void onResponse(Call<CommentAskListModel> call, Response<CommentAskListModel> response) {
                        if (response.isSuccessful()) {
                            CommentAskListModel askListModel = response.body();
                            if (askListModel == null) {
                                return;
                            }
                            if (!askListModel.isSuccess()) {
                                return;
                            }
                            List<CommentAskListModel.ValueBean> list = askListModel.getValue();
                            if (list.size() > 0) {
                                CommentAskListModel.ValueBean valueBean = list.get(0);
                                // Casting truncates any fraction, so 12.9 would be stored as 12.
                                int money = (int) valueBean.getMoney();
                                SPUtils.getInstance(NoteDetailsActivity1.this).put("login_money", money);
                            }
                            ToastUtil.showToast(NoteDetailsActivity1.this, "评论审核后发布");
                        } else {
                            Log.d(TAG, "onResponse: err " + response.code() + " | " + response.message());
                            ToastUtil.showToast(NoteDetailsActivity1.this, response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<CommentAskListModel> call, Throwable t) {

                    }
                });
                // Clearing the text fires afterTextChanged, which disables send until the user
                // types again.
                contentEdit.setText("");
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetEdit);
            bottomSheetDialog.setContentView(inflate);
        }

        // A sheet that is already showing is hidden first, then shown again.
        if (bottomSheetDialog.isShowing()) {
            bottomSheetDialog.hide();
        }

        bottomSheetDialog.show();
    }

    /**
     * Writes the total comment count into the header title. It returns quietly when there is no
     * key block or no header view yet.
     */
    private void setTotalCount(CommentAskListModel.KeyBean keyBean) {
        if (keyBean == null) {
            return;
        }
        if (hotComments == null) {
            return;
        }
        int totalItemCount = keyBean.getTotalItemCount();
        // For example, a total of 35 gives "热门评论（ 35 ）".
        hotComments.setText(String.format("热门评论（ %s ）", totalItemCount));
    }

    /**
     * Only a successful login requested by the pay button lands here. The detail is re-fetched
     * with the new user id, so the cover and payStatus reflect that account.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_RESULT_LOGIN:
                    userId = SPUtils.getInstance(NoteDetailsActivity1.this).getSP().getString("userid", "");
                    fetchHeadData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Playback stops whenever the activity leaves the screen. The player itself is released only
     * in onDestroy.
     */
    @Override
    protected void onStop() {
        releasePlayer();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and the progress thread first, then frees the player. The player must not
        // be used after this.
        releasePlayer();
        if (null != mediaplayer) {
            mediaplayer.release();
        }
        super.onDestroy();
    }

    /**
     * Stops the player and the progress thread if they are running.
     */
    private void releasePlayer() {
        // 退出的时候释放资源
        if (null != mediaplayer && mediaplayer.isPlaying()) {
            mediaplayer.stop();
            prepared = false;
        }

        if (null != thread && thread.isAlive()) {
            // Interrupting ends the progress loop at its next isInterrupted check. Clearing the
            // field lets onPrepared start a new thread.
            thread.interrupt();
            thread = null;
        }
    }

    /**
     * Started from onPrepared. It copies the player position into the seek bar and currentProgress
     * until the thread is interrupted.
     */
    class myThread extends Thread {
        @Override
        public void run() {
            super.run();
            // 持续把播放位置同步到进度条，直到线程被中断
            while (true) {
                if (isInterrupted()) {
                    break;
                }
                // Also stops if progress ever passes the maximum that onPrepared set.
                if (mSeekbar.getProgress() > mSeekbar.getMax()) {
                    return;
                }
                mSeekbar.setProgress(mediaplayer.getCurrentPosition());
                // Keeping this copy lets startMediaplayer tell a mid-way pause (non-zero) from a
                // fresh start (zero).
                currentProgress = mediaplayer.getCurrentPosition();
            }
        }
    }
}
