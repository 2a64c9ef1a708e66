/*
 * Holds one single-line TextView per string in a ViewFlipper and shows the next every INTERVAL ms
 * while started.
 */
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Stand-in for TextBannerView 1.0.5 (not served by any registry): one TextView per string, shown one at a time,
 * turning every 3 s while started; a click reports the shown string and its index.
 */
public class TextBannerView extends RelativeLayout {
    private static final int INTERVAL = 3000;
    private final ViewFlipper flipper;
    private List<String> datas;
    private ITextBannerItemClickListener listener;
    private boolean started;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // The library slides texts in and out with an animation; this stub's flipper has none,
            // so each change is instant.
            flipper.showNext();
            postDelayed(this, INTERVAL);
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipper = new ViewFlipper(context);
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        flipper.setOnClickListener(v -> {
            int position = flipper.getDisplayedChild();
            if (listener != null && datas != null && position < datas.size()) {
                listener.onItemClick(datas.get(position), position);
            }
        });
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
        flipper.removeAllViews();
        for (String text : datas) {
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setSingleLine(true);
            flipper.addView(view);
        }
        if (started) startViewAnimator();
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        this.listener = listener;
    }

    public void startViewAnimator() {
        started = true;
        removeCallbacks(task);
        if (datas != null && datas.size() > 1) postDelayed(task, INTERVAL);
    }

    public void stopViewAnimator() {
        started = false;
        removeCallbacks(task);
    }
}
