/*
 * Connects ProductIntroductionActivity's annotated fields and click handler to the views of its
 * layout. The constructor looks up three content views and two clickable views, and unbind undoes
 * all of it. Both clickable views route to the same onViewClicked, which tells them apart by id.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evlenix.fulidashi.R;

public class ProductIntroductionActivity_ViewBinding implements Unbinder {
  private ProductIntroductionActivity target;

  private View viewBack;

  private View viewContact;

  public ProductIntroductionActivity_ViewBinding(ProductIntroductionActivity target) {
    // Binding an activity searches its whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ProductIntroductionActivity_ViewBinding(final ProductIntroductionActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is of another type, and the quoted name
    // appears in that error.
    target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.img_one, "field 'imgOne'", SubsamplingScaleImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    // The clickable views are kept only so that unbind can remove their listeners.
    viewBack = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs on the main
    // thread. Because of this, a double tap cannot finish the activity twice or open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "method 'onViewClicked'");
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProductIntroductionActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCenterTitle = null;
    target.imgOne = null;
    target.tvPrice = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
  }
}
