/*
 * Supplies the header that a swipe-to-load layout drives while the list is pulled down. It
 * inflates a layout holding an animated image and a state label and changes the label as the
 * library reports movement and refresh progress. The frame animation runs from onRefresh until
 * onComplete, and onPrepare, onRelease and onReset do nothing.
 */
package com.evlenix.fulidashi.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.evlenix.fulidashi.R;

public class RefreshHeaderView extends LinearLayout implements SwipeRefreshTrigger, SwipeTrigger {
    private ImageView iv_anim;
    private TextView tv_state;
    private AnimationDrawable bg_anim;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_my_swipe, null);
        iv_anim = header.findViewById(R.id.iv_anim);
        tv_state = header.findViewById(R.id.tv_state);

        iv_anim.setBackgroundResource(R.drawable.my_loading_anim);
        // The cast relies on the background just set being a frame animation; onRefresh starts and
        // onComplete stops this same object.
        bg_anim = (AnimationDrawable)iv_anim.getBackground();

        addView(header, params);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onRefresh() {
        bg_anim.start();
        tv_state.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d...");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Pull distance y is positive here, and reaching the header height flips the label: with a
        // 100 px header, y = 100 gives the first text and y = 40 the second; unlike the footer,
        // the label is left alone once complete.
        if (!isComplete) {
            if (y >= getHeight()) {
                tv_state.setText("\u91ca\u653e\u5237\u65b0");
            } else {
                tv_state.setText("\u4e0b\u62c9\u5237\u65b0");
            }
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        tv_state.setText("\u5237\u65b0\u5b8c\u6210");
        bg_anim.stop();
    }

    @Override
    public void onReset() {

    }
}
