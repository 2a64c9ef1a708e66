/*
 * Shows a paged, pull-to-refresh list of people fetched 20 at a time from ApiService, and lets a
 * logged-in user with enough stored balance send them a question through a bottom sheet. initView
 * wires the list, its listeners and the loading view, then refresh() resets the page counter and
 * loadData() requests a page. The response goes through setData(), which advances
 * mNextRequestPage; the stale-response check and load-more both rely on that counter. A stored
 * switch decides whether only entries that accept questions are shown. The fragment registers on
 * EventBus in initView and unregisters in onDestroyView; an AskEvent2 with target 3 reloads the
 * list.
 */
package com.evlenix.fulidashi.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.basic.BasicFragment;
import com.evlenix.fulidashi.event.AskEvent2;
import com.evlenix.fulidashi.event.AskSuccessRefreshEvent;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.BigShotListModel;
import com.evlenix.fulidashi.mvp.module.BaseResponse;
import com.evlenix.fulidashi.mvp.ui.BigShotActivity;
import com.evlenix.fulidashi.mvp.ui.adapter.BigShotListAdapter;
import com.evlenix.fulidashi.mvp.ui.adapter.BigShotListHorizontalAdapter;
import com.evlenix.fulidashi.mvp.utils.SmileNetWork;
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页 大佬
 */
public class BigShotListFragment extends BasicFragment
  implements LoadingOrErrorView.LoadingOrErrorViewListener {
  private static final String TAG = "BigShotListFragment";
  private RecyclerView mRv;
  private SwipeRefreshLayout mSwipeRefreshLayout;
  private BigShotListAdapter mAdapter;
  private ApiService service;
  /**
   * Page number for the next request. refresh() resets it to 1 and setData() adds one after each
   * successful page, so it reads 2 once the first page is shown.
   */
  private int           mNextRequestPage = 1;
  private List<BigShotListModel.ValueBean> hasDataTemp = new ArrayList<>();
  /**
   * Scratch buffer reused by setData() to collect the entries kept by the question filter.
   */
  private List<BigShotListModel.ValueBean> temp = new ArrayList<>();
  /**
   * Set from AskEvent2. The main list's click handler reads the stored "ask_key_change" switch
   * instead of this field.
   */
  private boolean isChange = false;// 标记开关 问股
  private TextView mTvSelect;// 选中
  LoadingOrErrorView progressBar;
  /**
   * Copy of the shown entries: replaced on refresh and appended to on load-more, kept separate
   * from the list object given to the adapter.
   */
  private List<BigShotListModel.ValueBean> valueBeans = new ArrayList<>();

  /**
   * The bottom sheet and its views are created by the first accepted showBottomSheet() call and
   * reused after that.
   */
  private BottomSheetDialog bottomSheetDialog;
  private EditText          contentEdit;
  private TextView          send;
  private String            askContent;
  private String            userId;
  View                                     inflate;

  @Override
  public int getLayout() {
    return R.layout.fragment_big_shot_list;
  }

  @Override public void initView(View view) {
    // Must stay paired with the unregister in onDestroyView, or the bus keeps a reference to the
    // destroyed view.
    EventBus.getDefault().register(this);
    // Read once here; the send handler reads it again, so a login made after this point is still
    // used.
    userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
    service = RetrofitGenerator.createService(ApiService.class);
    mRv = (RecyclerView) view.findViewById(R.id.rv);
    mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
    mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
    mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    mTvSelect = view.findViewById(R.id.tv_select);
    progressBar = (LoadingOrErrorView) view.findViewById(R.id.progressBar);
    progressBar.setLoadingOrErrorViewListener(this);
    progressBar.showLoading();
    initAdapter();
    initRefreshAndLoadLayout();
    // Offline at start: the error view stays up and no request is made until the user retries or
    // pulls to refresh.
    if (!SmileNetWork.isConnected(getActivity())) {
      progressBar.setVisibility(View.VISIBLE);
      progressBar.showError();
      return;
    }
    refresh();
  }

  private void initHeader(BigShotListAdapter adapter) {
  }


  // 横向滚动的头部RV
  private void initHorizontalAdapter(View view) {
    // 头部
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View inflate = inflater.inflate(R.layout.item_big_shot_header_horizontal, null, false);
    RecyclerView recyclerView = inflate.findViewById(R.id.rv_top_horizontal);
    //设置横向 -------------------------------------------------------
    recyclerView.setLayoutManager(
      new StaggeredGridLayoutManager(1, LinearLayoutManager.HORIZONTAL));
    //加入靠近中间
    LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
    linearSnapHelper.attachToRecyclerView(recyclerView);
    //设置横向 -------------------------------------------------------
    BigShotListHorizontalAdapter horizontalAdapter = new BigShotListHorizontalAdapter();
    horizontalAdapter.closeLoadAnimation();
    recyclerView.setAdapter(horizontalAdapter);
    // 问股
    horizontalAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.look) {
          BigShotListModel.ValueBean valueBean = (BigShotListModel.ValueBean) adapter.getData().get(position);
          if (isChange && valueBean.isAskingstock()) {
            showBottomSheet(valueBean.getId());
          } else {
            Intent intent = new Intent(getActivity(), BigShotActivity.class);
            intent.putExtra("KEY_BIG_SHOT", valueBean);
            startActivity(intent);
          }
        }
      }
    });
    horizontalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BigShotListModel.ValueBean bigShot = (BigShotListModel.ValueBean)adapter.getData().get(position);

        Intent intent = new Intent(getActivity(),BigShotActivity.class);
        intent.putExtra("KEY_BIG_SHOT",bigShot);
        startActivity(intent);
      }
    });

  }


  /**
   * Creates the main list adapter, gives it an empty view that shows when it has no data, and
   * routes row and button taps.
   */
  private void initAdapter() {
    mAdapter = new BigShotListAdapter();
    mAdapter.closeLoadAnimation();
    mRv.setAdapter(mAdapter);
    View inflate = LayoutInflater.from(getActivity())
      .inflate(R.layout.view_def_empty, null, false);
    TextView emptyTip = (TextView) inflate.findViewById(R.id.empty_tip);
    emptyTip.setText("暂无数据");
    emptyTip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    mAdapter.setEmptyView(inflate);

    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent i = new Intent(getActivity(),BigShotActivity.class);
        // The adapter's data is cast to Serializable so the whole entry can travel in the Intent
        // to the detail screen.
        i.putExtra("KEY_BIG_SHOT",(Serializable)mAdapter.getData().get(position));
        startActivity(i);
      }
    });

    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.look) {
          BigShotListModel.ValueBean valueBean = (BigShotListModel.ValueBean) adapter.getData().get(position);
          // Read on every tap, so the button opens the question sheet only while the stored switch
          // is on and the entry accepts questions; otherwise it opens the detail screen.
          boolean ask = SPUtils.getInstance(getActivity()).getSP().getBoolean("ask_key_change",false);
          if (ask && valueBean.isAskingstock()) {
            showBottomSheet(valueBean.getId());
          } else {
            Intent intent = new Intent(getActivity(), BigShotActivity.class);
            intent.putExtra("KEY_BIG_SHOT", valueBean);
            startActivity(intent);
          }
        }
      }
    });

  }

  /**
   * Pull-to-refresh restarts from page 1; scrolling to the end of mRv asks for the next page.
   */
  private void initRefreshAndLoadLayout() {
    // 刷新监听
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // Offline pull only stops the spinner; the list keeps what it already shows.
        if (!SmileNetWork.isConnected(getActivity())) {
          mAdapter.setEnableLoadMore(true);
          mSwipeRefreshLayout.setRefreshing(false);
          return;
        }
        refresh();
      }
    });
    // 上拉加载更多 监听
    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        loadMore();
      }
    }, mRv);
  }

  /**
   * Starts again from page 1. When offline it stops the spinner, and it only switches the overlay
   * to its error state if the overlay is still showing.
   */
  private void refresh() {
    if (!SmileNetWork.isConnected(getActivity())) {
      mAdapter.setEnableLoadMore(true);
      mSwipeRefreshLayout.setRefreshing(false);
      if (progressBar.getVisibility() == View.VISIBLE) {
        progressBar.showError();
      }
      return;
    }
    mNextRequestPage = 1;
    loadData(true);
  }

  private void loadMore() {
    loadData(false);
  }

  /**
   * Requests page mNextRequestPage with size 20. isRefresh chooses how a failure is reported: on
   * the overlay for a refresh, or on the load-more footer.
   */
  private void loadData(final boolean isRefresh) {
    if (service == null) return;
    final int page = mNextRequestPage;
    service.fetchBigShotList(mNextRequestPage,20).enqueue(new Callback<BigShotListModel>() {
      @Override public void onResponse(Call<BigShotListModel> call, Response<BigShotListModel> response) {
        // Drops outdated load-more replies. Example: load-more asks for page 3, then a refresh
        // resets the counter and its reply moves it to 2; the late page-3 reply sees 3 != 2 and is
        // ignored. Refresh replies are never skipped.
        if (!isRefresh && page != mNextRequestPage) return;
        if (response.isSuccessful()){
          BigShotListModel bigShotListModel = response.body();
          if (bigShotListModel == null) return;
          // --------------- 其他数据
          List<BigShotListModel.ValueBean> list = bigShotListModel.getValue();
          progressBar.setVisibility(View.GONE);
          // Worked out before setData() increments the counter, so it is true only for a reply to
          // page 1.
          boolean isFirst = (mNextRequestPage == 1);
          // 删除指定的大佬
          for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals("王磊")) {
              list.remove(i);
              break;
            }
          }
          setData(isFirst, list);
          // Only the first page turns load-more back on and stops the refresh spinner.
          if (isFirst) {
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
          }
        } else {
          Log.d(TAG, "onResponse: err " + response.code() + " | " + response.message());
          ToastUtil.showToast(getActivity(),"请求失败："+response.code());
          mSwipeRefreshLayout.setRefreshing(false);
          // The error overlay comes back only when nothing is listed; entries already shown stay
          // on screen.
          if (mAdapter != null && mAdapter.getData().size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.showError();
          }
        }
      }

      @Override public void onFailure(Call<BigShotListModel> call, Throwable t) {
        Log.d(TAG, "onFailure: " + t.getMessage());
        // A failed refresh falls back to the error overlay if the list is empty, and a failed
        // load-more marks the footer as failed.
        if (isRefresh) {
          mAdapter.setEnableLoadMore(true);
          mSwipeRefreshLayout.setRefreshing(false);
          if (mAdapter != null && mAdapter.getData().size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.showError();
          }
        } else {
          mAdapter.loadMoreFail();
        }
      }
    });
  }

  /**
   * Takes the server's list, applies the question filter to it in place, then replaces or appends
   * the adapter data and sets the load-more state.
   */
  private void setData(boolean isRefresh, List data) {
    // Advanced before filtering, so a page that the filter empties still moves paging forward.
    mNextRequestPage++;
    // Counted before the filter, so paging follows the server's page size. Example: the server
    // returns 20, the filter keeps 5, and load-more still completes so the next page is requested.
    final int size = data == null ? 0 : data.size();
    boolean ask = SPUtils.getInstance(getActivity()).getSP().getBoolean("ask_key_change",false);
    // When the stored question switch is on, only entries that accept questions are shown: the
    // incoming list is emptied and refilled with just those entries.
    if (ask){
      temp.clear();
      for (int i = 0; i < data.size(); i++) {
        BigShotListModel.ValueBean valueBean = (BigShotListModel.ValueBean) data.get(i);
        if (valueBean.isAskingstock()){
          temp.add(valueBean);
        }
      }
      data.clear();
      data.addAll(temp);
    }
    // The selection label is shown only while the question filter is active.
    mTvSelect.setVisibility(ask?View.VISIBLE:View.GONE);
    if (isRefresh) {
      valueBeans.clear();
      valueBeans.addAll(data);
      // On refresh the adapter gets the filtered list object itself, while valueBeans keeps its
      // own copy.
      mAdapter.setNewData(data);
    } else {
      if (size > 0) {
        valueBeans.addAll(data);
        mAdapter.addData(data);
      }
    }
    // Fewer than 20 server entries means the last page. The flag passed to loadMoreEnd is true
    // only when this was the first page.
    if (size < 20) {
      mAdapter.loadMoreEnd(isRefresh);
    } else {
      mAdapter.loadMoreComplete();
    }
  }

  // ----------问股-----------------------------------------------------------------------------------------

  private int money = 0;
  // 展示bottomsheet
  private void showBottomSheet(final String askid) {
    // 获取用户id，没登录 跳转到登陆界面
    String string = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
    // Stored balance, checked against the 38 that a successful question deducts.
    money = SPUtils.getInstance(getActivity()).getSP().getInt("login_money",0);
    // No stored user id sends the user to the login screen instead of the sheet.
    if (TextUtils.isEmpty(string)) {
      startActivity(new Intent(getActivity(), LoginActivity.class));
    } else if (money < 38) {
      ToastUtil.showToast(getActivity(), "您的启富币已不足，请及时充值！");
    } else {
      // Inflated once; the cancel button's listener is attached only at that point.
      if (inflate == null) {
        LayoutInflater from = LayoutInflater.from(getActivity());
        inflate = from.inflate(R.layout.bottomsheet_ask_input, null, false);
        send = (TextView) inflate.findViewById(R.id.send);
        contentEdit = (EditText) inflate.findViewById(R.id.content);
        View content = inflate.findViewById(R.id.content);
        content.setVisibility(View.VISIBLE);
        View tv_cancle = inflate.findViewById(R.id.cancel);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            bottomSheetDialog.dismiss();
          }
        });
      }
      // afterTextChanged turns the send button on, with the accent background, only when the text
      // is not blank after trimming.
      contentEdit.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(Editable s) {
          String trim = s.toString().trim();
          if (TextUtils.isEmpty(trim)) {
            send.setBackgroundResource(R.drawable.bg_shape_solid_b5b5b5);
            send.setClickable(false);
            send.setEnabled(false);
          } else if (s.length() > 0) {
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
      // Replaced on each call so the handler sends for the askid of the entry that was tapped.
      send.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          askContent = contentEdit.getText().toString().trim();
          userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
          if (TextUtils.isEmpty(askContent)) {
            ToastUtil.showToast(getActivity(), "请输入问股内容！");
            return;
          }
          // Runs in the background. The dialog is dismissed and the input cleared right after this
          // call is queued, without waiting for the result.
          service.addAskStock(userId, askid, askContent).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
              if (response.isSuccessful()) {
                BaseResponse baseResponse = response.body();
                if (baseResponse != null && baseResponse.isSuccess()) {
                  ToastUtil.showToast(getActivity(), "您的提问已成功发送，请注意接收回复通知");
                  // Tells other subscribers that a question was accepted.
                  EventBus.getDefault().post(new AskSuccessRefreshEvent());
                  // 消费
                  money-=38;
                  SPUtils.getInstance(getActivity()).put("login_money",money);
                } else {
                  ToastUtil.showToast(getActivity(), "提问失败！请重试！");
                }
              } else {
                ToastUtil.showToast(getActivity(), "提问失败！请重试！");
              }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
              ToastUtil.showToast(getActivity(), "提问失败！请重试！");
            }
          });
          bottomSheetDialog.dismiss();
          contentEdit.setText("");
        }
      });

      // Built once around the shared view so later calls reuse the same dialog.
      if (bottomSheetDialog == null) {
        bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetEdit);
        bottomSheetDialog.setContentView(inflate);
      }
      // Hidden first if already visible, then shown again.
      if (bottomSheetDialog.isShowing()) {
        bottomSheetDialog.hide();
      }
      bottomSheetDialog.show();
    }
  }
  //回调接收 显示问股  隐藏问股
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void showTargetBigShot2(AskEvent2 event2) {
    // Only events with target 3 apply here. The reload goes through setData(), which reads the
    // stored switch again to decide the filter.
    if (3 == event2.target){
      isChange = event2.change;
      // Events that arrive before initView has built the adapter are ignored.
      if (mAdapter  == null) return;
      refresh();
    }
  }

  // 重试
  @Override public void onRetry() {
    if (!SmileNetWork.isConnected(getActivity())) {
      progressBar.showLoading();
      mAdapter.setEnableLoadMore(true);
      mSwipeRefreshLayout.setRefreshing(false);
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          progressBar.showError();
        }
      }, 500);
      return;
    }
    refresh();
  }

  @Override public void onDestroyView() {
    // Unregistered before the superclass tears down the view, matching the register in initView.
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }
}
