/*
 * Plays a video whose URL arrives as an Intent extra and lists its comments below the player,
 * under a header with title, teacher, time, intro, like and reward counts. initView reads the
 * extras, sets up the player and its thumbnail, and starts playback. It then calls initAdapter,
 * which builds the header and empty views and fires two independent requests: initDetail fills the
 * header and initCommentList fills the list. Later taps on like, reward or the comment button send
 * more requests whose callbacks write into the same header views and the shared isLive, isReward
 * and money fields. onDestroy releases all players.
 */
package com.evlenix.fulidashi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.adapter.PlayerAdapter;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.basic.GlideRequests;
import com.evlenix.fulidashi.kotlin.SimpleCallback;
import com.evlenix.fulidashi.kotlin.util.CommUtil;
import com.evlenix.fulidashi.kotlin.util.TextUtil;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.widget.SmileMediaIjk;
import com.evlenix.fulidashi.mvp.widget.SmilePlayerView;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教室，回放,首页-公开课
 */
public class PlayerActivity extends BasicActivity {
    /**
     * Activity reference used as the context for toasts shown from initView.
     */
    private final Context MY_CONTEXT = PlayerActivity.this;
    /**
     * Keys of the Intent extras read in initView. VIDEO_TYPE is read as an int with default 1.
     * VIDEO_IMG is read as a String URL when no VIDEO_FROM extra is present, and as an int
     * drawable resource id when VIDEO_FROM is "451Video".
     */
    public static final String VIDEO_TITLE = "video_title";
    public static final String VIDEO_URL = "video_url";
    public static final String VIDEO_ID = "video_id";
    public static final String VIDEO_POST_URL = "video_post_url";
    public static final String VIDEO_TYPE = "video_type";
    public static final String VIDEO_IMG = "video_img";
    public static final String VIDEO_FROM = "from";
    /**
     * videoid and userId go with every request; userId is read from shared preferences under
     * "userid", is empty when absent, and is read again before the comment sheet opens.
     */
    private String video_title, video_url, video_img, title, videoid, userId;//点播id
    /**
     * 用来判断播放视频是公开课还是老师回放
     */
    private int video_type = 1;//默认是公开课1,2是老师回放
    /**
     * 教室/回放
     */
    private String from, postUrl;
    /**
     * Amount chosen in the reward dialog; showRewardDialog resets it to 10 and the radio group
     * sets it to 10 or 50 before submitReward receives it.
     */
    private int money = 0;//启富币
    /**
     * Set from the detail response and forced to true after a successful reward; it decides which
     * reward icon and colour the header shows.
     */
    private boolean isReward;//是否打赏了
    /**
     * Like state, taken first from the detail response and then from each like response; it picks
     * the highlighted or plain like icon.
     */
    private boolean isLive;//是否点赞了

    @BindView(R.id.jz_video)
    SmilePlayerView smilePlayerView;
    @BindView(R.id.play_tv_comment)
    TextView mTvSendComment;//发表留言
    @BindView(R.id.player_rv)
    RecyclerView recyclerView;//评论列表
    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    /**
     * Created on the first showBottomSheet call and reused by every later call.
     */
    private TextView send;//发送评论
    private EditText contentEdit;//输入评论内容
    private PlayerAdapter adapter;
    /**
     * 键盘输入
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Content view of the comment sheet, null until the first showBottomSheet call; its null check
     * guards the one-time inflation and view lookups.
     */
    private View inflate;
    /**
     * 评论头部相关view
     */
    private LinearLayout mLlHead;
    /**
     * Header views are assigned in initAdapter; the detail, like and reward callbacks write into
     * them, so those requests must not start before initAdapter has run.
     */
    private TextView mTvHeadTitle;
    private TextView mTvTeacher;
    private TextView mTvTime;
    private TextView mTvRewardCount;
    private TextView mTvLikeCount;
    private TextView mTvContent;
    private TextView mTvCommentCount;//全部留言数

    /**
     * Layout that BasicActivity inflates for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // tvCenterTitle and smilePlayerView are used right below, so the bindings have to be in
        // place at this point.
        ButterKnife.bind(this);
        userId = SPUtils.getInstance(this).getSP().getString("userid", "");//用户id
        Intent intent = getIntent();
        // With no Intent or no URL the method returns early, so the player is never set up,
        // initAdapter never runs, and neither the detail nor the comment request is sent.
        if (intent == null) {
            ToastUtil.showToast(MY_CONTEXT, "缺少播放地址，请稍后重试");
            return;
        }
        video_url = intent.getStringExtra(VIDEO_URL);
        if (TextUtils.isEmpty(video_url)) {
            ToastUtil.showToast(MY_CONTEXT, "缺少播放地址，请稍后重试");
            return;
        }
        video_title = intent.getStringExtra(VIDEO_TITLE);
        videoid = intent.getStringExtra(VIDEO_ID);
        // An empty or missing title extra falls back to a fixed default, which is used both in the
        // top bar and in the player.
        title = TextUtils.isEmpty(video_title) ? "启富视频" : video_title;
        tvCenterTitle.setText(title);
        video_img = intent.getStringExtra(VIDEO_IMG);
        postUrl = intent.getStringExtra(VIDEO_POST_URL);
        video_type = intent.getIntExtra(VIDEO_TYPE, 1);//1是公开课，2、是老师回放
        JzvdStd.setVideoImageDisplayType(2);
        // Clearing the saved progress for this URL makes playback start from the beginning instead
        // of resuming.
        JZUtils.clearSavedProgress(this, video_url);//不保存之前播放进度
        // Registers the URL and title with the player and uses SmileMediaIjk as the media backend.
        smilePlayerView.setUp(video_url, title, 0, SmileMediaIjk.class);
        smilePlayerView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // from picks the thumbnail: null loads video_img (or the default image when it is null),
        // "451Video" loads a resource id taken from VIDEO_IMG, and any other value loads a fixed
        // icon.
        from = getIntent().getStringExtra(VIDEO_FROM);//来源
        if (from == null) {
            //公开课视频
            GlideRequests requests = GlideApp.with(this);
            int icon = R.mipmap.past_video_image;//video_type--1公开课，其他老师回放
            // When video_img is null the resource id is loaded instead; the same icon also serves
            // as placeholder and error image, so a failed URL still shows it.
            requests.load(video_img == null ? icon : video_img)
                    .placeholder(icon).error(icon)
                    .fitCenter()
                    .into(smilePlayerView.thumbImageView);
        } else {
            //老师 回放
            if (("451Video").equals(from)) {
                //老师回放
                int icon = intent.getIntExtra(VIDEO_IMG, R.mipmap.past_video_image);
                // getIntExtra returns the default image when VIDEO_IMG is missing or is not an
                // int, so callers that pass this from value must put a resource id.
                GlideApp.with(this)
                        .load(icon)
                        .placeholder(icon).error(icon)
                        .fitCenter()
                        .into(smilePlayerView.thumbImageView);
            } else {
                //教室
                GlideApp.with(this).load(R.mipmap.icon_about_us)
                        .placeholder(R.mipmap.icon_about_us).error(R.mipmap.icon_about_us)
                        .fitCenter()
                        .into(smilePlayerView.thumbImageView);
            }
        }
        // Playback starts as soon as the screen opens, without waiting for a tap.
        smilePlayerView.startVideo();//自动播放视频
        // Runs after video_type is read, because the header decides whether to show the reward and
        // like views from it.
        initAdapter();
    }

    private void initAdapter() {
        adapter = new PlayerAdapter();//展示评论列表
        // Inflated without a parent, so the header root's layout params from XML are not applied.
        View view = LayoutInflater.from(this).inflate(R.layout.header_rv_player, null);//评论头部
        mLlHead = view.findViewById(R.id.head_view);
        mTvHeadTitle = view.findViewById(R.id.header_title);
        mTvTeacher = view.findViewById(R.id.header_tv_teacher);
        mTvTime = view.findViewById(R.id.header_tv_time);
        mTvRewardCount = view.findViewById(R.id.header_tv_rewardCount);
        mTvLikeCount = view.findViewById(R.id.header_tv_likeCount);
        mTvContent = view.findViewById(R.id.header_tv_content);
        mTvCommentCount = view.findViewById(R.id.header_tv_commentCount);
        // Both header actions are attached here once; since these views are hidden for types other
        // than 1, only open-course videos can be liked or rewarded.
        mTvRewardCount.setOnClickListener(v -> showRewardDialog());//打赏
        mTvLikeCount.setOnClickListener(v -> submitLike());//点赞
        mTvRewardCount.setVisibility(video_type == 1 ? View.VISIBLE : View.GONE);//公开课可以打赏
        mTvLikeCount.setVisibility(video_type == 1 ? View.VISIBLE : View.GONE);//公开课可以赞
        // Keeps the header visible together with the empty view while the comment list has no
        // items.
        adapter.setHeaderAndEmpty(true);//空数据时同时显示头部
        adapter.addHeaderView(view);//头部view

        // Empty view shown under the header until comments arrive; it has a centred grey text with
        // an icon above it.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.emptyview_note_details_comment, null, false);
        TextView viewById = emptyView.findViewById(R.id.tv_empty);
        viewById.setText("暂时还没有收到留言");
        viewById.setTextColor(Color.parseColor("#B5B5B5"));
        viewById.setTextSize(14);
        // The drawable goes in the top slot, so the icon sits above the text with 10 px of
        // padding.
        viewById.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_comment_empty_def), null, null);
        viewById.setCompoundDrawablePadding(10);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        emptyView.setLayoutParams(layoutParams);
        adapter.setEmptyView(emptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Both requests start here one after the other and complete independently, so the header
        // and the list can fill in either order.
        initDetail();
        initCommentList();//评论区
    }

    /**
     * 请求评论列表
     */
    private void initCommentList() {
        RetrofitGenerator.createMapService(ApiService.class)
                .getVideoAskList(userId, videoid)
                .enqueue(new SimpleCallback<Map<String, Object>>(this, false) {
                    @Override
                    public void onSuccessResponse(Map<String, ?> result) {
                        // On a failed response the list and the comment count stay as they were.
                        if (!isSuccess()) {
                            return;
                        }
                        // The comments are expected as a list of maps under "value"; a missing key
                        // leaves everything unchanged.
                        List<Map<String, Object>> maps = (List<Map<String, Object>>) result.get("value");
                        if (maps == null) {
                            return;
                        }
                        // addData appends, so the count shows only the size of this response; for
                        // example, 3 entries give a count of 3.
                        adapter.addData(maps);
                        mTvCommentCount.setText("全部留言（" + maps.size() + "）");
                    }
                });
    }

    /**
     * 请求头部 详情
     */
    private void initDetail() {
        // Without a post URL no detail is requested, and the header keeps the texts from its
        // layout.
        if (TextUtils.isEmpty(postUrl)) {
            return;
        }
        // postUrl is passed to the service as the endpoint for this request, so different callers
        // can point the header at different detail sources.
        RetrofitGenerator.createMapService(ApiService.class)
                .getBackVideoDetail(postUrl, videoid, userId)
                .enqueue(new SimpleCallback<Map<String, Object>>(this, false) {
                    @Override
                    public void onSuccessResponse(Map<String, ?> result) {
                        if (!isSuccess()) {
                            return;
                        }
                        List<Map<String, Object>> maps = (List<Map<String, Object>>) result.get("value");
                        // Only the first entry of "value" is used; an empty or missing list leaves
                        // the header untouched.
                        if (maps != null && maps.size() > 0) {
                            Map<String, Object> map = maps.get(0);

                            String Title = TextUtil.INSTANCE.getTextToString(map.get("Title"));//视频标题
                            String VideoTitle = TextUtil.INSTANCE.getTextToString(map.get("VideoTitle"));//视频标题
                            // Type 1 shows Title and every other type shows VideoTitle.
                            mTvHeadTitle.setText(video_type != 1 ? VideoTitle : Title);//老师回放，展示后台 VideoTitle ，公开课展示老师 Title
                            String Teacher = TextUtil.INSTANCE.getTextToString(map.get("Teacher"));//老师
                            String TeacherName = TextUtil.INSTANCE.getTextToString(map.get("TeacherName"));//老師名稱
                            // The teacher text uses Teacher for type 1 and TeacherName otherwise,
                            // but visibility is set only for types 1 and 2; any other type keeps
                            // the layout's default visibility.
                            mTvTeacher.setText("讲师:" + (video_type == 1 ? Teacher : TeacherName));
                            if (video_type == 1) {
                                mTvTeacher.setVisibility(TextUtils.isEmpty(Teacher) ? View.GONE : View.VISIBLE);//展示 老师
                            } else if (video_type == 2) {
                                mTvTeacher.setVisibility(TextUtils.isEmpty(TeacherName) ? View.GONE : View.VISIBLE);//展示 老師名稱
                            }

                            String CreateTimeStr1 = TextUtil.INSTANCE.getTextToString(map.get("CreateTimeStr1"));//添加时间
                            mTvTime.setText(CreateTimeStr1);
                            String Explain = TextUtil.INSTANCE.getTextToString(map.get("Explain"));//课程简介
                            mTvContent.setText(Explain);
                            // The intro is hidden when empty, so the header shrinks instead of
                            // leaving a blank line.
                            mTvContent.setVisibility(TextUtils.isEmpty(Explain) ? View.GONE : View.VISIBLE);//设置课程简介 显示隐藏

                            // Parsed with false as the fallback, so a missing or unreadable IsLive
                            // shows the plain like icon.
                            isLive = TextUtil.INSTANCE.getBoolean(map.get("IsLive"), false);//是否点赞
                            if (isLive) {
                                mTvLikeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.zan1), null, null, null);
                                mTvLikeCount.setTextColor(Color.parseColor("#D9461A"));
                            } else {
                                mTvLikeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.zan), null, null, null);
                                mTvLikeCount.setTextColor(Color.parseColor("#999999"));
                            }
                            String ClickNum = TextUtil.INSTANCE.getTextToString(map.get("ClickNum"));//点赞次数
                            // ClickNum is shown as the server sends it, with no local counting.
                            mTvLikeCount.setText(ClickNum);

                            isReward = TextUtil.INSTANCE.getBoolean(map.get("IsReward"), false);//是否打赏
                            if (isReward) {
                                mTvRewardCount.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.dashang1), null, null, null);
                                mTvRewardCount.setTextColor(Color.parseColor("#D9461A"));
                            } else {
                                mTvRewardCount.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.dashang), null, null, null);
                                mTvRewardCount.setTextColor(Color.parseColor("#999999"));
                            }
                            String QfMoney = TextUtil.INSTANCE.getTextToString(map.get("QfMoney"));//获取打赏金额
                            // This total stays in the view's text; submitReward later reads it
                            // back as an int and adds the new amount to it.
                            mTvRewardCount.setText(QfMoney);
                        }
                    }
                });
    }

    /**
     * 点赞
     */
    private void submitLike() {
        // The response's IsLive and ClickNum replace the header's icon, colour and count, so the
        // displayed like state always follows the server's answer.
        RetrofitGenerator.createMapService(ApiService.class)
                .videoClickLive(userId, videoid)
                .enqueue(new SimpleCallback<Map<String, Object>>(this) {
                    @Override
                    public void onSuccessResponse(Map<String, ?> result) {
                        if (!isSuccess()) {
                            return;
                        }

                        isLive = TextUtil.INSTANCE.getBoolean(result.get("IsLive"), false);//是否点赞
                        if (isLive) {
                            mTvLikeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.zan1), null, null, null);
                            mTvLikeCount.setTextColor(Color.parseColor("#D9461A"));
                        } else {
                            mTvLikeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.zan), null, null, null);
                            mTvLikeCount.setTextColor(Color.parseColor("#999999"));
                        }
                        String ClickNum = TextUtil.INSTANCE.getTextToString(result.get("ClickNum"));//点赞次数
                        mTvLikeCount.setText(ClickNum);
                    }
                });
    }

    /**
     * 展示输入框
     */
    private void showBottomSheet() {
        if (inflate == null) {
            inflate = LayoutInflater.from(this).inflate(R.layout.bottomsheet_ask_input, null, false);//展示输入键盘
            send = inflate.findViewById(R.id.send);
            contentEdit = inflate.findViewById(R.id.content);
            contentEdit.setHint("发布留言");
            // The cancel button is only reachable after the dialog has been created further down
            // in the first call, so bottomSheetDialog is non-null when it is tapped.
            inflate.findViewById(R.id.cancel).setOnClickListener(v -> {
                bottomSheetDialog.dismiss();
            });
        }
        // Enables send only when the trimmed text is non-empty; for example, input of only spaces
        // trims to "" and leaves send disabled with the grey background.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String trim = editable.toString().trim();
                if (TextUtils.isEmpty(trim)){
                    send.setBackgroundResource(R.drawable.bg_shape_solid_b5b5b5);
                    send.setClickable(false);
                    send.setEnabled(false);
                }else {
                    if (trim.length()>0){
                        send.setClickable(true);
                        send.setEnabled(true);
                        send.setBackgroundResource(R.drawable.bg_shape_solid_r5_d9461a);
                    }else {
                        send.setBackgroundResource(R.drawable.bg_shape_solid_b5b5b5);
                        send.setClickable(false);
                        send.setEnabled(false);
                    }
                }
            }
        });
        //发送评论content
        send.setOnClickListener(v -> {
            String content = contentEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                // The request is sent, then the field is cleared and the sheet is dismissed right
                // away without waiting for the response; a success only shows a toast and does not
                // reload the list.
                RetrofitGenerator.createMapService(ApiService.class)
                        .addVideoAsk(userId, videoid, content)
                        .enqueue(new SimpleCallback<Map<String, Object>>(this) {
                            @Override
                            public void onSuccessResponse(Map<String, ?> result) {
                                if (!isSuccess()) {
                                    return;
                                }
                                ToastUtil.showToast(PlayerActivity.this, "留言成功,审核后发布!");
                            }
                        });
                contentEdit.setText("");//发送后置空数据
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            } else {
                ToastUtil.showToast(this, "请输入留言内容！");
            }
        });
        // Created once with the inflated input view as its content, and reused on every later
        // open.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetEdit);
            bottomSheetDialog.setContentView(inflate);
        }
        // A sheet that is already showing is hidden first and then shown again.
        if (bottomSheetDialog.isShowing()) {
            bottomSheetDialog.hide();
        }
        bottomSheetDialog.show();
    }

    /**
     * Click bindings for the exit button and the comment button.
     */
    @OnClick({R.id.textButton3, R.id.play_tv_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.textButton3://退出
                finish();
                break;
            case R.id.play_tv_comment://发表留言
                // When checkLoginStatus returns true the method returns here and the sheet does
                // not open.
                if (CommUtil.INSTANCE.checkLoginStatus(this))
                    return;
                userId = SPUtils.getInstance(this).getSP().getString("userid", "");// the user may have just logged in
                showBottomSheet();
                break;
        }
    }

    /**
     * Recreated on every showRewardDialog call, so each opening starts with a fresh layout and new
     * listeners.
     */
    BottomSheetDialog rewardDialog = null;

    private void showRewardDialog() {
        // Reset so that each new dialog sends 10 unless the user selects another option.
        money = 10;//默认金额是10
        rewardDialog = new BottomSheetDialog(this);
        rewardDialog.setCancelable(true);
        rewardDialog.setContentView(R.layout.dialog_article_reward);
        RadioGroup dialogReward = rewardDialog.findViewById(R.id.dialog_reward_rg);//金额选择 10 50
        dialogReward.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb1 counts as 50.
                if (checkedId == R.id.dialog_reward_rb1) {
                    money = 10;
                } else {
                    money = 50;
                }

            }
        });
        View button = rewardDialog.findViewById(R.id.dialog_reward_btn);
        button.setOnClickListener(v -> {
            // Balance stored under "login_money", defaulting to 0; for example, with a balance of
            // 30, an amount of 10 is submitted and 50 only shows the insufficient-funds toast.
            int login_money = SPUtils.getInstance(this).getSP().getInt("login_money", 0);//用户的启富币
            if (login_money >= money) {
                // The dialog closes right after the request is sent, before its result is known.
                submitReward(money);
                rewardDialog.dismiss();
            } else {
                rewardDialog.dismiss();
                ToastUtil.showToast(this, "您的启富币已不足，请及时充值！");
            }
        });
        // The dialog was just created, so it is not showing yet and the show branch runs.
        if (rewardDialog.isShowing()) {
            rewardDialog.dismiss();
        } else {
            rewardDialog.show();
        }
    }

    /**
     * 打赏，金额10或50
     */
    private void submitReward(int money) {
        // Request body sent to videoReward: user id, video id and the chosen amount.
        Map<String, Object> map = new HashMap<>();
        map.put("UserID", userId);
        map.put("VideoId", videoid);
        map.put("QfMoney", money);
        RetrofitGenerator.createMapService(ApiService.class)
                .videoReward(map)
                .enqueue(new SimpleCallback<Map<String, Object>>(this) {
                    @Override
                    public void onSuccessResponse(Map<String, ?> result) {
                        if (!isSuccess()) {
                            return;
                        }
                        ToastUtil.showToast(PlayerActivity.this, "打赏成功");
                        // The new balance is taken from the response content as an int, with 0 as
                        // fallback, and overwrites the stored "login_money".
                        SPUtils.getInstance(PlayerActivity.this).put("login_money", TextUtil.INSTANCE.getInt(getContent(), 0));//直接设置 剩余的金币value
                        isReward = true;
                        // The displayed total is raised locally and not fetched again; for
                        // example, a header showing 120 plus a reward of 50 becomes 170, and text
                        // that cannot be read as a number counts as 0.
                        int rewardCount = TextUtil.INSTANCE.getInt(mTvRewardCount.getText(), 0) + money;
                        // isReward was set to true just above, so the highlighted icon and colour
                        // are applied.
                        if (isReward) {
                            mTvRewardCount.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.dashang1), null, null, null);
                            mTvRewardCount.setTextColor(Color.parseColor("#D9461A"));
                        } else {
                            mTvRewardCount.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.dashang), null, null, null);
                            mTvRewardCount.setTextColor(Color.parseColor("#999999"));
                        }
                        mTvRewardCount.setText(rewardCount + "");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handles the back press itself, for example
        // by leaving fullscreen; in that case the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player resources once the activity is destroyed.
        JzvdStd.releaseAllVideos();
    }
}
