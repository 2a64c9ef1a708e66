/*
 * Wires three views of TeachFragmentOld from its inflated layout into the fragment's fields when
 * constructed, failing if any required view is missing or has the wrong type, and clears those
 * fields in unbind. The binding holds the target only until unbind runs.
 */
package com.evlenix.fulidashi.mvp.module.teach;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlenix.fulidashi.R;

public class TeachFragmentOld_ViewBinding implements Unbinder {
  private TeachFragmentOld target;

  public TeachFragmentOld_ViewBinding(TeachFragmentOld target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, 2131296927, "field 'mRv'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    TeachFragmentOld target = this.target;
    // A second unbind finds the target already null and throws instead of quietly succeeding
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mSwipeRefreshLayout = null;
    target.progressBar = null;
  }
}
