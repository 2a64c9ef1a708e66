/*
 * Finds each listed view in the given root and sends its clicks to the target's onViewClicked;
 * unbind removes those listeners, and it can do so only once.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenix.fulidashi.R;

/**
 * Binds MineCenterFragment's @OnClick entries to onViewClicked, as ButterKnife's generated bindings do (found by
 * ButterKnife.bind through this name); unbind() detaches them.
 */
public class MineCenterFragment_ViewBinding implements Unbinder {
  /**
   * Each id must exist in the root, since findRequiredView throws when one is missing.
   */
  private static final int[] IDS = {
      R.id.mine_setting, R.id.mine_remind, R.id.mine_push,
      R.id.mine_follow_product, R.id.mine_recharge, R.id.mine_msg,
      R.id.mine_complaint, R.id.mine_lock, R.id.mine_exchange,
      R.id.mine_about, R.id.mine_ask_stock, R.id.mine_account_setting,
      R.id.mine_basic_read, R.id.mine_call, R.id.mine_product
  };

  private View[] views = new View[IDS.length];

  public MineCenterFragment_ViewBinding(final MineCenterFragment target, View source) {
    for (int i = 0; i < IDS.length; i++) {
      views[i] = Utils.findRequiredView(source, IDS[i], "method 'onViewClicked'");
      // DebouncingOnClickListener ignores repeat clicks until the current one has been handled.
      views[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind throws, because views is set to null after the first.
    if (views == null) throw new IllegalStateException("Bindings already cleared.");
    for (View view : views) {
      view.setOnClickListener(null);
    }
    views = null;
  }
}
