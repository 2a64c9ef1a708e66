/*
 * Shows one note: a header with author, HTML body, read and like counts and like and reward
 * buttons, above a paged comment list, plus a bottom sheet for posting comments. initData supplies
 * noteId and userId, which every request below sends. The header request also decides whether a
 * pay cover hides part of the article. Paying, rewarding and commenting each write the balance the
 * server returns into the "login_money" preference. Comment likes are kept in a local table, and
 * DdAsyncTask loads that table into the awesomes list that the comment adapter also receives. Each
 * action that needs a user first re-reads "userid" from preferences and opens LoginActivity when
 * it is empty.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity behind the note screen; it handles clicks on the pay button through its own onClick,
 * and every other view gets an inline listener.
 */
public class NoteDetailsActivity extends BasicActivity implements View.OnClickListener {
    private static final String TAG = "NoteDetailsActivity";
    /**
     * Intent extra key holding the note id; initData reads it into noteId.
     */
    public static final String KEY_NOTE_ID = "noteId";
    /**
     * Request code for LoginActivity; onActivityResult re-fetches the header only when this code
     * comes back with RESULT_OK.
     */
    public static final int CODE_RESULT_LOGIN = 8;

    private EditText contentEdit;
    private TextView send;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRv;
    private NoteDetailsCommentAdapter mAdapter;
    /**
     * One-based page number for the next comment request; refresh resets it to 1 and setData
     * raises it by one for each page it accepts.
     */
    private int mNextRequestPage = 1;

    CircleImageView avatar;
    TextView nick, content;
    WebView webView;
    TextView likeClick, rewardClick, hotComments, description, readLikeTip;

    BottomSheetDialog rewardDialog = null;
    /**
     * Reward amount picked in the reward dialog, 10 or 50; showRewardDialog sets it back to 10
     * each time it opens.
     */
    private int money = 0;    //打赏金额

    /**
     * userId is the "userid" preference, re-read before each guarded action; an empty string is
     * treated as logged out.
     */
    private String noteId, userId;

    private AppDatabase db = null;

    private ApiService service;
    /**
     * Rows read by DdAsyncTask on its background thread, then copied into awesomes on the main
     * thread.
     */
    List<AwesomeEntity> awesomeEntities;
    /**
     * Ids of comments this device has liked; the same list object goes to the adapter's
     * constructor and to setAwesomeEntities.
     */
    List<String> awesomes = new ArrayList<>();
    /**
     * Built once with the activity; an AsyncTask instance may be executed only once, so initSql
     * must run only once per activity.
     */
    DdAsyncTask ddAsyncTask = new DdAsyncTask();
    private BottomSheetDialog bottomSheetDialog;
    private AwesomeDao awesomeDao;

    /**
     * Note-level like and reward states as last reported by the server; they pick the icon and
     * text colour of likeClick and rewardClick.
     */
    private boolean whetherAwesome = false, whetherReward = false;
    /**
     * Read count from the last header response, kept so a like toggle can redraw the read and like
     * line without fetching the note again.
     */
    private int readNum = 0;
    /**
     * Comment input layout, inflated on the first showBottomSheet call and reused after that.
     */
    View inflate;

    private AwesomeEntity awesomeEntity = null;
    private BottomSheetDialog payDialog;
    private Button mBtnPay;
    private LinearLayout mLlCover;
    /**
     * payStatus and isPay come from the note detail; the cover shows only when isPay is not "N"
     * and payStatus is false.
     */
    private boolean payStatus;
    private String isPay;
    private View mViewCover;//支付遮布
    /**
     * Coin price to unlock the full article, taken from the note detail; 0 until the header
     * response arrives.
     */
    private int qfMoney =0;//付款钱数

    /**
     * Starts the one-time load of locally liked comment ids; a second execute on the same task
     * would throw IllegalStateException.
     */
    private void initSql(){
        ddAsyncTask.execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_details1;
    }

    @Override
    protected void initView() {
        mBtnPay = (Button) findViewById(R.id.note_btn);
        mBtnPay.setOnClickListener(this);

        mLlCover = (LinearLayout) findViewById(R.id.note_ll_cover);
        mViewCover = (View)findViewById(R.id.note_view_cover);
        RelativeLayout base_title_rl = (RelativeLayout) findViewById(R.id.base_title_rl);
        ViewGroup.LayoutParams layoutParams = mViewCover.getLayoutParams();
        // Cover height is two thirds of the screen height left below the title bar. For example, a
        // 1920 px screen with a 144 px bar gives 1776*2/3 = 1184 px. The multiply comes before the
        // integer divide, so less precision is lost.
        layoutParams.height = (CommUtil.INSTANCE.getScreenHeight(this) - CommUtil.INSTANCE.getHeight(base_title_rl))*2/3;

        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.note_info_title));

        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View addComment = findViewById(R.id.title_right);

        // The title's right button opens the comment sheet, but only for a logged-in user; here
        // LoginActivity is started without a result code, so the header is not re-fetched after
        // login.
        addComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userId = SPUtils.getInstance(NoteDetailsActivity.this).getSP().getString("userid", "");
                if (TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(NoteDetailsActivity.this, LoginActivity.class));
                    return;
                }
                showBottomSheet();
            }
        });

        mRv = findViewById(R.id.rv);
        mSwipeRefreshLayout = findViewById(R.id.srl);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        mRv.setLayoutManager(new LinearLayoutManager(this));

        // Order matters: service must exist before any request, mAdapter before addHeadView adds
        // its header, and mAdapter again before initRefreshAndLoadLayout installs its load-more
        // listener.
        initRetrofit();
        initAdapter();
        addHeadView();
        initRefreshAndLoadLayout();

        // The spinner stays on until the first comment page succeeds or fails, because loadData is
        // what clears it.
        mSwipeRefreshLayout.setRefreshing(true);
        fetchHeadData();
        refresh();
    }

    private void initRetrofit() {
        service = RetrofitGenerator.createService(ApiService.class);
    }

    /**
     * Loads the note and its header state; a null service or a null body leaves the current cover
     * and header unchanged, and a failure is only logged.
     */
    private void fetchHeadData() {
        if (service==null) return;
        service.fetchNoteDetail(noteId, userId,"1", "20").enqueue(new Callback<NoteDetailModel>() {
            @Override
            public void onResponse(Call<NoteDetailModel> call, Response<NoteDetailModel> response) {
                NoteDetailModel noteDetailModel = response.body();
                if (noteDetailModel == null) return;
                isPay = noteDetailModel.getIsPay();
                payStatus = noteDetailModel.isPaystatus();
                // For example, isPay "Y" with payStatus false shows the cover; isPay "N" or
                // payStatus true hides it.
                mLlCover.setVisibility((!"N".equals(isPay) && !payStatus) ? View.VISIBLE:View.GONE);
                qfMoney = noteDetailModel.getQfMoney();
                // The pay button label repeats the price that the pay dialog shows again.
                mBtnPay.setText("支付"+qfMoney+"启富币浏览完整文章");
                initHeadData(noteDetailModel);
            }

            @Override
            public void onFailure(Call<NoteDetailModel> call, Throwable t) {
                Log.d(TAG, "onFailure: ");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the pay button is routed here; login goes through startActivityForResult so the
        // header and its pay state reload afterwards.
        switch (v.getId()) {
            case R.id.note_btn:
                userId = SPUtils.getInstance(NoteDetailsActivity.this).getSP().getString("userid", "");//接口安卓登录接口接回来的userID
                if (TextUtils.isEmpty(userId)) {
                    startActivityForResult(new Intent(NoteDetailsActivity.this, LoginActivity.class),CODE_RESULT_LOGIN);
                    return;
                }
                //点击支付处理
                showPayDialog();
                break;
            default:
        }
    }
    /**
     * Builds a new pay dialog on every call, so isShowing is false at the final check and the
     * dialog is shown.
     */
    private void showPayDialog(){
        payDialog = new BottomSheetDialog(this);
        payDialog.setCancelable(true);
        payDialog.setContentView(R.layout.dialog_ask_stock_pay);
        TextView tv_money = (TextView) payDialog.findViewById(R.id.dialog_reward_tv_money);
        // The balance shown is the cached "login_money" preference, not a fresh server value.
        tv_money.setText(SPUtils.getInstance(NoteDetailsActivity.this).getSP().getInt("login_money",0)+"");//用户可用启富币数量
        Button btn = (Button) payDialog.findViewById(R.id.dialog_reward_btn);
        btn.setText("支付"+qfMoney+"启富币浏览完整文章");//支付多少启富币
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local check against the cached balance before any request. For example, a
                // balance of 30 against a price of 50 only shows the top-up toast.
                if (SPUtils.getInstance(NoteDetailsActivity.this).getSP().getInt("login_money",0) >= qfMoney) {//当前用户可用启富币钱数是否满足支付的条件
                    payQifuCoin();
                    payDialog.dismiss();
                } else {//提示充值
                    payDialog.dismiss();
                    ToastUtil.showToast(NoteDetailsActivity.this, "您的启富币已不足，请及时充值！");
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
     * 支付启富币
     */
    private void payQifuCoin(){
        Map<String,Object> map = new HashMap<>();
        map.put("UserID",userId);//当前登录用户id
        map.put("NoteNewsID", noteId);//文章id
        map.put("QfMoney", qfMoney);//需要支付启富币的钱数
        // Uses createMapService rather than the shared service, because this call posts a map
        // body.
        ApiService askService = RetrofitGenerator.createMapService(ApiService.class);
        askService.getPayNoteContent(map).enqueue(new SimpleCallback<Map<String,Object>>(this) {
            @Override
            public void onSuccessResponse(Map<String, ? extends Object> response) {
               if (isSuccess()){
                   ToastUtil.showToast(NoteDetailsActivity.this,"支付成功");
                   mLlCover.setVisibility(View.GONE);
                   int money = TextUtil.INSTANCE.getInt(getContent(),0);
                   SPUtils.getInstance(NoteDetailsActivity.this).put("login_money",money);
               }
            }
        });
    }
    @Override
    protected void initData() {
        super.initData();
        noteId = getIntent().getStringExtra(KEY_NOTE_ID);
        userId = SPUtils.getInstance(NoteDetailsActivity.this).getSP().getString("userid", "");
        db = InterestGrandApplication.getDb();
        if (db!=null){
            awesomeDao = db.getAwesomeDao();
        }
        initSql();
    }

    private void initAdapter() {
        // The adapter gets the awesomes list, so it can tell which comments are already liked.
        mAdapter = new NoteDetailsCommentAdapter(awesomes);
        mAdapter.closeLoadAnimation();

        mRv.setLayoutManager(new LinearLayoutManager(this));
        // All item animations are zeroed and change animations turned off, so setData on a single
        // row after a like redraws it without a fade.
        if (mRv.getItemAnimator() != null) {
            mRv.getItemAnimator().setAddDuration(0);
            mRv.getItemAnimator().setChangeDuration(0);
            mRv.getItemAnimator().setMoveDuration(0);
            mRv.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The empty view is shown by the adapter when there are no comments; setHeaderAndEmpty in
        // addHeadView lets it appear under the header.
        View emptyView = LayoutInflater.from(NoteDetailsActivity.this).inflate(R.layout.emptyview_note_details_comment, null,false);
        TextView etv = emptyView.findViewById(R.id.emptyTv);
        etv.setText("暂时还没有收到评论");
        etv.setTextColor(Color.parseColor("#B5B5B5"));
        etv.setTextSize(14);
        etv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_comment_empty_def), null, null);
        etv.setCompoundDrawablePadding(10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        emptyView.setLayoutParams(lp);
        mAdapter.setEmptyView(emptyView);
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Only taps on a comment's like view are handled; other child views fall through.
                if (view.getId() == R.id.likes) {
                    userId = SPUtils.getInstance(NoteDetailsActivity.this).getSP().getString("userid", "");
                    if (TextUtils.isEmpty(userId)) {
                        startActivityForResult(new Intent(NoteDetailsActivity.this, LoginActivity.class),CODE_RESULT_LOGIN);
                        return;
                    }
                    final CommentAskListModel.ValueBean v = (CommentAskListModel.ValueBean) mAdapter.getData().get(position);

                    // The server toggles the like for this comment and returns the new liked flag
                    // and click count.
                    service.commentAwesome(userId, v.getId()).enqueue(new Callback<AwesomeModel>() {
                        @Override
                        public void onResponse(Call<AwesomeModel> call, Response<AwesomeModel> response) {
                            AwesomeModel awesomeModel = response.body();
                            if (awesomeModel == null) return ;

                            if (awesomeModel.isSuccess()){
                                //1.修改数据库对象内容，数据适配器集合内容同步集合，更新适配器集合和数据库
                                optionSql(awesomeModel.isIsLive(),awesomeModel.getId());
                                //2.更新当前评论的点赞状态和点赞数，并同步到适配器
                                v.setIsLive(awesomeModel.isIsLive());
                                v.setClickNum(awesomeModel.getClickNum());
                                // Replaces the item at the same position, so only that row is
                                // rebound.
                                adapter.setData(position,v);
                            }else {
                                ToastUtil.showToast(NoteDetailsActivity.this,"点赞失败，请稍后再试！");
                            }
                        }

                        @Override
                        public void onFailure(Call<AwesomeModel> call, Throwable t) {
                            ToastUtil.showToast(NoteDetailsActivity.this,"点赞失败，请稍后再试！");
                        }
                    });

                }

            }
        });



    }

    private void addHeadView() {
        // The view is inflated against the list's parent for layout params but not attached,
        // because the adapter attaches it as a header.
        View head = getLayoutInflater().inflate(R.layout.item_note_details_header, (ViewGroup) mRv.getParent(), false);
        avatar = head.findViewById(R.id.avatar);
        nick = head.findViewById(R.id.nick);
        content = head.findViewById(R.id.content);
        webView = head.findViewById(R.id.web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false); //正文只做富文本展示，不执行js
        settings.setLoadsImagesAutomatically(true); //设置加载图片
        settings.setSupportZoom(true); //设置是否支持缩放
        settings.setBuiltInZoomControls(true); //设置使其支持放大缩放
        settings.setDisplayZoomControls(false); //设置隐藏缩放工具
        // likeClick, rewardClick and readLikeTip are kept in fields because the header data and
        // the like and reward callbacks restyle them later.
        likeClick = head.findViewById(R.id.likeClick);
        rewardClick = head.findViewById(R.id.rewardClick);
        readLikeTip = head.findViewById(R.id.read_like_tip);
        hotComments = head.findViewById(R.id.hot_comments);
        description = head.findViewById(R.id.description);

        likeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(NoteDetailsActivity.this).getSP().getString("userid", "");
                if (TextUtils.isEmpty(userId)) {
                    startActivityForResult(new Intent(NoteDetailsActivity.this, LoginActivity.class),CODE_RESULT_LOGIN);
                    return;
                }

                // Toggles the note-level like; the response says whether the note is now liked.
                service.awesome(userId,noteId).enqueue(new Callback<AwesomeModel>() {
                    @Override
                    public void onResponse(Call<AwesomeModel> call, Response<AwesomeModel> response) {
                        AwesomeModel awesomeModel = response.body();
                        if (awesomeModel == null) return;

                        if (awesomeModel.isSuccess()){
                            whetherAwesome = awesomeModel.isIsLive();
                            if (whetherAwesome){
                                likeClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.icon_like_red),null,null);
                                likeClick.setTextColor(Color.parseColor("#FF0000"));
                                ToastUtil.showToast(NoteDetailsActivity.this,"点赞成功！");
                            }else {
                                likeClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.icon_like),null,null);
                                likeClick.setTextColor(Color.parseColor("#B5B5B5"));
                                ToastUtil.showToast(NoteDetailsActivity.this,"已取消点赞！");
                            }
                            // Uses the cached readNum and the new click count. For example,
                            // readNum 120 and clickNum 8 give "120人阅读    8人点赞".
                            readLikeTip.setText(String.format("%s人阅读    %s人点赞", readNum, awesomeModel.getClickNum()));
                        }else {
                            ToastUtil.showToast(NoteDetailsActivity.this,"点赞失败，请稍后再试！");
                        }
                    }

                    @Override
                    public void onFailure(Call<AwesomeModel> call, Throwable t) {
                        ToastUtil.showToast(NoteDetailsActivity.this,"点赞失败，请稍后再试！");
                    }
                });
            }
        });

        rewardClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(NoteDetailsActivity.this).getSP().getString("userid", "");
                if (TextUtils.isEmpty(userId)) {
                    startActivityForResult(new Intent(NoteDetailsActivity.this, LoginActivity.class),CODE_RESULT_LOGIN);
                    return;
                }

                showRewardDialog();
            }
        });

        // Must follow adapter creation; with header-and-empty on, the empty view is drawn together
        // with the header instead of replacing it.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.addHeaderView(head);
    }

    /**
     * 打赏对话框
     */
    private void showRewardDialog() {
        money = 10;
        rewardDialog = new BottomSheetDialog(this);
        rewardDialog.setCancelable(true);
        rewardDialog.setContentView(R.layout.dialog_article_reward);
        RadioGroup rg = (RadioGroup) rewardDialog.findViewById(R.id.dialog_reward_rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked button other than the first sets 50.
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
                // Cached-balance check. For example, a balance of 40 with 50 chosen closes the
                // dialog and shows the top-up toast without sending a request.
                if (SPUtils.getInstance(NoteDetailsActivity.this).getSP().getInt("login_money",0) >= money){
                    submitReward(money);
                    rewardDialog.dismiss();
                }else {
                    rewardDialog.dismiss();
                    ToastUtil.showToast(NoteDetailsActivity.this,"您的启富币已不足，请及时充值！");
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
     * Posts the reward as a map body; on success it stores the new balance from the response
     * content and turns the reward icon red.
     */
    private void submitReward(int money) {
        Map<String, Object> map = new HashMap<>();
        map.put("UserID", userId);
        map.put("NoteNewsID", noteId);
        map.put("QfMoney", money);

        ApiService askService = RetrofitGenerator.createMapService(ApiService.class);
        askService.getReward(map).enqueue(new SimpleCallback<Map<String,Object>>(this) {
            @Override
            public void onSuccessResponse(Map<String, ? extends Object> response) {
                if (isSuccess()){
                    ToastUtil.showToast(NoteDetailsActivity.this,"打赏成功");
                    int money = TextUtil.INSTANCE.getInt(getContent(),0);
                    SPUtils.getInstance(NoteDetailsActivity.this).put("login_money",money);

                    whetherReward = true;
                    if (whetherReward){
                        rewardClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.icon_reward2),null,null);
                        rewardClick.setTextColor(Color.parseColor("#FF0000"));
                    }else {
                        rewardClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.icon_reward1),null,null);
                        rewardClick.setTextColor(Color.parseColor("#B5B5B5"));
                    }

                }
            }
        });
    }


    private void initRefreshAndLoadLayout() {
        // Pulling down restarts from page 1, and scrolling near the end of mRv asks the adapter
        // for the next page.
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

    /**
     * Fills the header from a note detail and sets both button styles from the server's like and
     * reward flags.
     */
    private void initHeadData(NoteDetailModel noteDetailModel) {
        NoteDetailModel b = noteDetailModel;
        // The avatar path is appended to a fixed host; the default avatar covers both loading and
        // load errors.
        GlideApp.with(this).load("http://www.notes-host.example/" + b.getHeadImg()).placeholder(R.mipmap.icon_avatar_def).error(R.mipmap.icon_avatar_def).into(avatar);
        nick.setText(b.getAuthorName());
        String contentText = b.getContentText();
        if (!TextUtils.isEmpty(contentText)) {
            // The body is loaded only when it is non-empty, with relative resource paths resolved
            // against the upload base and no history URL.
            webView.loadDataWithBaseURL("http://files.notes-host.example/UploadFile",
                    contentText, "text/html", "utf-8", null);//以上传目录为基址解析相对路径
        }
        readNum = b.getReadNum();
        readLikeTip.setText(String.format("%s人阅读    %s人点赞", readNum, b.getClickNum()));
        // The description is replaced only when it is non-empty; otherwise the text from the
        // layout stays.
        if (!TextUtils.isEmpty(b.getDescription())) {
            description.setText(b.getDescription());
        }
        whetherAwesome = b.isIsLive();
        whetherReward = b.isReward();
        if (whetherAwesome){
            likeClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.icon_like_red),null,null);
            likeClick.setTextColor(Color.parseColor("#FF0000"));
        }else {
            likeClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.icon_like),null,null);
            likeClick.setTextColor(Color.parseColor("#B5B5B5"));
        }

        if (whetherReward){
            rewardClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.icon_reward2),null,null);
            rewardClick.setTextColor(Color.parseColor("#FF0000"));
        }else {
            rewardClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.icon_reward1),null,null);
            rewardClick.setTextColor(Color.parseColor("#B5B5B5"));
        }
    }

    /**
     * Resetting the page to 1 makes loadData treat the next response as a first page and replace
     * the list.
     */
    private void refresh() {
        mNextRequestPage = 1;
        loadData(true);
    }

    private void loadMore() {
        loadData(false);
    }

    /**
     * Fetches one 20-item page of comments for the current mNextRequestPage.
     */
    private void loadData(final boolean isRefresh) {
        if (service==null) return;

        // The requested page is captured so that a stale load-more response can be recognised
        // later.
        final int requestPage = mNextRequestPage;
        service.fetchAskCommentList(noteId, mNextRequestPage, 20).enqueue(new Callback<CommentAskListModel>() {
            @Override
            public void onResponse(Call<CommentAskListModel> call, Response<CommentAskListModel> response) {
                // A load-more response is dropped if the page counter moved since its request. For
                // example, page 3 is requested, then a refresh resets the counter to 1; when page
                // 3 returns, 3 != 1 and it is ignored. Refresh responses are never dropped.
                if (!isRefresh && requestPage != mNextRequestPage) return;
                if (response.isSuccessful()) {
                    CommentAskListModel body = response.body();
                    if (body == null) return;
                    List<CommentAskListModel.ValueBean> data = body.getValue();
                    // First-page handling is decided by the current counter, not by isRefresh; it
                    // re-enables load-more and stops the spinner.
                    boolean isSuccess = mNextRequestPage == 1;
                    setData(isSuccess, data);
                    if (isSuccess) {
                        mAdapter.setEnableLoadMore(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    CommentAskListModel.KeyBean key = body.getKey();
                    // The total comment count from the key updates the hot comments title.
                    setTotalCount(key);
                } else {
                    Log.d(TAG, "onResponse: err " + response.code() + " | " + response.message());
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<CommentAskListModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                // A failed refresh only stops the spinner and re-enables paging; a failed
                // load-more is reported to the adapter so it can offer a retry.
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
     * Accepts one page: it raises the counter even for an empty page, replaces the list on the
     * first page, and appends non-empty later pages.
     */
    private void setData(boolean isFirstPage, List data) {
        mNextRequestPage++;
        final int size = data == null ? 0 : data.size();
        if (isFirstPage) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // A short page marks the end. For example, 7 items call loadMoreEnd, while exactly 20 call
        // loadMoreComplete and allow another request.
        if (size < 20) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * 点赞sql数据操作
     *
     * @param isDel    为true时添加点赞记录，否则删除
     * @param commonId 代表评论的id
     */
    private void optionSql(final boolean isDel, final String commonId) {
        // Runs the database change on a new thread; any exception is swallowed, and because each
        // helper writes the table before the list, a failed write leaves awesomes unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (!isDel) {
                        delAwesome(commonId);
                    } else {
                        addAwesome(commonId);
                    }
                } catch (Exception ex) {

                }
            }
        }).start();
    }

    /**
     * Inserts a row holding only the comment id, then adds the id to the shared list and hands
     * that list to the adapter again.
     */
    private void addAwesome(String commonId) {
        awesomeEntity = new AwesomeEntity();
        awesomeEntity.commonId = commonId;
        awesomeDao.insertAll(awesomeEntity);
        awesomes.add(commonId);
        mAdapter.setAwesomeEntities(awesomes);
    }

    /**
     * Deletes the row built from this comment id, then removes the first equal id from the list
     * and hands the list back to the adapter.
     */
    private void delAwesome(String commonId) {
        awesomeEntity = new AwesomeEntity();
        awesomeEntity.commonId = commonId;
        awesomeDao.delete(awesomeEntity);
        awesomes.remove(commonId);
        mAdapter.setAwesomeEntities(awesomes);
    }


    /**
     * Loads liked comment ids once: doInBackground reads all rows off the main thread, and
     * onPostExecute appends their ids to awesomes on the main thread.
     */
    class DdAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            if (awesomeDao != null){
                awesomeEntities = awesomeDao.getAll();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (awesomeEntities != null) {
                for (AwesomeEntity val : awesomeEntities) {
                    awesomes.add(val.commonId);
                }
            }

        }
    }

    /**
     * Reuses one inflated layout and one dialog across calls; the cancel button just dismisses the
     * dialog.
     */
    private void showBottomSheet() {
        //1.获取布局文件
        if (inflate == null) {
            inflate = LayoutInflater.from(this).inflate(R.layout.bottomsheet_ask_input, null, false);
            send = (TextView) inflate.findViewById(R.id.send);
            contentEdit = (EditText) inflate.findViewById(R.id.content);
            contentEdit.setHint("发布评论免费获得2启富币");
            inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });
        }

        // The send button is enabled and turned red only while the trimmed text is non-empty;
        // blank or whitespace-only input turns it grey and disables it.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String con = s.toString().trim();
                if (TextUtils.isEmpty(con)) {
                    send.setBackgroundResource(R.drawable.bg_shape_solid_b5b5b5);
                    send.setClickable(false);
                    send.setEnabled(false);
                    return;
                }

                if (s.length() > 0) {
                    send.setClickable(true);
                    send.setEnabled(true);
                    send.setBackgroundResource(R.drawable.bg_shape_solid_r5_d9461a);
                } else {
                    send.setBackgroundResource(R.drawable.bg_shape_solid_b5b5b5);
                    send.setClickable(false);
                    send.setEnabled(false);
                }

            }
        });

        //提问发送按钮
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString().trim();
                if (service==null) return;
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(NoteDetailsActivity.this, "请输入评论内容！");
                    return;
                }

                service.addAskComment(userId, noteId, content).enqueue(new Callback<CommentAskListModel>() {
                    @Override
                    public void onResponse(Call<CommentAskListModel> call, Response<CommentAskListModel> response) {
                        if (response.isSuccessful()) {
                            CommentAskListModel body= response.body();
                            if (body == null) return;
                            // A body that reports failure ends quietly, with no toast.
                            if (!body.isSuccess()) return;
                            List<CommentAskListModel.ValueBean> data = body.getValue();
                            if (data.size()>0){
                                int money = (int)data.get(0).getMoney();
                                SPUtils.getInstance(NoteDetailsActivity.this).put("login_money",money);
                            }
                            ToastUtil.showToast(NoteDetailsActivity.this, "评论审核后发布");
                        } else {
                            Log.d(TAG, "onResponse: err " + response.code() + " | " + response.message());
                            ToastUtil.showToast(NoteDetailsActivity.this, response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<CommentAskListModel> call, Throwable t) {

                    }
                });
                // The input is cleared and the sheet closed right away, without waiting for the
                // server's answer.
                contentEdit.setText("");
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });


        //2.dialog的创建
        if (null == bottomSheetDialog) {
            bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetEdit);
            bottomSheetDialog.setContentView(inflate);
        }

        //窗口是否显示
        if (bottomSheetDialog.isShowing()) {
            // hide before show makes an already visible sheet appear again.
            bottomSheetDialog.hide();
        }
        //显示最终布局内容
        bottomSheetDialog.show();

    }

    /**
     * Sets the hot comments count; it does nothing if the key is null or the header has not been
     * built yet.
     */
    private void setTotalCount(CommentAskListModel.KeyBean key) {

        if (key==null) return;
        if (hotComments==null) return;
        int count = key.getTotalItemCount();
        hotComments.setText(String.format("热门评论（ %s ）", count));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK&&requestCode==CODE_RESULT_LOGIN){
            userId = SPUtils.getInstance(NoteDetailsActivity.this).getSP().getString("userid", "");
            fetchHeadData();
        }
    }
}
