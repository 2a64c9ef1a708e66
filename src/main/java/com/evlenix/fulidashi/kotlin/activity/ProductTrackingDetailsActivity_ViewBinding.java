/*
 * Binds views found under a root view into the activity's fields, and routes clicks on the back
 * view and the call view to the activity's onViewClicked. The constructor looks up each required
 * view by id and fails if one is missing or has the wrong type. The two click-target views are
 * kept in fields so that unbind can detach their listeners later. unbind must run at most once,
 * because a second call throws.
 */
package com.evlenix.fulidashi.kotlin.activity;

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

public class ProductTrackingDetailsActivity_ViewBinding implements Unbinder {
    private ProductTrackingDetailsActivity target;

    private View view2131296652;
    private View view2131297106;

    public ProductTrackingDetailsActivity_ViewBinding(ProductTrackingDetailsActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ProductTrackingDetailsActivity_ViewBinding(final ProductTrackingDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", LoadingOrErrorView.class);
        target.viewAuthority = Utils.findRequiredViewAsType(source, R.id.view_authority, "field 'viewAuthority'", LinearLayout.class);
        target.mLlVoice = Utils.findRequiredViewAsType(source, R.id.speech_view, "field 'mLlVoice'", LinearLayout.class);
        target.mIvVoice = Utils.findRequiredViewAsType(source, R.id.speech_iv, "field 'mIvVoice'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131296652 = view;
        // The debouncing listener drops rapid repeat clicks. Both views share one handler, which
        // has to tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.call_view, "method 'onViewClicked'");
        view2131297106 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProductTrackingDetailsActivity target = this.target;
        // The target field is cleared first, so a second call throws here instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCenterTitle = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.line = null;
        target.webView = null;
        target.progressBar = null;
        target.viewAuthority = null;
        target.mLlVoice = null;
        target.mIvVoice = null;

        // Removing the listeners stops these views from holding the activity through the anonymous
        // listener classes.
        view2131296652.setOnClickListener(null);
        view2131296652 = null;
        view2131297106.setOnClickListener(null);
        view2131297106 = null;
    }
}
