/*
 * Connects PushDetailsActivity's annotated fields and click handlers to views and undoes that on
 * unbind. The one-argument constructor uses the window's decor view as the root; the other looks
 * up each field by id under the given root, where a missing or wrongly typed view throws instead
 * of leaving null. The back and phone views get listeners that forward to onViewClicked, and they
 * are kept in two fields so unbind can detach those listeners.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView;

public class PushDetailsActivity_ViewBinding implements Unbinder {
    private PushDetailsActivity target;

    /**
     * Held only so unbind can remove their click listeners.
     */
    private View view7f09018c;
    private View view7f090352;

    public PushDetailsActivity_ViewBinding(PushDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PushDetailsActivity_ViewBinding(final PushDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", LoadingOrErrorView.class);
        target.viewAuthority = Utils.findRequiredViewAsType(source, R.id.view_authority, "field 'viewAuthority'", LinearLayout.class);
        target.mLlVoice = Utils.findRequiredViewAsType(source, R.id.speech_view, "field 'mLlVoice'", LinearLayout.class);
        target.mIvVoice = Utils.findRequiredViewAsType(source, R.id.speech_iv, "field 'mIvVoice'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view7f09018c = view;
        // The debouncing listener drops a click that comes right after another, so a quick double
        // tap acts once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_customer_phone, "method 'onViewClicked'");
        view7f090352 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PushDetailsActivity target = this.target;
        // unbind works only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears each bound field so the activity no longer references its views.
        target.tvCenterTitle = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.line = null;
        target.webView = null;
        target.progressBar = null;
        target.viewAuthority = null;
        target.mLlVoice = null;
        target.mIvVoice = null;

        view7f09018c.setOnClickListener(null);
        view7f09018c = null;
        view7f090352.setOnClickListener(null);
        view7f090352 = null;
    }
}
