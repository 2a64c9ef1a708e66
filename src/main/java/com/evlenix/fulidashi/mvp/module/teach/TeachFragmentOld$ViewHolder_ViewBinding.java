/*
 * Binds the view holder's teachTimeSharing field to the view with id view_time_sharing, and fails
 * with a message naming the field if that view is missing or is not a ConstraintLayout. unbind
 * clears the field and throws if the bindings were already cleared.
 */
package com.evlenix.fulidashi.mvp.module.teach;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlenix.fulidashi.R;

public class TeachFragmentOld$ViewHolder_ViewBinding implements Unbinder {
  private TeachFragmentOld.ViewHolder target;

  @UiThread
  public TeachFragmentOld$ViewHolder_ViewBinding(TeachFragmentOld.ViewHolder target, View source) {
    this.target = target;

    target.teachTimeSharing = Utils.findRequiredViewAsType(source, R.id.view_time_sharing, "field 'teachTimeSharing'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachFragmentOld.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teachTimeSharing = null;
  }
}
