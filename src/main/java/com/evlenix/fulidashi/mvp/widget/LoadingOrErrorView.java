/*
 * Stacks a centred spinner and a centred error text in one frame and keeps exactly one of them
 * visible, starting with the spinner. The owner calls showError when a load fails. The owner also
 * registers a listener, whose onRetry runs after a tap on the error text has switched back to the
 * spinner.
 */
package com.evlenix.fulidashi.mvp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a list while it loads (a spinner) or after loading failed (a text that retries when clicked).
 */
public class LoadingOrErrorView extends FrameLayout {

    public interface LoadingOrErrorViewListener {
        void onRetry();
    }

    private final ProgressBar progressBar;
    private final TextView errorView;
    private LoadingOrErrorViewListener listener;

    public LoadingOrErrorView(Context context) {
        this(context, null);
    }

    public LoadingOrErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setText("加载失败，点击重试");
        errorView.setGravity(Gravity.CENTER);
        errorView.setOnClickListener(v -> {
            // Switching first hides the error text, so it can't be tapped again until the owner
            // calls showError; with no listener the view simply stays loading.
            showLoading();
            if (listener != null) listener.onRetry();
        });
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showLoading();
    }

    public void setLoadingOrErrorViewListener(LoadingOrErrorViewListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }

    public void showError() {
        progressBar.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }
}
