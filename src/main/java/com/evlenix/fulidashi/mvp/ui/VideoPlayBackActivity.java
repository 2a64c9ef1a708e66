/*
 * Shows past replay videos in a two-column grid with month header rows, gated by a server
 * authority check. initView sets up the list and its listeners, then asks for authority. A
 * non-empty answer reveals the list and loads page 1 of 20 using the current teacher, startTime
 * and endTime filters. The search button loads a page of teachers and opens a bottom sheet with a
 * teacher grid and two date pickers; submitting copies the chosen teacher and reloads from page 1.
 * Page counters advance only on successful responses, and timeSet keeps month headers unique
 * across pages until a refresh.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.PlayerActivity;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.AuthorityModel;
import com.evlenix.fulidashi.mvp.model.BigShotListModel;
import com.evlenix.fulidashi.mvp.model.VideoPlayBackModel;
import com.evlenix.fulidashi.mvp.ui.adapter.TeacherBigListAdapter;
import com.evlenix.fulidashi.mvp.ui.adapter.VideoPlayBackAdapter2;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.TimeUtilsLi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 往期回放界面
 */

public class VideoPlayBackActivity extends BasicActivity implements View.OnClickListener {
    private static final String TAG = "VideoPlayBackActivity";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRv;
    private VideoPlayBackAdapter2 mAdapter;
    private ApiService service;

    private View mViewAuthority;
    private View view_top;

    private BottomSheetDialog bottomSheetDialog;
    private RecyclerView mTeacherRv;
    private TeacherBigListAdapter mTeacherAdapter;
    private List<BigShotListModel.ValueBean> teacherLists = new ArrayList<>();
    private TextView mSubmit;
    private TextView mStartTime;
    private TextView mEndTime;

    /**
     * This is the 1-based page for the next list request. refresh resets it to 1, and setData
     * increments it after each successful page.
     */
    private int mNextRequestPage = 1;
    private long oneDay = 24 * 3600 * 1000;//一天的毫秒time

    /**
     * These are the dates picked in the sheet. Each one bounds the other picker's range, and both
     * are reset to null every time the sheet is rebuilt.
     */
    private Date startDateTime;
    private Date endDateTime;

    /**
     * These filters are sent with every list request. They stay empty until the sheet first opens,
     * which fills the start and end dates.
     */
    String teacher = "";
    String startTime = "";
    String endTime = "";

    /**
     * This set holds the "yyyy年MM月" labels that already have a header row in the list. Because it
     * is shared across pages, a month split over two pages still gets a single header.
     */
    private Set<String> timeSet;
    /**
     * The sheet's content view is inflated once and reused, together with its child views, on
     * every later opening.
     */
    View inflate;
    private String userId;

    @Override
    protected void initData() {
        service = RetrofitGenerator.createService(ApiService.class);
        // Falls back to an empty string when no userid has been stored.
        userId = SPUtils.getInstance(this).getSP().getString("userid", "");
    }

    @Override
    protected void initView() {
        timeSet = new HashSet<>();
        TextView tvCenterTitle = findViewById(R.id.toolbar_title_tv);
        tvCenterTitle.setText("往期回放");
        mViewAuthority = findViewById(R.id.view_authority);
        findViewById(R.id.call).setOnClickListener(this);
        view_top = findViewById(R.id.view_top);
        // Requests page 1 of the teacher list. The bottom sheet only opens once that response
        // arrives.
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchBigShotList(true);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRv = findViewById(R.id.rv);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        // The order matters. initAdapter creates mAdapter before initRefreshAndLoadLayout attaches
        // listeners to it, and checkAuthority can call refresh, which needs both.
        initAdapter();
        initRefreshAndLoadLayout();
        checkAuthority();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_back;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call:
                callService();
                break;
        }
    }

    /**
     * Does nothing while service is null. A non-empty authority list shows the top bar, hides the
     * authority view and loads page 1. A null or empty body leaves both views as they were. An
     * HTTP error or a network failure hides the top bar and shows the authority view.
     */
    private void checkAuthority() {
        if (service == null) {
            return;
        }
        service.checkAuthority(userId, "04").enqueue(new Callback<List<AuthorityModel>>() {
            @Override
            public void onResponse(Call<List<AuthorityModel>> call, Response<List<AuthorityModel>> response) {
                if (response.isSuccessful()) {
                    List<AuthorityModel> authorityModels = response.body();
                    if (authorityModels == null) {
                        return;
                    }
                    if (authorityModels.size() > 0) {
                        view_top.setVisibility(View.VISIBLE);
                        mViewAuthority.setVisibility(View.GONE);
                        refresh();
                    }
                } else {
                    Log.d(TAG, "onResponse: 无权限");
                    view_top.setVisibility(View.GONE);
                    mViewAuthority.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<AuthorityModel>> call, Throwable t) {
                view_top.setVisibility(View.GONE);
                mViewAuthority.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Rebuilds the filter sheet each time a teacher page arrives. It resets both dates to their
     * defaults, clears the picked dates, reinstalls the listeners, and creates the teacher adapter
     * and dialog on first use. It then puts the given page into the adapter and shows the sheet.
     * Load-more pages pass through here as well, so they reset the date fields too.
     */
    private void showBottomSheet(final boolean isRefresh, List<BigShotListModel.ValueBean> beanList) {
        startDateTime = null;
        endDateTime = null;
        if (inflate == null) {
            inflate = LayoutInflater.from(this).inflate(R.layout.bottomsheet_video_search, null, false);
            mTeacherRv = inflate.findViewById(R.id.search_rv);
            mSubmit = inflate.findViewById(R.id.search_submit);
            mStartTime = inflate.findViewById(R.id.start_time);
            mEndTime = inflate.findViewById(R.id.end_time);
        }
        // startTime is given the same default text that the field shows, and it is sent in
        // requests unchanged.
        startTime = "2013-01-01";
        mStartTime.setText("2013-01-01");
        // The sheet is dismissed while the picker is up and shown again only from onTimeSelect.
        // The start range runs from the fixed earliest date to the picked end date, or to today if
        // no end date has been picked.
        mStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
                Calendar now = Calendar.getInstance();
                Calendar c_min = Calendar.getInstance();
                Calendar c_max = Calendar.getInstance();
                c_min.set(2013, 0, 1);
                if (endDateTime != null) {
                    now.setTime(endDateTime);
                }
                c_max.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));//最大日期
                TimePickerBuilder builder = new TimePickerBuilder(VideoPlayBackActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Both the Date and its text are kept. The Date bounds the end picker, and
                        // the text goes into requests.
                        startDateTime = date;
                        //2013-11-01
                        startTime = TimeUtilsLi.getInstance().formatDate(date, "yyyy-MM-dd");
                        mStartTime.setText(startTime);
                        if (!bottomSheetDialog.isShowing()) {
                            bottomSheetDialog.show();
                        }
                    }
                });

                // Taps outside do not cancel the picker, so it closes through a selection.
                builder.setOutSideCancelable(false);
                builder.setRangDate(c_min, c_max).build().show();
                checkEnable();
            }
        });
        Calendar calendar = Calendar.getInstance();
        // The end date defaults to today in yyyy-MM-dd form, without the time suffix that a picked
        // end date gets.
        endTime = TimeUtilsLi.getInstance().formatDate(calendar.getTime(), "yyyy-MM-dd");

        mEndTime.setText(endTime);
        mEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
                Calendar now = Calendar.getInstance();
                Calendar c_min = Calendar.getInstance();
                Calendar c_max = Calendar.getInstance();
                // The lower bound is the picked start date, or the fixed earliest date if none.
                // c_max is set again below from now, so the upper bound always ends up as today.
                if (startDateTime != null) {
                    c_min.setTime(startDateTime);
                    c_max.set(c_min.get(Calendar.YEAR), c_min.get(Calendar.MONTH), c_min.get(Calendar.DAY_OF_MONTH));//最大日期
                } else {
                    c_min.set(2013, 0, 1);
                }
                c_max.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));//最大日期
                TimePickerBuilder builder = new TimePickerBuilder(VideoPlayBackActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        endDateTime = date;
                        //2013-11-01
                        endTime = TimeUtilsLi.getInstance().formatDate(date, "yyyy-MM-dd");
                        mEndTime.setText(endTime);
                        //2013-11-01 23:59:59
                        endTime += " 23:59:59";
                        if (!bottomSheetDialog.isShowing()) {
                            bottomSheetDialog.show();
                        }
                    }
                });

                builder.setOutSideCancelable(false);
                builder.setRangDate(c_min, c_max).build().show();
                checkEnable();
            }
        });
        // Both date labels were just filled, so this pass enables submit.
        checkEnable();
        // Takes the teacher name held by the adapter, or an empty string when it has none, and
        // reloads page 1 with all three filters.
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
                if (TextUtils.isEmpty(mTeacherAdapter.getTeacherName())) {
                    teacher = "";
                } else {
                    teacher = mTeacherAdapter.getTeacherName();
                }
                refresh();
            }
        });

        // The adapter is created only once, in a three-column vertical staggered grid. Later
        // openings reuse it together with its existing data.
        if (mTeacherAdapter == null) {
            mTeacherRv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            mTeacherAdapter = new TeacherBigListAdapter();
            mTeacherRv.setAdapter(mTeacherAdapter);


        }

        // The load-more listener is attached again on every opening. It asks for the next teacher
        // page without resetting the counter.
        mTeacherAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                fetchBigShotList(false);
            }
        }, mTeacherRv);

        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(inflate);
        }
        // Hiding the dialog first means the show call below runs on a sheet that already holds the
        // new teacher page.
        if (bottomSheetDialog.isShowing()) {
            bottomSheetDialog.hide();
        }
        setTeacherData(isRefresh, beanList);
        bottomSheetDialog.show();
    }

    /**
     * Greys out and disables submit while the start-date text is empty. Otherwise submit gets the
     * orange background and is enabled.
     */
    private void checkEnable() {
        if (TextUtils.isEmpty(mStartTime.getText()) || TextUtils.isEmpty(mStartTime.getText())) {
            mSubmit.setBackgroundResource(R.drawable.bg_shape_solid_b5b5b5);
            mSubmit.setEnabled(false);
            mSubmit.setClickable(false);
        } else {
            mSubmit.setBackgroundResource(R.drawable.bg_shape_solid_eb6100);
            mSubmit.setEnabled(true);
            mSubmit.setClickable(true);

        }
    }

    private void callService() {
        // The call is placed only when this permission check returns true. Any exception from
        // starting the dial activity is caught and ignored.
        boolean permissionIsOpen = PermissionUtilsLi.hasCallPermission(this, 100);

        if (permissionIsOpen) {
            try {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:075500000000")));
            } catch (Exception e) {
            }
        }
    }

    private void initAdapter() {
        mAdapter = new VideoPlayBackAdapter2(new ArrayList<VideoPlayBackModel.ValueBean>());
        mAdapter.closeLoadAnimation();

        // Two columns. The span lookup below decides how many of them each row takes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 1 items take one column, and every other type takes both. For example, two
                // type-1 videos sit side by side, while any other row fills the full width.
                int itemViewType = mAdapter.getItemViewType(position);
                Log.d("print", "getSpanSize: " + itemViewType);

                switch (itemViewType) {
                    case 1:
                        return 1;
                    case 2:
                    default:
                        return 2;
                }
            }
        });
        // This view is shown whenever the adapter has no data, for example after a refresh returns
        // an empty page.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.emptyview_note_details_comment, null, false);
        TextView tvV = emptyView.findViewById(R.id.tv_empty_des);
        tvV.setText("暂无视频");
        mAdapter.setEmptyView(emptyView);
    }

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

        // position indexes the adapter data, header beans included, so it matches the tapped row.
        // Only taps on tv_play open the player. It receives the video's URL, title and id, plus a
        // fixed post name and type 1.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List data = adapter.getData();
                if (data == null || data.size() == 0) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_play:
                        VideoPlayBackModel.ValueBean bean = ((VideoPlayBackModel.ValueBean) data.get(position));
                        Intent i = new Intent(VideoPlayBackActivity.this, PlayerActivity.class);
                        i.putExtra("video_url", bean.getApp_Url());
                        i.putExtra("video_title", bean.getTitle());
                        i.putExtra("video_id", bean.getId());
                        i.putExtra("video_post_url", "GetMyKingHistoryContent");
                        i.putExtra("video_type", 1);
                        startActivity(i);
                        break;
                }
            }
        });
    }

    /**
     * Forgetting the seen months lets the headers be rebuilt from scratch for the new page 1.
     */
    private void refresh() {
        mNextRequestPage = 1;
        timeSet.clear();
        loadData(true);
    }

    private void loadMore() {
        loadData(false);
    }

    /**
     * isRefresh only controls how a failure is reported. On success, whether to replace or append
     * is decided from the page counter when the response arrives.
     */
    private void loadData(final boolean isRefresh) {
        if (service == null) {
            return;
        }

        // The page is captured at send time. A load-more response is dropped if mNextRequestPage
        // has moved since then, for example after a refresh landed in between. Refresh responses
        // are always applied.
        final int requestPage = mNextRequestPage;
        service.fetchKingHistoryList(teacher, startTime, endTime, mNextRequestPage, 20).enqueue(new Callback<VideoPlayBackModel>() {
            @Override
            public void onResponse(Call<VideoPlayBackModel> call, Response<VideoPlayBackModel> response) {
                if (!isRefresh && requestPage != mNextRequestPage) return;
                if (response.isSuccessful()) {
                    VideoPlayBackModel actionsBean = response.body();
                    if (actionsBean == null) {
                        return;
                    }
                    // A body reporting no success stops the spinner and leaves the list and page
                    // counter unchanged.
                    if (!actionsBean.isSuccess()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        return;
                    }

                    List<VideoPlayBackModel.ValueBean> newDatas = actionsBean.getValue();
                    List<VideoPlayBackModel.ValueBean> newDatasTime = new ArrayList<>();
                    newDatasTime.addAll(newDatas);
                    // This shadows the parameter. A response counts as a refresh exactly when the
                    // counter is still 1.
                    boolean isRefresh = mNextRequestPage == 1;

                    // temp counts the headers inserted so far, so each header lands just before
                    // the first item of its month. For items a1, a2 in new month A and b1 in new
                    // month B: at i=0 a header goes in at 0, at i=2 another goes in at 3, giving
                    // [hA, a1, a2, hB, b1].
                    int temp = 0;//时间占位动态计算
                    for (int i = 0; i < newDatas.size(); i++) {
                        String time = TimeUtilsLi.getInstance().strToCustomTimeFormat(newDatas.get(i).getCreateTimeStr2(), "yyyy年MM月");
                        if (!timeSet.contains(time)) {
                            timeSet.add(time);
                            newDatasTime.add(i + temp, new VideoPlayBackModel.ValueBean(true, time));
                            temp++;
                        }
                    }
                    setData(isRefresh, newDatasTime);
                    if (isRefresh) {
                        mAdapter.setEnableLoadMore(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    Log.d(TAG, "onResponse: err " + response.code() + " | " + response.message());
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }


            @Override
            public void onFailure(Call<VideoPlayBackModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                if (isRefresh) {
                    mAdapter.setEnableLoadMore(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mAdapter.loadMoreFail();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The counter is advanced here, so only a page that is actually applied moves paging forward.
     * size includes header rows. For example, 15 videos plus 5 headers makes 20, so more loading
     * stays open, while 19 rows in total ends loading.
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
            // On a refresh, loadMoreEnd gets true. It is passed through as BaseQuickAdapter's gone
            // flag for the load-more footer.
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * This is the 1-based page for the next teacher request. A refresh sets it back to 1, and
     * setTeacherData advances it.
     */
    private int mTeacherNextRequestPage = 1;

    /**
     * A refresh sets the page back to 1. Every successful, successful-flagged response goes
     * through showBottomSheet, which stores the page and shows the sheet.
     */
    private void fetchBigShotList(final boolean isRefresh) {
        if (isRefresh && mTeacherAdapter != null) {
            // Clears the adapter's data before a refresh request; load-more adds to the list.
            mTeacherAdapter.getData().clear();
            mTeacherAdapter.notifyDataSetChanged();
        }
        if (isRefresh) {
            mTeacherNextRequestPage = 1;
        }
        service.fetchBigShotList(mTeacherNextRequestPage, 20).enqueue(new Callback<BigShotListModel>() {
            @Override
            public void onResponse(Call<BigShotListModel> call, Response<BigShotListModel> response) {
                if (response.isSuccessful()) {
                    BigShotListModel actionsBean = response.body();
                    if (actionsBean == null) {
                        return;
                    }
                    if (!actionsBean.isSuccess()) {
                        return;
                    }

                    List<BigShotListModel.ValueBean> newDatas = actionsBean.getValue();

                    // As in loadData, whether this is a refresh is read from the counter at
                    // response time, before setTeacherData increments it.
                    boolean isRefresh = mTeacherNextRequestPage == 1;
                    showBottomSheet(isRefresh, newDatas);

                    // showBottomSheet has just created mTeacherAdapter if it was missing, so it is
                    // not null here.
                    if (isRefresh) {
                        mTeacherAdapter.setEnableLoadMore(true);
                    }
                } else {
                    Log.d(TAG, "onResponse: err " + response.code() + " | " + response.message());
                }
            }


            @Override
            public void onFailure(Call<BigShotListModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                // the adapter is only created once the bottom sheet has been shown
                if (mTeacherAdapter == null) {
                    return;
                }
                if (isRefresh) {
                    mTeacherAdapter.setEnableLoadMore(true);
                } else {
                    mTeacherAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Follows the same paging rules as setData but without header rows: fewer than 20 teachers
     * ends loading, and an empty load-more page adds nothing.
     */
    private void setTeacherData(boolean isRefresh, List data) {
        mTeacherNextRequestPage++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mTeacherAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mTeacherAdapter.addData(data);
            }
        }
        if (size < 20) {
            mTeacherAdapter.loadMoreEnd(isRefresh);
        } else {
            mTeacherAdapter.loadMoreComplete();
        }
    }

}
