/*
 * Binds TeachOnlineActivity's views from its layout. The constructor looks up each view by id,
 * stores the typed ones in the activity's fields, and gives five of them debounced click listeners
 * that all forward to target.onViewClicked. Those five views are also kept here so unbind can
 * detach their listeners. unbind clears every bound field on the activity and may run only once.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenix.fulidashi.R;

public class TeachOnlineActivity_ViewBinding implements Unbinder {
  private TeachOnlineActivity target;

  /**
   * These hold the views that carry click listeners so unbind can remove them. The back and call
   * views have no field on the activity, so these are the only references to them.
   */
  private View rlPlayClickView;
  private View tvMoreClickView;
  private View tvCallClickView;
  private View backClickView;
  private View callClickView;

  public TeachOnlineActivity_ViewBinding(TeachOnlineActivity target) {
    // Binds against the window's decor view, so the content view must already be set. Otherwise
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public TeachOnlineActivity_ViewBinding(final TeachOnlineActivity target, View source) {
    this.target = target;

    View view;
    // The same view becomes both a field and a click source. The description string goes into the
    // exception that ButterKnife throws if the id is absent or castView finds a different type.
    view = Utils.findRequiredView(source, R.id.rl_play, "field 'rlPlay' and method 'onViewClicked'");
    target.rlPlay = Utils.castView(view, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
    rlPlayClickView = view;
    // DebouncingOnClickListener ignores a click that comes before the next main-loop pass after an
    // earlier one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewAuthority = Utils.findRequiredViewAsType(source, R.id.view_authority, "field 'mViewAuthority'", LinearLayout.class);
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", ScrollView.class);
    target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'tvCenterTitle'", TextView.class);
    target.llPrompt = Utils.findRequiredViewAsType(source, R.id.ll_live_prompt, "field 'llPrompt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_call1, "field 'tvCall' and method 'onViewClicked'");
    target.tvCall = Utils.castView(view, R.id.tv_call1, "field 'tvCall'", TextView.class);
    tvCallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back and call views are only click targets, with no activity field. They reach the same
    // onViewClicked, which gets the tapped view and can tell them apart by it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call, "method 'onViewClicked'");
    callClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TeachOnlineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second unbind hits the null check and throws
    // instead of running twice.
    this.target = null;

    target.rlPlay = null;
    target.mViewAuthority = null;
    target.viewContainer = null;
    target.tvCenterTitle = null;
    target.llPrompt = null;
    target.tvMore = null;
    target.llNotice = null;
    target.tvCall = null;

    // Removing the listeners drops the anonymous classes that reference the activity, so the views
    // no longer keep it reachable.
    rlPlayClickView.setOnClickListener(null);
    rlPlayClickView = null;
    tvMoreClickView.setOnClickListener(null);
    tvMoreClickView = null;
    tvCallClickView.setOnClickListener(null);
    tvCallClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    callClickView.setOnClickListener(null);
    callClickView = null;
  }
}
