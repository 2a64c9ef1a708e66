/*
 * Connects MessageActivity's annotated fields to views found under a root view and routes
 * back-button clicks to onViewClicked. The constructor fills the fields and installs a click
 * listener; unbind nulls the fields and removes that listener, and may be called only once per
 * binding.
 */
package com.evlenix.fulidashi.mvp.module.message;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  private View viewClicked;

  public MessageActivity_ViewBinding(MessageActivity target) {
    // The one-argument form uses the window's decor view as the root, so every id is searched in
    // the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", LoadingOrErrorView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back_imgbtn, "method 'onViewClicked'");
    // The back button is kept so unbind can detach its listener later.
    viewClicked = view;
    // The debouncing listener drops a second click arriving in the same frame, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCenterTitle = null;
    target.mRv = null;
    target.mSwipeRefreshLayout = null;
    target.progressBar = null;

    viewClicked.setOnClickListener(null);
    viewClicked = null;
  }
}
