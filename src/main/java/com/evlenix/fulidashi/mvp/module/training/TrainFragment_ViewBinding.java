/*
 * Looks up TrainFragment's list, loading/error overlay and swipe-refresh layout in the inflated
 * view and assigns them to its fields, throwing if any is absent or has the wrong type. unbind
 * nulls those fields and drops the target, so the fragment stops referring to the views.
 */
package com.evlenix.fulidashi.mvp.module.training;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView;

public class TrainFragment_ViewBinding implements Unbinder {
  private TrainFragment target;

  public TrainFragment_ViewBinding(TrainFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", LoadingOrErrorView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TrainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind call fail fast with
    // IllegalStateException.
    this.target = null;

    target.mRv = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;
  }
}
