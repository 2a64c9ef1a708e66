/*
 * List screen where a presenter drives paging while this activity holds the page counter and the
 * adapter. The presenter asks for the context, banner id, source type and page index. It reports
 * back through the progress, authority, success and failure calls. Pulling to refresh or reaching
 * the end of the list calls the presenter. Each successful page advances mNextRequestPage, and a
 * page of fewer than 20 rows stops further loading.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.mvp.model.TeachAndTrainListModel;
import com.evlenix.fulidashi.mvp.module.training.TeachAndTrainContract;
import com.evlenix.fulidashi.mvp.module.training.TeachAndTrainPresenter;
import com.evlenix.fulidashi.mvp.ui.adapter.TeachAndTrainListAdapter;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;

import java.util.List;

/**
 * Articles of one banner (key_id, titled key_title), paged by 20: my news list when key_fromtype is -1 (the default),
 * else the research-centre list. Without the role the no-authority panel shows.
 */
public class TeachAndTrainListActivity extends BasicActivity implements TeachAndTrainContract.View {
    private TeachAndTrainContract.Presenter presenter;
    private TeachAndTrainListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mViewAuthority;
    /**
     * The next page to request, starting at 1; a reset in fetchPageIndex returns it to 1, and each
     * successful response adds one.
     */
    private int mNextRequestPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teach_and_train_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_center_title)).setText(getIntent().getStringExtra("key_title"));
        mViewAuthority = findViewById(R.id.view_authority);
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        RecyclerView rv = findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TeachAndTrainListAdapter();
        mAdapter.closeLoadAnimation();
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            TeachAndTrainListModel.ValueBean item = mAdapter.getItem(position);
            // The row is marked read locally and redrawn before the detail opens; no request is
            // sent for this.
            item.setIsRead(true);
            mAdapter.notifyItemChanged(position);
            Intent intent = new Intent(this, ArticleDetailsActivity.class);
            intent.putExtra("article_id", item.getId());
            intent.putExtra("article_banner_name", getIntent().getStringExtra("key_title"));
            // Any value other than 1 makes ArticleDetailsActivity use the article endpoint.
            intent.putExtra("article_key_source", 2);
            startActivity(intent);
        });
        // These lambdas read presenter only when they run, after it is assigned below.
        mAdapter.setOnLoadMoreListener(() -> presenter.loadMore(), rv);
        mSwipeRefreshLayout.setOnRefreshListener(() -> presenter.refresh());
        presenter = new TeachAndTrainPresenter(this);
        presenter.start();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_call).setOnClickListener(v -> {
            if (PermissionUtilsLi.hasCallPermission(this, 100)) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:01234567890")));
            }
        });
    }

    @Override
    public Context fetchContext() {
        return this;
    }

    @Override
    public int getFromType() {
        return getIntent().getIntExtra("key_fromtype", -1);
    }

    @Override
    public String fetchBannerId() {
        return getIntent().getStringExtra("key_id");
    }

    @Override
    public int fetchPageIndex(boolean shouldReset) {
        // Example: after pages 1 and 2 have loaded the counter is 3; a refresh passes true, so
        // page 1 is requested again.
        if (shouldReset) {
            mNextRequestPage = 1;
        }
        return mNextRequestPage;
    }

    @Override
    public void showProgress() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void authority(boolean hasAuthority) {
        mViewAuthority.setVisibility(hasAuthority ? View.GONE : View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(hasAuthority ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResponseSuccess(List data, boolean isFirstPage) {
        // The first page replaces the list; later pages are appended.
        if (isFirstPage) {
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
        }
        mNextRequestPage++;
        // A short page, for example 12 rows, means no more data and ends loading more; a full page
        // of 20 keeps paging open.
        if (data.size() < 20) {
            mAdapter.loadMoreEnd(isFirstPage);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(TeachAndTrainContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseFailure(String msg, int code) {
        // Once any page has loaded the counter is above 1, so the failure shows on the load-more
        // footer; before that nothing changes here.
        if (mNextRequestPage > 1) {
            mAdapter.loadMoreFail();
        }
    }
}
