/*
 * Connects MessageDetailsActivity's annotated fields and click handler to the views under a root
 * view. The constructor looks up each required view by id and assigns it into the activity. It
 * also attaches debounced listeners to tv_cancel and tv_call, which both forward to onViewClicked.
 * unbind undoes this once, clearing fields and listeners; a second call throws.
 */
package com.evlenix.fulidashi.mvp.module.message;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView;

public class MessageDetailsActivity_ViewBinding implements Unbinder {
    private MessageDetailsActivity target;

    /**
     * Holds the tv_cancel view so unbind can detach its listener.
     */
    private View view2131296652;
    private View view2131297106;

    public MessageDetailsActivity_ViewBinding(MessageDetailsActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public MessageDetailsActivity_ViewBinding(final MessageDetailsActivity target, View view) {
        this.target = target;
        // Throws if the id is absent or has another type; the quoted string names the field in
        // that error.
        target.tvCenterTitle = Utils.findRequiredViewAsType(view, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(view, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.line = Utils.findRequiredView(view, R.id.line, "field 'line'");
        target.wvContent = Utils.findRequiredViewAsType(view, R.id.webView, "field 'wvContent'", WebView.class);
        target.viewAuthority = Utils.findRequiredViewAsType(view, R.id.view_authority, "field 'viewAuthority'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", LoadingOrErrorView.class);
        view2131296652 = Utils.findRequiredView(view, R.id.tv_cancel, "method 'onViewClicked'");
        // DebouncingOnClickListener drops a click that arrives while a previous one is still
        // pending.
        view2131296652.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131297106 = Utils.findRequiredView(view, R.id.tv_call, "method 'onViewClicked'");
        view2131297106.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MessageDetailsActivity target = this.target;
        // A null target marks the bindings as already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCenterTitle = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.line = null;
        target.wvContent = null;
        target.viewAuthority = null;
        target.progressBar = null;

        view2131296652.setOnClickListener(null);
        view2131296652 = null;
        view2131297106.setOnClickListener(null);
        view2131297106 = null;
    }
}
