/*
 * Binds views of a MineCenterActivity layout to that activity's fields and routes their clicks,
 * using ButterKnife helpers. The constructor looks up six typed fields and sixteen clickable views
 * from a root view. Every clickable view gets a debounced listener that forwards to
 * target.onViewClicked, so that one method must tell the views apart by the view passed in. The
 * binding keeps the target and each clickable view in fields so that unbind can later null the
 * activity's fields and detach every listener.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenix.fulidashi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects that it has
   * already run.
   */
  private MineCenterActivity target;

  /**
   * Each of these sixteen fields holds one clickable view found in the constructor, kept only so
   * unbind can remove its listener.
   */
  private View view7f090206;

  private View view7f090204;

  private View view7f09018c;

  private View view7f090203;

  private View view7f0901fa;

  private View view7f0901fd;

  private View view7f090207;

  private View view7f0901fe;

  private View view7f090208;

  private View view7f090202;

  private View view7f0901fc;

  private View view7f090200;

  private View view7f0901ff;

  private View view7f090205;

  private View view7f090201;

  private View view7f0901fb;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; otherwise the required lookups below throw.
   */
  public MineCenterActivity_ViewBinding(MineCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each Utils lookup throws if the id is absent from source or the view has the wrong type; the
   * quoted string names the field or method in that error.
   */
  public MineCenterActivity_ViewBinding(final MineCenterActivity target, View source) {
    this.target = target;

    View view;
    target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'mTvMoney'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUserName'", TextView.class);
    // This view is both a field and a click target, so it is found as a plain View first: castView
    // types it for the field, and the untyped reference is kept for the listener.
    view = Utils.findRequiredView(source, R.id.mine_recharge, "field 'mTvRecharge' and method 'onViewClicked'");
    target.mTvRecharge = Utils.castView(view, R.id.mine_recharge, "field 'mTvRecharge'", TextView.class);
    view7f090206 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap reaches
    // onViewClicked once; the anonymous class captures the final target parameter, not the field
    // unbind clears.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_product, "field 'mTvProduct' and method 'onViewClicked'");
    target.mTvProduct = Utils.castView(view, R.id.mine_product, "field 'mTvProduct'", TextView.class);
    view7f090204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, views are needed only for their clicks, so the activity gets no field for
    // them, just the listener and the stored reference.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f09018c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_msg, "method 'onViewClicked'");
    view7f090203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_about, "method 'onViewClicked'");
    view7f0901fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_basic_read, "method 'onViewClicked'");
    view7f0901fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_remind, "method 'onViewClicked'");
    view7f090207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_call, "method 'onViewClicked'");
    view7f0901fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_setting, "method 'onViewClicked'");
    view7f090208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_lock, "method 'onViewClicked'");
    view7f090202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_ask_stock, "method 'onViewClicked'");
    view7f0901fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_exchange, "method 'onViewClicked'");
    view7f090200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_complaint, "method 'onViewClicked'");
    view7f0901ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_push, "method 'onViewClicked'");
    view7f090205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_follow_product, "method 'onViewClicked'");
    view7f090201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last binding; a lookup failing partway leaves earlier listeners attached, since the
    // constructor throws before unbind can be used.
    view = Utils.findRequiredView(source, R.id.mine_account_setting, "method 'onViewClicked'");
    view7f0901fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called at most once, after the constructor completed, since every stored view field is
   * dereferenced without a null check.
   */
  @Override
  public void unbind() {
    MineCenterActivity target = this.target;
    // A second call finds target already null and throws instead of silently re-clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work so the binding drops its hold on the activity even while
    // the local copy is used below.
    this.target = null;

    // Nulls the six fields the constructor assigned on the activity; the ten click-only views have
    // no activity field to clear.
    target.tvCenterTitle = null;
    target.mTvMoney = null;
    target.avatar = null;
    target.mTvUserName = null;
    target.mTvRecharge = null;
    target.mTvProduct = null;

    // Removing each listener releases the anonymous listener, which holds the activity, from the
    // view; the field is then nulled so the binding no longer holds the view.
    view7f090206.setOnClickListener(null);
    view7f090206 = null;
    view7f090204.setOnClickListener(null);
    view7f090204 = null;
    view7f09018c.setOnClickListener(null);
    view7f09018c = null;
    view7f090203.setOnClickListener(null);
    view7f090203 = null;
    view7f0901fa.setOnClickListener(null);
    view7f0901fa = null;
    view7f0901fd.setOnClickListener(null);
    view7f0901fd = null;
    view7f090207.setOnClickListener(null);
    view7f090207 = null;
    view7f0901fe.setOnClickListener(null);
    view7f0901fe = null;
    view7f090208.setOnClickListener(null);
    view7f090208 = null;
    view7f090202.setOnClickListener(null);
    view7f090202 = null;
    view7f0901fc.setOnClickListener(null);
    view7f0901fc = null;
    view7f090200.setOnClickListener(null);
    view7f090200 = null;
    view7f0901ff.setOnClickListener(null);
    view7f0901ff = null;
    view7f090205.setOnClickListener(null);
    view7f090205 = null;
    view7f090201.setOnClickListener(null);
    view7f090201 = null;
    view7f0901fb.setOnClickListener(null);
    view7f0901fb = null;
  }
}
