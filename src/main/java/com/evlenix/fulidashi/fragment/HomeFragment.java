/*
 * Builds the home screen as a RecyclerView of top notes under one header view that holds a picture
 * banner, a scrolling text notice banner, a live-broadcast card, a featured video card, a product
 * row and shortcut icons. initView binds views, creates the Retrofit service, builds the adapter
 * (which inflates the header and looks up its child views), wires pull-to-refresh and load-more,
 * then calls refresh. refresh starts independent async requests, and their callbacks fill the list
 * and the header parts in whatever order they return. The callbacks also store state that click
 * handlers read later: mNextRequestPage drives paging between loadData and setData, and liveUrl
 * and the video fields pick where a click goes and what it passes. Most entry points first check
 * the stored "userid" preference and open the login screen when it is empty.
 */
package com.evlenix.fulidashi.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.GushiBaodianActivity;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.activity.OutsideWebActivity;
import com.evlenix.fulidashi.activity.PlayerActivity;
import com.evlenix.fulidashi.activity.XiaoAoGushiActivity;
import com.evlenix.fulidashi.basic.BasicFragment;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.kotlin.SimpleCallback;
import com.evlenix.fulidashi.kotlin.activity.HistoryNoticeActivity;
import com.evlenix.fulidashi.kotlin.activity.NoticeDetailActivity;
import com.evlenix.fulidashi.kotlin.activity.ProductCenterActivity;
import com.evlenix.fulidashi.kotlin.activity.PushRecordActivity;
import com.evlenix.fulidashi.kotlin.activity.SignActivity;
import com.evlenix.fulidashi.kotlin.activity.XiaoAoGuShiActivity2;
import com.evlenix.fulidashi.kotlin.util.CommUtil;
import com.evlenix.fulidashi.kotlin.util.TextUtil;
import com.evlenix.fulidashi.kotlin.util.TransformationUtils;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.BannerAdModel;
import com.evlenix.fulidashi.mvp.model.BigShotVideoListModel;
import com.evlenix.fulidashi.mvp.model.LoginModel;
import com.evlenix.fulidashi.mvp.model.NoteTopListModel;
import com.evlenix.fulidashi.mvp.model.ProductValidModel;
import com.evlenix.fulidashi.mvp.ui.MineCenterActivity;
import com.evlenix.fulidashi.mvp.ui.NoteDetailsActivity1;
import com.evlenix.fulidashi.mvp.ui.ProductIntroductionActivity;
import com.evlenix.fulidashi.mvp.ui.TeachOnlineActivity;
import com.evlenix.fulidashi.mvp.ui.VideoPlayBackActivity;
import com.evlenix.fulidashi.mvp.ui.adapter.HomeAdapter;
import com.evlenix.fulidashi.utils.LogUtilLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.TimeUtilsLi;
import com.evlenix.fulidashi.utils.UILImageLoader;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home fragment on BasicFragment; it implements EasyPermissions callbacks so that results
 * forwarded from onRequestPermissionsResult reach onPermissionsGranted and onPermissionsDenied.
 */
public class HomeFragment extends BasicFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Shown or hidden by checkProductValid from the server's validity flag; it uses the same view
     * id as mLlProduct, so both fields point at one view.
     */
    private View viewProductCenter;
    private Banner banner;
    /**
     * Image URLs handed to the picture banner; created in initHeader and rebuilt in step with
     * bannerAdModels on each successful fetchBanner.
     */
    private List<String> banners;
    private TextBannerView mTvBanner;
    private TextView mTvTime, mTvTitle, mTvStaus;
    private ImageView mIvBg;
    /**
     * Live stream address set by getLiveStatus; an empty or null value picks the playback status
     * text here and the playback screen in the head_live click handler.
     */
    private String liveUrl;
    /**
     * Created in initView; loadData and getVideo return early while it is null, and the other
     * request methods call it without that check.
     */
    private ApiService service;

    /**
     * One-based page to request next; refresh resets it to 1 and setData raises it by one after
     * each successful page.
     */
    private int mNextRequestPage = 1;
    private HomeAdapter mAdapter;
    private static final String TAG = "HomeFragment";

    /**
     * Fixed id passed to fetchVideoList; only the first video of the result is shown.
     */
    private String noteId = "2c8c6dc5-abc7-435c-ba82-9ab041b7a06e";

    private TextView mTvVideoName, mTvVideoDes;
    private TextView mTvVideoType;
    private TextView mTvVideoTime;
    private TextView mTvVideoRead;
    private ImageView mIvVideoHead;
    private ImageView mIvVideoIcon;
    /**
     * The four video fields below are filled from the first video by getVideo and passed to
     * PlayerActivity on a video click; they stay null until that response arrives.
     */
    private String videoTitle;
    private String videoImg;
    private String videoUrl;
    private String videoId;
    private LinearLayout mLlNotice;
    private LinearLayout mLlLive;
    private LinearLayout mLlRead;

    @BindView(R.id.home_mine)
    CircleImageView home_mine;
    @BindView(R.id.home_sign)
    ImageView home_sign;

    private LinearLayout mLlProduct;
    /**
     * Notice rows from getNotice, in the same order as the text banner items, so the banner click
     * listener can index this list by position.
     */
    private List<Map<String, Object>> bannnerList = new ArrayList<>();

    /**
     * Each of the three top-bar buttons is gated by checkLoginStatus; a true result means the
     * login screen has already been started, so the handler returns without opening its own
     * screen.
     */
    @OnClick({R.id.home_mine, R.id.home_sign, R.id.home_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.home_mine:
                if (checkLoginStatus()) return;
                startActivity(new Intent(getActivity(), MineCenterActivity.class));
                break;
            case R.id.home_sign:
                if (checkLoginStatus()) return;
                startActivity(new Intent(getActivity(), SignActivity.class));
                break;
            case R.id.home_message:
                if (checkLoginStatus()) return;
                startActivity(new Intent(getActivity(), PushRecordActivity.class));
                break;
        }
    }

    /**
     * Returns true, after starting LoginActivity, when the stored "userid" is missing or empty;
     * returns false when a user id is stored. True therefore means "blocked".
     */
    private boolean checkLoginStatus() {
        if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getSP().getString("userid", ""))) {
            startActivity(new Intent(getActivity(), LoginActivity.class));

            return true;
        } else {
            return false;
        }
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRv;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View rootView) {
        // Binding has to come first, because mRv and mSwipeRefreshLayout are used right below.
        ButterKnife.bind(this, rootView);
        // Cached once here; the header click handlers read the preference again and overwrite this
        // field on every click.
        userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
        service = RetrofitGenerator.createService(ApiService.class);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRv.setLayoutManager(manager);
        // initAdapter has to run before initRefreshAndLoadLayout, which attaches the load-more
        // listener to mAdapter, and before refresh, whose callbacks write into header views that
        // initHeader looks up.
        initAdapter();
        initRefreshAndLoadLayout();
        refresh();
        // Runs after the first refresh has been queued; it only sends a request while the upload
        // flag in preferences is still false.
        upLoadLoginInfo();
    }

    /**
     * Loads notices (passing 5 to getNotice), keeps the raw rows in bannnerList and feeds each
     * row's "Title" as a string to the text banner.
     */
    private void getNotice() {
        RetrofitGenerator.createMapService(ApiService.class)
                .getNotice(5)
                .enqueue(new SimpleCallback<Map<String, Object>>(getActivity(), false) {
                    @Override
                    public void onSuccessResponse(@NonNull Map<String, ?> resp) {
                        // When the SimpleCallback's isSuccess reports failure, bannnerList and the
                        // banner keep their previous contents.
                        if (!isSuccess()) return;

                        // A missing "value" entry becomes an empty list, so the text banner
                        // receives empty data and a later click finds no row.
                        bannnerList = (resp.get("value") != null) ? (List<Map<String, Object>>) resp.get("value") : new ArrayList<Map<String, Object>>();
                        List<String> data = new ArrayList<>();
                        for (int i = 0; i < bannnerList.size(); i++) {
                            data.add(TextUtil.INSTANCE.getTextToString(bannnerList.get(i).get("Title")));
                        }
                        mTvBanner.setDatas(data);
                    }
                });
    }

    /**
     * Reloads the avatar from the stored "headUrl" each time lazy loading fires; the mine icon is
     * shown while loading and when loading fails.
     */
    @Override
    protected void lazyLoad() {
        String headUrls = SPUtils.getInstance(getActivity()).getSP().getString("headUrl", "");
        GlideApp.with(this).load(headUrls).placeholder(R.mipmap.icon_home_mine).error(R.mipmap.icon_home_mine).into(home_mine);
    }

    /**
     * Shows or hides the product-center view from the server's validity flag. A null body, an
     * error status or a network failure leaves the current visibility unchanged.
     */
    private void checkProductValid() {
        service.fetchProductValid()
                .enqueue(new Callback<ProductValidModel>() {
                    @Override
                    public void onResponse(Call<ProductValidModel> call, Response<ProductValidModel> response) {
                        if (response.isSuccessful()) {
                            ProductValidModel model = response.body();
                            if (model == null) {
                                return;
                            }
                            if (model.isIsValid()) {
                                viewProductCenter.setVisibility(View.VISIBLE);
                            } else {
                                viewProductCenter.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductValidModel> call, Throwable t) {

                    }
                });
    }

    /**
     * Creates the list adapter, opens note details on item click, then inflates the header and
     * adds it above the notes.
     */
    private void initAdapter() {
        mAdapter = new HomeAdapter();
        mAdapter.closeLoadAnimation();
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null) {
                    return;
                }
                // The adapter's data list holds NoteTopListModel.ValueBean items, the same type
                // loadData passes to setData.
                List<NoteTopListModel.ValueBean> data = adapter.getData();
                if (data == null) {
                    return;
                }
                NoteTopListModel.ValueBean noteBean = data.get(position);
                String id = noteBean.getId();
                Intent intent = new Intent(getActivity(), NoteDetailsActivity1.class);
                // The detail screen receives the note id under the "noteId" extra.
                intent.putExtra("noteId", id);
                startActivity(intent);
            }
        });
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_home, null, false);
        // initHeader looks up every header child view before the header is attached, so the fetch
        // callbacks started by refresh find their views assigned.
        initHeader(header);
        // Keeps the header shown together with the empty view when the note list has no items.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.addHeaderView(header);
    }

    /**
     * Pull-to-refresh reruns the full refresh; the adapter calls loadMore when the RecyclerView
     * reaches its end.
     */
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

    /**
     * Resets paging to page 1 and starts seven requests that do not wait for each other, so the
     * header parts and the list may update in any order.
     */
    private void refresh() {
        mNextRequestPage = 1;
        loadData(true);
        fetchBanner();
        checkProductValid();

        getNotice();
        getLiveStatus();
        // getVideo reads mNextRequestPage while it is still 1, because the reset above happens
        // before any response can arrive.
        getVideo();
        getControl();
    }


    /**
     * Reads the "Notice", "Prompt" and "Read" flags, each with true as the fallback argument of
     * getBoolean, and shows or hides the matching header section.
     */
    private void getControl() {
        RetrofitGenerator.createMapService(ApiService.class)
                .getControl()
                .enqueue(new SimpleCallback<Map<String, Object>>(getActivity(), false) {
                    @Override
                    public void onSuccessResponse(@NonNull Map<String, ?> resp) {
                        if (!isSuccess())
                            return;
                        boolean notice = TextUtil.INSTANCE.getBoolean(resp.get("Notice"), true);
                        boolean prompt = TextUtil.INSTANCE.getBoolean(resp.get("Prompt"), true);
                        boolean read = TextUtil.INSTANCE.getBoolean(resp.get("Read"), true);
                        mLlNotice.setVisibility(notice ? View.VISIBLE : View.GONE);
                        mLlLive.setVisibility(prompt ? View.VISIBLE : View.GONE);
                        mLlRead.setVisibility(read ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Fetches the video list for noteId and fills the featured video card from the first item
     * only; an empty list, a null body or a failure leaves the card as it was.
     */
    private void getVideo() {
        if (service == null) {
            return;
        }
        service.fetchVideoList(noteId, mNextRequestPage, 20)
                .enqueue(new Callback<BigShotVideoListModel>() {
                    @Override
                    public void onResponse(Call<BigShotVideoListModel> call, Response<BigShotVideoListModel> response) {
                        if (response.isSuccessful()) {
                            BigShotVideoListModel model = response.body();
                            if (model == null) {
                                return;
                            }
                            List<BigShotVideoListModel.ValueBean> list = model.getValue();
                            if (list == null || list.size() <= 0) {
                                return;
                            }
                            BigShotVideoListModel.ValueBean videoBean = list.get(0);
                            // Image loads are skipped when CommUtil reports the activity
                            // destroyed; the text fields below are still set in that case.
                            if (!CommUtil.INSTANCE.isDestroy(getActivity())) {
                                GlideApp.with(getActivity())
                                        .load("http://www.fund-host.example/" + videoBean.getHeadImg())
                                        .error(R.mipmap.teacher_lu)
                                        .placeholder(R.mipmap.teacher_lu)
                                        .into(mIvVideoHead);
                                GlideApp.with(getActivity())
                                        .asBitmap()
                                        .load("http://www.fund-host.example/" + videoBean.getImg())
                                        .error(R.mipmap.pic_loading)
                                        .placeholder(R.mipmap.pic_loading)
                                        .into(new TransformationUtils(mIvVideoIcon));
                            }
                            mTvVideoName.setText(videoBean.getTeacherName());
                            mTvVideoDes.setText(videoBean.getDescription());
                            // The click count is shown followed by a fixed suffix string.
                            mTvVideoRead.setText(videoBean.getClickNum() + "\u4eba\u89c2\u770b");
                            // The time is written only when getCreateTimeStr1 is non-empty, and
                            // the formatted value comes from getCreateTimeStr2; otherwise the date
                            // view keeps its earlier text.
                            if (!TextUtils.isEmpty(videoBean.getCreateTimeStr1())) {
                                String time = TimeUtilsLi.getInstance().shortTimeFormat1(videoBean.getCreateTimeStr2(), "yyyy-MM-dd HH:mm:ss");
                                mTvVideoTime.setText(time);
                            }
                            videoTitle = videoBean.getVideoTitle();
                            // The thumbnail URL gets the same host prefix used for the icon above,
                            // so the player receives the same image.
                            videoImg = "http://www.fund-host.example/" + videoBean.getImg();
                            videoUrl = videoBean.getAppUrl();
                            videoId = videoBean.getId();
                        } else {
                            Log.d(TAG, "onResponse: err " + response.code() + " | " + response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BigShotVideoListModel> call, Throwable t) {

                    }
                });
    }

    /**
     * Fills the live card from getAppUrl("a"): it stores liveUrl, appends a fixed time range to
     * "CreateTime", and loads the title and background image.
     */
    private void getLiveStatus() {
        RetrofitGenerator.createMapService(ApiService.class)
                .getAppUrl("a")
                .enqueue(new SimpleCallback<Map<String, Object>>(getActivity()) {
                    @Override
                    public void onSuccessResponse(@NonNull Map<String, ?> response) {
                        if (!isSuccess()) { return; }
                        liveUrl = TextUtil.INSTANCE.getTextToString(response.get("liveFLVUrl"));
                        mTvTime.setText(TextUtil.INSTANCE.getTextToString(response.get("CreateTime")) + " 16:00-17:00");
                        // Status text depends only on whether liveUrl is empty; the head_live
                        // click uses the same test to choose the screen.
                        mTvStaus.setText(TextUtils.isEmpty(liveUrl) ? "\u76f4\u64ad\u56de\u653e" : "\u76f4\u64ad\u4e2d");
                        mTvTitle.setText(TextUtil.INSTANCE.getTextToString(response.get("Title")));
                        GlideApp.with(getContext())
                                .asBitmap()
                                .load(TextUtil.INSTANCE.getTextToString(response.get("Img")))
                                .placeholder(R.mipmap.bg_live)
                                .error(R.mipmap.bg_live)
                                .into(new TransformationUtils(mIvBg));
                    }
                });
    }

    /**
     * Load-more keeps mNextRequestPage as setData left it, so it asks for the page after the last
     * one received.
     */
    private void loadMore() {
        loadData(false);
    }

    /**
     * Requests one page of 20 top notes. isRefresh only decides stale-response handling and the
     * failure path; success handling looks at the page counter.
     */
    private void loadData(boolean isRefresh) {
        if (service == null) {
            return;
        }
        // Page snapshot taken when the request is sent, compared with the counter when the
        // response returns.
        final int requestPage = mNextRequestPage;
        service.fetchNoteTopList(mNextRequestPage,20)
                .enqueue(new Callback<NoteTopListModel>() {
                    @Override
                    public void onResponse(Call<NoteTopListModel> call, Response<NoteTopListModel> response) {
                        // Drops a stale load-more result. For example, load-more asks for page 3,
                        // the user pulls to refresh and the counter goes back to 1; the page 3
                        // response then has requestPage 3 != 1 and is discarded. Refresh responses
                        // are never dropped by this check.
                        if (!isRefresh && requestPage != mNextRequestPage) return;
                        if (response.isSuccessful()) {
                            NoteTopListModel model = response.body();
                            if (model == null) {
                                return;
                            }
                            List<NoteTopListModel.ValueBean> list = model.getValue();
                            // Whether the list is replaced follows the current counter. On the
                            // first refresh, page 1 arrives with the counter at 1, the data
                            // replaces the list and setData moves the counter to 2.
                            boolean isRefreshSuccess = mNextRequestPage == 1;
                            setData(isRefreshSuccess , list);
                            if (isRefreshSuccess) {
                                mAdapter.setEnableLoadMore(true);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            // On an error status the spinner is stopped and the list is left
                            // unchanged.
                            Log.d(TAG , "onResponse: err " + response.code() + " | " + response.message());
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<NoteTopListModel> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        // A failed refresh re-enables load-more and stops the spinner; a failed
                        // load-more puts the adapter into its load-failed footer state.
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
     * Advances the page counter, then either replaces or appends the items, and ends or completes
     * the load-more cycle. A page shorter than 20 counts as the last one.
     */
    private void setData(boolean isRefresh, List<NoteTopListModel.ValueBean> data) {
        mNextRequestPage++;
        // A null list counts as size 0; on refresh it is still passed to setNewData, which clears
        // the list.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // Example: a refresh returning 12 items replaces the list, sets the counter to 2 and calls
        // loadMoreEnd(true), which hides the end footer; a load-more returning 20 items appends
        // them and calls loadMoreComplete so the next page can load.
        if (size < 20) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Banner entries in display order, so a banner click position indexes this list directly.
     */
    private List<BannerAdModel> bannerAdModels = new ArrayList<>();
    /**
     * Loads banner ads (passing 3 to fetchBanner) and restarts the picture banner with their image
     * URLs; a null body or a failure leaves the current banner unchanged.
     */
    private void fetchBanner() {
        service.fetchBanner(3)
                .enqueue(new Callback<List<BannerAdModel>>() {
                    @Override
                    public void onResponse(Call<List<BannerAdModel>> call, Response<List<BannerAdModel>> response) {
                        Log.d(TAG, "onResponse: ");
                        if (response.isSuccessful()) {
                            List<BannerAdModel> list = response.body();
                            if (list == null) {
                                return;
                            }
                            // Both lists are cleared and refilled together so that position i
                            // means the same banner in each.
                            bannerAdModels.clear();
                            bannerAdModels.addAll(list);
                            banners.clear();
                            for (BannerAdModel model: bannerAdModels) {
                                banners.add(model.getImgUrl());
                            }
                            // setImages only stores the list, and start() is what renders the new
                            // images.
                            banner.setImages(banners);
                            banner.start();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<BannerAdModel>> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t);
                    }
                });
    }

    /**
     * Looks up all header child views into fields, sets up the picture banner and its click
     * routing, and attaches click listeners; it has to run before any fetch callback touches these
     * fields.
     */
    private void initHeader(View view) {
        viewProductCenter = view.findViewById(R.id.view_product_center);
        banners = new ArrayList<>();
        mTvBanner = view.findViewById(R.id.banner_tv);
        mTvTime = view.findViewById(R.id.head_live_time);
        mTvStaus = view.findViewById(R.id.head_live_status);
        mTvTitle = view.findViewById(R.id.head_live_title);
        mIvBg = view.findViewById(R.id.head_live_bg);
        mTvVideoName = view.findViewById(R.id.nick);
        mTvVideoDes = view.findViewById(R.id.tv_tip);
        mTvVideoType = view.findViewById(R.id.type);
        mTvVideoRead = view.findViewById(R.id.tv_likes);
        mTvVideoTime = view.findViewById(R.id.date);
        mIvVideoHead = view.findViewById(R.id.avatar);
        mIvVideoIcon = view.findViewById(R.id.iv_video);
        mLlNotice = view.findViewById(R.id.home_notice);
        mLlLive = view.findViewById(R.id.home_live);
        mLlRead = view.findViewById(R.id.home_recommend_read);

        // Recolors the type label by changing the GradientDrawable its layout background provides,
        // then sets it back.
        GradientDrawable mGradientDrawable = (GradientDrawable) mTvVideoType.getBackground();
        mGradientDrawable.setColor(Color.parseColor("#386CB1"));
        mTvVideoType.setBackground(mGradientDrawable);

        // Same view id as viewProductCenter; getProduct rebuilds its children through this field.
        mLlProduct = view.findViewById(R.id.view_product_center);

        banner = view.findViewById(R.id.banner);
        banner.setImageLoader(new UILImageLoader());
        // banner style and indicator gravity codes of the banner library
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setBannerAnimation(Transformer.Default);
        // rWeb chooses the route: 0 treats rUrl as a class name to start by reflection, 1 opens
        // rUrl in the web screen, and any other value does nothing. An empty rUrl also does
        // nothing.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerAdModels != null && bannerAdModels.size() > 0) {
                    BannerAdModel model = bannerAdModels.get(position);
                    int rWeb = model.getRWeb();
                    String rUrl = model.getRUrl();
                    if (rWeb == 0) {
                        if (!TextUtils.isEmpty(rUrl)) {
                            try {
                                // rUrl has to be a fully qualified activity class name; when no
                                // such class exists, the stack trace is printed and nothing opens.
                                Class<?> aClass = Class.forName(rUrl);
                                startActivity(new Intent(getActivity(), aClass));
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (rWeb == 1) {
                        if (!TextUtils.isEmpty(rUrl)) {
                            Intent intent = new Intent();
                            intent.putExtra("url", rUrl);
                            intent.setClass(getActivity(), OutsideWebActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });


        // One listener instance serves every header shortcut and the video image, and it switches
        // on the view id.
        HeadViewOnClickListener listener = new HeadViewOnClickListener();
        view.findViewById(R.id.iv_home_top1).setOnClickListener(listener);
        view.findViewById(R.id.iv_home_top2).setOnClickListener(listener);
        view.findViewById(R.id.iv_home_top3).setOnClickListener(listener);
        view.findViewById(R.id.iv_home_top4).setOnClickListener(listener);
        view.findViewById(R.id.iv_pic1).setOnClickListener(listener);
        view.findViewById(R.id.iv_pic2).setOnClickListener(listener);
        view.findViewById(R.id.notice_tv).setOnClickListener(listener);
        view.findViewById(R.id.head_live).setOnClickListener(listener);
        mIvVideoIcon.setOnClickListener(listener);
        // Opens the notice detail for the clicked text banner item, passing the row's "Id" under
        // the key NoticeDetailActivity provides.
        mTvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
            @Override
            public void onItemClick(String currentTitle, int position) {
                if (bannnerList != null && bannnerList.size() > 0) {
                    Map<String, Object> map = bannnerList.get(position);
                    Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                    intent.putExtra(NoticeDetailActivity.Companion.getARTICLE_ID(), TextUtil.INSTANCE.getTextToString(map.get("Id")));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Rebuilds the product row: it removes the old children, then inflates one item per entry with
     * its image, its name and a click that opens the product introduction.
     */
    private void getProduct() {
        RetrofitGenerator.createMapService(ApiService.class)
                .getProductCenter()
                .enqueue(new SimpleCallback<Map<String, Object>>(getActivity()) {
                    @Override
                    public void onSuccessResponse(@NonNull Map<String, ?> response) {
                        if (!isSuccess()) {return;}
                        mLlProduct.removeAllViews();

                        List<Map<String, Object>> bannerList = (List<Map<String, Object>>) response.get("value");
                        if (bannerList != null && bannerList.size() > 0) {
                            for (int i = 0; i < bannerList.size(); i++) {
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_product, null, false);
                                ImageView ivProduce = view.findViewById(R.id.iv_produce);
                                TextView tvProduce = view.findViewById(R.id.tv_produce);
                                LogUtilLi.getInstance().logger("imgUrl", TextUtil.INSTANCE.getTextToString(bannerList.get(i).get("Img")));
                                GlideApp.with(getActivity()).load(TextUtil.INSTANCE.getTextToString(bannerList.get(i).get("Img"))).placeholder(R.mipmap.pic_loading).error(R.mipmap.pic_loading).into(ivProduce);
                                String productName = TextUtil.INSTANCE.getTextToString(bannerList.get(i).get("ProductName"));
                                tvProduce.setText(productName);
                                // Width 0 with weight 1 splits the row evenly, so three products
                                // each take a third.
                                view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                                // bannerId and productName are captured per item, so each click
                                // passes its own entry's values.
                                String bannerId = TextUtil.INSTANCE.getTextToString(bannerList.get(i).get("Id"));
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), ProductIntroductionActivity.class);
                                        intent.putExtra("bannerId", bannerId);
                                        intent.putExtra("produceName", productName);
                                        startActivity(intent);
                                    }
                                });
                                mLlProduct.addView(view);
                            }
                        }
                    }
                });

    }

    /**
     * The text banner scrolls only while the fragment is resumed; onPause stops it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtilLi.getInstance().logger("onResume->", "onResume");
        mTvBanner.startViewAnimator();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtilLi.getInstance().logger("onPause->", "onPause");
        mTvBanner.stopViewAnimator();
    }

    /**
     * Hiding or showing through a fragment transaction does not pause or resume the fragment, so
     * the text banner animator is also stopped and started here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        LogUtilLi.getInstance().logger("hidden->", String.valueOf(hidden));
        if (hidden) {
            mTvBanner.stopViewAnimator();
        } else {
            mTvBanner.startViewAnimator();
        }
    }

    /**
     * Rewritten from preferences by the header click handlers before each login check.
     */
    private String userId;

    /**
     * Routes header clicks: the web shortcuts pass "url" and "title" extras, and the live, video
     * and two picture entries require a stored userid first.
     */
    class HeadViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_home_top1:
                    Intent intent = new Intent(getActivity(), OutsideWebActivity.class);
                    intent.putExtra("url", "http://wap.fund-host.example/webpage/Atztx");
                    intent.putExtra("title", "\u6295\u8d44\u4f53\u7cfb");
                    startActivity(intent);
                    break;
                case R.id.iv_home_top2:
                    Intent intent2 = new Intent();
                    intent2.putExtra("url", "http://wap.fund-host.example/aboutus/aboutusApp");
                    intent2.putExtra("title", "\u5173\u4e8e\u6211\u4eec");
                    intent2.setClass(getActivity(), OutsideWebActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.iv_home_top3:
                    startActivity(new Intent(getActivity(), ProductCenterActivity.class));
                    break;
                // Same web screen as the first shortcuts, with an extra "direct_finish" flag set
                // to true.
                case R.id.iv_home_top4:
                    Intent intent3 = new Intent();
                    intent3.putExtra("url", "http://wap.fund-host.example/webpage/Atgtd");
                    intent3.putExtra("title", "\u5ba2\u6237\u670d\u52a1");
                    intent3.putExtra("direct_finish",true);
                    intent3.setClass(getActivity(), OutsideWebActivity.class);
                    startActivity(intent3);
                    break;
                // With no stored userid, the login screen opens instead and the handler returns
                // before starting the target.
                case R.id.iv_pic1:
                    userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        return;
                    }
                    startActivity(new Intent(getActivity(), XiaoAoGuShiActivity2.class));
                    break;
                case R.id.iv_pic2:
                    userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        return;
                    }
                    startActivity(new Intent(getActivity(), GushiBaodianActivity.class));
                    break;
                case R.id.notice_tv:
                    startActivity(new Intent(getActivity(), HistoryNoticeActivity.class));
                    break;
                case R.id.head_live:
                    userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
                    if (TextUtils.isEmpty(userId)) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        return;
                    }
                    // Before getLiveStatus has answered, liveUrl is null, so TextUtils.isEmpty is
                    // true and the playback screen opens.
                    if (!TextUtils.isEmpty(liveUrl)) {
                        startActivity(new Intent(getActivity(), TeachOnlineActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), VideoPlayBackActivity.class));
                    }

                    break;
                case R.id.iv_video:
                    final String userid = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
                    if (TextUtils.isEmpty(userid)) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        return;
                    }
                    // The player receives the fields set by getVideo; they are null when the video
                    // response has not arrived, and the post-url and type extras are constants.
                    Intent intent1 = new Intent(getActivity(), PlayerActivity.class);
                    intent1.putExtra("video_title", videoTitle);
                    intent1.putExtra("video_url", videoUrl);
                    intent1.putExtra("video_img", videoImg);
                    intent1.putExtra("video_id", videoId);
                    intent1.putExtra("video_post_url", "GetGuVideoContent");
                    intent1.putExtra("video_type", 2);
                    startActivity(intent1);
                    break;
            }
        }
    }

    /**
     * Forwarding to EasyPermissions lets it call the PermissionCallbacks and rerun the method
     * annotated with the matching request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private static final int PERMISSION_WRITE = 1;

    /**
     * Without both storage permissions it asks for them with a rationale string; once they are
     * granted, EasyPermissions calls this method again under PERMISSION_WRITE, and that second
     * pass opens the activity.
     */
    @AfterPermissionGranted(value = PERMISSION_WRITE)
    private void intentToActivity() {
        if (!EasyPermissions.hasPermissions(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            {
                EasyPermissions.requestPermissions(
                        this,
                        "\u60a8\u62d2\u7edd\u8bfb\u5199\u6743\u9650\uff0c\u65e0\u6cd5\u4f7f\u7528\u8be5\u529f\u80fd",
                        PERMISSION_WRITE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            startActivity(new Intent(getActivity(), XiaoAoGushiActivity.class));
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * When a denied permission was refused permanently, the app settings dialog opens, because the
     * system will no longer prompt.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Sends the stored name, password and login time once; the upload flag becomes true only after
     * a successful reply, so every initView retries until then. Nothing is sent when name or
     * password is empty.
     */
    private void upLoadLoginInfo() {
        boolean boo = SPUtils.getInstance(getActivity()).getSP().getBoolean("LOGIN_KEY_UPLOAD_LOGIN_INFO", false);
        if (boo) {
            return;
        }
        String name = SPUtils.getInstance(getActivity()).getSP().getString("name", "");
        String psw = SPUtils.getInstance(getActivity()).getSP().getString("psw", "");
        String loginTime = SPUtils.getInstance(getActivity()).getSP().getString("login_time", "");
        // Without a stored login time, the current time in milliseconds is sent as a decimal
        // string.
        if (TextUtils.isEmpty(loginTime)) {
            loginTime = "" + System.currentTimeMillis();
        }
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(psw)) {
            service.uploadLoginInfo(name, psw, loginTime)
                    .enqueue(new Callback<LoginModel>() {
                        @Override
                        public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                            if (!response.isSuccessful()) {
                                return;
                            }
                            LoginModel loginResponse = response.body();
                            // Only a success flag in the body writes the returned money, role,
                            // user id and end time together with the upload flag; an error status,
                            // a null body or a failure leaves preferences unchanged.
                            if (loginResponse != null && loginResponse.isSuccess()) {
                                int money = loginResponse.getMoney();
                                String role = loginResponse.getRole();
                                String userID = loginResponse.getUserID();
                                String endTime = loginResponse.getEndTime();
                                SPUtils.getInstance(getActivity()).put("login_money", money);
                                SPUtils.getInstance(getActivity()).put("authority", role);
                                SPUtils.getInstance(getActivity()).put("userid", userID);
                                SPUtils.getInstance(getActivity()).put("endtime", endTime);
                                SPUtils.getInstance(getActivity()).put("LOGIN_KEY_UPLOAD_LOGIN_INFO", true);
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginModel> call, Throwable t) {
                            Log.d(TAG, "onFailure: " + t.getMessage());
                        }
                    });
        }
    }


}
