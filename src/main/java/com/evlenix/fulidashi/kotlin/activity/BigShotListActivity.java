/*
 * Shows a paged, pull-to-refresh list of advisors fetched with Retrofit, 20 per page, in a
 * RecyclerView with an error/loading overlay. initView starts the first refresh. loadData fetches
 * a page and hands the result to setData, which advances the page counter, appends or replaces the
 * adapter data and decides whether more pages remain. When the "ask_key_change" preference is
 * true, only advisors that accept stock questions are shown, and tapping "look" opens a bottom
 * sheet for paid questions instead of the detail screen. An EventBus event can trigger a refresh,
 * and onDestroy clears the preference.
 */
package com.evlenix.fulidashi.kotlin.activity;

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
import android.widget.ImageView;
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
import com.evlenix.fulidashi.basic.BasicActivity;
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

public class BigShotListActivity extends BasicActivity implements
    LoadingOrErrorView.LoadingOrErrorViewListener, View.OnClickListener
{
  private static final String TAG = "BigShotListFragment";
  private RecyclerView mRv;
  private BigShotListAdapter mAdapter;
  /**
   * Page to request next; refresh resets it to 1 and every successful response raises it by one in
   * setData.
   */
  private int mNextRequestPage = 1;
  private SwipeRefreshLayout mSwipeRefreshLayout;
  LoadingOrErrorView progressBar;
  private List<BigShotListModel.ValueBean> hasDataTemp = new ArrayList<>();
  /**
   * Reusable buffer for the question-accepting filter in setData; it is cleared before each use.
   */
  private List<BigShotListModel.ValueBean> temp = new ArrayList<>();
  private TextView mTvSelect;
  private BottomSheetDialog bottomSheetDialog;
  private EditText contentEdit;
  private TextView  send ;
  private String askContent;
  private ApiService service;
  private String userId;
  private boolean isChange = false;
  /**
   * Mirrors what the adapter holds: replaced on refresh and appended on load-more.
   */
  private List<BigShotListModel.ValueBean> valueBeans = new ArrayList<>();
  private int money =0;
  /**
   * Size of the last page as the server sent it, counted before any local filtering, so
   * end-of-list detection follows the server's paging.
   */
  private int mLastPageSize = 0;
  View inflate;
  private  ImageView mIvBack;
  private  TextView mTvTtitle ;
  private View titleView;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_big_shot_list;
  }



  @Override
  public void initView() {
    // Registration here is paired with the unregister in onDestroy; both are needed for
    // showTargetBigShot2 to receive events.
    EventBus.getDefault().register(this);
    userId = SPUtils.getInstance(this).getSP().getString("userid","");
    service = RetrofitGenerator.createService(ApiService.class);
    titleView = findViewById(R.id.layout_title);
    titleView.setVisibility(View.VISIBLE);
    mRv = findViewById(R.id.rv);
    mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
    mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
    mRv.setLayoutManager(new LinearLayoutManager(this));

    mTvSelect = findViewById(R.id.tv_select);
    progressBar = findViewById(R.id.progress_bar);
    progressBar.setLoadingOrErrorViewListener(this);
    progressBar.showLoading();
    initAdapter();
    initRefreshAndLoadLayout();
    // With no connection at startup, no request is made and the overlay goes straight to its error
    // state, where onRetry takes over.
    if( !SmileNetWork.isConnected(this)){
      progressBar.setVisibility(View.VISIBLE);
      progressBar.showError();
    }else {
      refresh();
    }

  }

  @Override
  protected void initData() {
    mIvBack = findViewById(R.id.iv_back);
    mTvTtitle = findViewById(R.id.tv_title);
    mIvBack.setOnClickListener(this);
    mTvTtitle.setText("投资顾问");


  }

  private void initHeader(BigShotListAdapter adapter) {



  }

  /**
   * Builds a horizontally snapping one-row list whose "look" button uses the isChange field set by
   * showTargetBigShot2, while the main list reads the preference instead.
   */
  private void initHorizontalAdapter(View topView){
    View inflate = LayoutInflater.from(this).inflate(R.layout.item_big_shot_header_horizontal, null, false);

    RecyclerView rv =  inflate.findViewById(R.id.rv_top_horizontal);
    rv.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));

    LinearSnapHelper helper = new LinearSnapHelper();
    helper.attachToRecyclerView(rv);
    BigShotListHorizontalAdapter bigShotListHorizontalAdapter = new BigShotListHorizontalAdapter();
    bigShotListHorizontalAdapter.closeLoadAnimation();

    rv.setAdapter(bigShotListHorizontalAdapter);

    bigShotListHorizontalAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.look) {
          BigShotListModel.ValueBean  item = (BigShotListModel.ValueBean) adapter.getData().get(position);
          if (isChange && item.isAskingstock()){
            showBottomSheet(item.getId());
          }else {
            Intent intent = new Intent(BigShotListActivity.this, BigShotActivity.class);
            intent.putExtra("KEY_BIG_SHOT", item);
            startActivity(intent);
          }

        }
      }
    });

    bigShotListHorizontalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BigShotListModel.ValueBean  item = (BigShotListModel.ValueBean) adapter.getData().get(position);
        Intent intent = new Intent(BigShotListActivity.this, BigShotActivity.class);
        intent.putExtra("KEY_BIG_SHOT", item);
        startActivity(intent);
      }
    });
  }

  private void initAdapter() {

    mAdapter = new BigShotListAdapter();
    mAdapter.closeLoadAnimation();

    mRv.setAdapter(mAdapter);
    View emptyView = LayoutInflater.from(this).inflate(R.layout.view_def_empty, null, false);
    TextView tv = emptyView.findViewById(R.id.empty_tip);
    tv.setText("暂无数据");
    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    // The empty view appears whenever the adapter holds no items, including after filtering
    // removes every entry.
    mAdapter.setEmptyView(emptyView);
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(BigShotListActivity.this, BigShotActivity.class);
        // Tapping a row passes the whole item, as a Serializable, to the detail screen under
        // "KEY_BIG_SHOT".
        intent.putExtra("KEY_BIG_SHOT", (Serializable) mAdapter.getData().get(position));
        startActivity(intent);
      }
    });

    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.look) {
          BigShotListModel.ValueBean  item = (BigShotListModel.ValueBean) adapter.getData().get(position);
          // The question sheet opens only when the filter preference is on and this advisor
          // accepts questions; otherwise the detail screen opens.
          boolean aBoolean = SPUtils.getInstance(BigShotListActivity.this).getSP().getBoolean("ask_key_change", false);
          if (aBoolean && item.isAskingstock()){
            showBottomSheet(item.getId());
          }else {
            Intent intent = new Intent(BigShotListActivity.this, BigShotActivity.class);
            intent.putExtra("KEY_BIG_SHOT", item);
            startActivity(intent);
          }

        }
      }
    });

  }

  private void initRefreshAndLoadLayout() {
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Offline, the pull gesture just stops its spinner and re-enables load-more, leaving the
        // current list in place.
        if( !SmileNetWork.isConnected(BigShotListActivity.this)){
          mAdapter.setEnableLoadMore(true);
          mSwipeRefreshLayout.setRefreshing(false);
        }else {
          refresh();
        }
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
    if( !SmileNetWork.isConnected(this)){
      mAdapter.setEnableLoadMore(true);
      mSwipeRefreshLayout.setRefreshing(false);
      // The error state is shown only if the overlay is still visible, meaning no page has loaded
      // yet.
      if(progressBar.getVisibility()==View.VISIBLE){
        progressBar.showError();
      }
      return;
    }
    // Resetting to page 1 makes the response count as the first page, so setData replaces the list
    // rather than appending.
    mNextRequestPage = 1;
    loadData(true);
  }

  private void loadMore() {
    loadData(false);
  }

  private void loadData(final boolean isRefresh) {
    if (service == null) return;

    // Captures the page this request was made for. For example, a load-more sent for page 3
    // followed by a refresh that resets the counter to 1 gives 3 != 1, so the late page-3 reply is
    // dropped.
    final int requestPage = mNextRequestPage;
    // The page size of 20 must stay in step with the threshold of 20 in setData.
    Call<BigShotListModel> call = service.fetchBigShotList((mNextRequestPage), 20);
    call.enqueue(new Callback<BigShotListModel>() {
      @Override
      public void onResponse(Call<BigShotListModel> call, Response<BigShotListModel> response) {
        if (!isRefresh && requestPage != mNextRequestPage) return;
        if (response.isSuccessful()) {
          BigShotListModel body = response.body();
          if (body == null)return;
          List<BigShotListModel.ValueBean> data = body.getValue();
          progressBar.setVisibility(View.GONE);
          boolean isFirst;
          // The first-page decision uses the counter at reply time, not isRefresh, so the
          // load-more state and spinner are restored whenever page 1 arrives.
          if (mNextRequestPage == 1) {
            isFirst = true;
          } else {
            isFirst = false;
          }
          mLastPageSize = data == null ? 0 : data.size();
          // Leave one specific advisor out of the list
          for (int i = 0; i < data.size(); i++) {
            BigShotListModel.ValueBean valueBean = data.get(i);
            String name = valueBean.getName();
            if(name.equals("张三")){
              data.remove(i);
              // Stopping after the first match removes at most one entry and avoids skipping items
              // as indices shift after remove.
              break;
            }
          }

          setData(isFirst, data);

          if (isFirst) {
            // Re-enables load-more and stops the pull spinner once the first page has been
            // applied.
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
          }

        } else {
          Log.d(TAG, "onResponse: err "+response.code()+" | "+response.message());
          ToastUtil.showToast(BigShotListActivity.this, "请求失败：" + response.code());
          mSwipeRefreshLayout.setRefreshing(false);
          // A failed refresh only stops the spinner; a failed load-more also switches the footer
          // to its retry state.
          if (!isRefresh) {
            mAdapter.loadMoreFail();
          }

          if(mAdapter!=null ){
            // The error overlay covers the list only when nothing is loaded; otherwise existing
            // rows stay visible after a failed request.
            if(mAdapter.getData().size()==0){
              progressBar.setVisibility(View.VISIBLE);
              progressBar.showError();
            }

          }

        }
      }

      @Override
      public void onFailure(Call<BigShotListModel> call, Throwable t) {
        Log.d(TAG, "onFailure: " + t.getMessage());
        // Mirrors the non-success branch: refresh failures reset the spinner and may show the
        // overlay, and load-more failures mark the footer failed.
        if (isRefresh) {
          mAdapter.setEnableLoadMore(true);
          mSwipeRefreshLayout.setRefreshing(false);
          if(mAdapter!=null ){
            if(mAdapter.getData().size()==0){
              progressBar.setVisibility(View.VISIBLE);
              progressBar.showError();
            }
          }

        } else {
          mAdapter.loadMoreFail();
        }
      }
    });
  }

  private void setData(boolean isRefresh, List data) {
    // The counter advances before filtering, so a page that filters down to nothing still moves on
    // to the next page.
    mNextRequestPage++;
    final int size = data == null ? 0 : data.size();
    boolean aBoolean = SPUtils.getInstance(this).getSP().getBoolean("ask_key_change", false);

    // When "ask_key_change" is set, only advisors that accept stock questions are kept, on refresh
    // and on load-more alike.
    if(aBoolean){
      // The filter rewrites the caller's list in place via temp, so the list given to the adapter
      // already excludes advisors that don't accept questions.
      temp.clear();
      for (int i = 0; i < data.size(); i++) {
        BigShotListModel.ValueBean valueBean =(BigShotListModel.ValueBean) data.get(i);
        boolean askingstock = valueBean.isAskingstock();
        if(askingstock){
          temp.add(valueBean);
        }
      }
      data.clear();
      data.addAll(temp);
    }
    // The select label is visible only while the filter is active.
    mTvSelect.setVisibility(aBoolean?View.VISIBLE:View.GONE);
    if (isRefresh) {
      valueBeans.clear();
      valueBeans.addAll(data);
      // On refresh the adapter takes the filtered list as its new data and valueBeans holds a
      // separate copy of it.
      mAdapter.setNewData(data);
    } else {
      // Uses the size from before filtering, so an unfiltered empty page adds nothing, while a
      // fully filtered page calls addData with an empty list.
      if (size > 0) {
        valueBeans.addAll(data);
        mAdapter.addData(data);
      }
    }

    // Example: the server returns 20, filtering leaves 12, and mLastPageSize is still 20, so
    // loading continues. A page of 15 ends paging. The isRefresh flag is passed to loadMoreEnd so
    // a short first page is ended differently from a short later page.
    if (mLastPageSize < 20) {
      mAdapter.loadMoreEnd(isRefresh);
    } else {
      mAdapter.loadMoreComplete();
    }
  }

  private void showBottomSheet( String askIdUseId) {
    // Login and balance are read fresh from preferences each time, so a login or top-up since the
    // last tap takes effect.
    String loginUserId = SPUtils.getInstance(this).getSP().getString("userid","");
    money = SPUtils.getInstance(this).getSP().getInt("login_money", 0);
    if (TextUtils.isEmpty(loginUserId)){
      startActivity(new Intent(this,LoginActivity.class));
    }else {
      // The balance must cover the 38 deducted locally when a question succeeds.
      if (money>=38){
        // The sheet view and its cancel handler are created only once; later calls reuse the same
        // view and EditText.
        if (inflate==null) {
          inflate = LayoutInflater.from(this).inflate(R.layout.bottomsheet_ask_input, null, false);
          send = inflate.findViewById(R.id.send);
          contentEdit = inflate.findViewById(R.id.content);
          inflate.findViewById(R.id.ms_layout).setVisibility(View.VISIBLE);
          inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              bottomSheetDialog.dismiss();
            }
          });
        }
        contentEdit.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {

          }

          @Override
          public void afterTextChanged(Editable s) {
            // Send is enabled only when the trimmed text is non-empty, so input made only of
            // whitespace keeps the button grey and disabled.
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
        // Setting the listener again on each call replaces the previous one, so Send always posts
        // to the advisor id from the most recent call.
        send.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            askContent = contentEdit.getText().toString().trim();
            // The user id is read again at send time rather than relying on the value cached at
            // startup.
            userId = SPUtils.getInstance(BigShotListActivity.this).getSP().getString("userid", "");
            if (TextUtils.isEmpty(askContent)) {
              ToastUtil.showToast(BigShotListActivity.this, "请输入问股内容！");
            } else {
              service.addAskStock(userId, askIdUseId, askContent).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                  if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null && body.isSuccess()) {
                      ToastUtil.showToast(BigShotListActivity.this, "您的提问已成功发送，请注意接收回复通知");
                      EventBus.getDefault().post(new AskSuccessRefreshEvent());
                      // The balance is reduced only after the server reports success, and the new
                      // value is saved so the next balance check in showBottomSheet sees it.
                      money = money -38;
                      SPUtils.getInstance(BigShotListActivity.this).put("login_money", money);
                    } else {
                      ToastUtil.showToast(BigShotListActivity.this, "提问失败！请重试！");
                    }
                  } else {
                    ToastUtil.showToast(BigShotListActivity.this, "提问失败！请重试！");
                  }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                  ToastUtil.showToast(BigShotListActivity.this, "提问失败！请重试！");
                }
              });
              // The sheet closes and the input clears as soon as the request is queued, before any
              // reply; the result is reported only by toast.
              bottomSheetDialog.dismiss();
              contentEdit.setText("");

            }
          }
        });
        if (bottomSheetDialog == null) {

          // One dialog is created lazily around the shared sheet view and reused on later opens.
          bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetEdit);
          bottomSheetDialog.setContentView(inflate);
        }
        // A sheet that is already showing is hidden before being shown again.
        if (bottomSheetDialog.isShowing()) {
          bottomSheetDialog.hide();
        }
        bottomSheetDialog.show();
      }else {
        ToastUtil.showToast(this,"您的启富币已不足，请及时充值！");
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void showTargetBigShot2(AskEvent2 event) {
   // Only events with target 3 affect this screen: the flag is stored for the horizontal list and
   // the list reloads. The null check skips a refresh before initAdapter has run.
   if (3==event.target){
     isChange = event.change;
     if(mAdapter==null)return;
     refresh();
   }
  }

  @Override
  public void onRetry() {
    // Offline, the overlay shows loading and then returns to error after 500 ms, so each retry
    // gives visible feedback.
    if( !SmileNetWork.isConnected(this)){
      progressBar.showLoading();
      mAdapter.setEnableLoadMore(true);
      mSwipeRefreshLayout.setRefreshing(false);
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          progressBar.showError();
        }
      },500);

    }else {
      refresh();
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId()==R.id.iv_back){
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Resetting the preference means the next time this screen opens it shows the unfiltered list
    // unless an event turns the filter on again.
    SPUtils.getInstance(this).put("ask_key_change",false);
    EventBus.getDefault().unregister(this);
  }
}
