/*
 * Connects a HomeFragment to its inflated views. The constructor stores required views in the
 * fragment's fields and routes clicks on three of them to onViewClicked. unbind reverses this: it
 * clears the fields and detaches the three listeners. It may run only once per instance.
 */
package com.evlenix.fulidashi.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenix.fulidashi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The clicked views are kept here as well as in the fragment because home_message has no field
   * on the target but its listener must still be removed in unbind.
   */
  private View view7f030044;

  private View view7f030038;

  private View view7f030042;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // findRequiredView fails with an error naming the quoted field and method when the id is
    // absent, so a layout missing any of these ids breaks binding immediately.
    view = Utils.findRequiredView(source, R.id.home_mine, "field 'home_mine' and method 'onViewClicked'");
    target.home_mine = Utils.castView(view, R.id.home_mine, "field 'home_mine'", CircleImageView.class);
    view7f030044 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it forwards one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_sign, "field 'home_sign' and method 'onViewClicked'");
    target.home_sign = Utils.castView(view, R.id.home_sign, "field 'home_sign'", ImageView.class);
    view7f030038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_message, "method 'onViewClicked'");
    view7f030042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds target already null and throws, so each binding is cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mSwipeRefreshLayout = null;
    target.home_mine = null;
    target.home_sign = null;

    view7f030044.setOnClickListener(null);
    view7f030044 = null;
    view7f030038.setOnClickListener(null);
    view7f030038 = null;
    view7f030042.setOnClickListener(null);
    view7f030042 = null;
  }
}
