/*
 * Supplies the footer that a swipe-to-load layout drives while the list is pulled up. It inflates
 * a layout with an animated image and a state label, then changes the label as the library reports
 * movement and load progress. The frame animation runs from onLoadMore until onComplete, and
 * onPrepare, onRelease and onReset do nothing.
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

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.evlenix.fulidashi.R;

public class LoadMoreFooterView extends LinearLayout implements SwipeTrigger, SwipeLoadMoreTrigger {
    private View footer;
    private ImageView iv_anim;
    private TextView tv_state;
    private AnimationDrawable bg_anim;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent and then added with match-parent width and wrap-content
        // height, so these params decide the footer's size.
        footer = LayoutInflater.from(getContext()).inflate(R.layout.footer_my_swipe, null);
        iv_anim = footer.findViewById(R.id.iv_anim);
        tv_state = footer.findViewById(R.id.tv_state);

        iv_anim.setBackgroundResource(R.drawable.my_loading_anim);
        // The cast relies on the background just set being a frame animation; onLoadMore starts
        // and onComplete stops this same object.
        bg_anim = (AnimationDrawable) iv_anim.getBackground();

        addView(footer, params);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onLoadMore() {
        bg_anim.start();
        tv_state.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d......");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // y is negative while pulling up, and the label flips once its size reaches the footer
        // height: with a 120 px footer, y = -150 gives the first text and y = -60 the second;
        // after completion the label is cleared.
        if (!isComplete) {
            if (y <= -getHeight()) {
                tv_state.setText("\u91ca\u653e\u52a0\u8f7d\u66f4\u591a");
            } else {
                tv_state.setText("\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a");
            }
        } else {
            tv_state.setText("");
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        tv_state.setText("\u52a0\u8f7d\u5b8c\u6210");
        bg_anim.stop();
    }

    @Override
    public void onReset() {

    }
}
