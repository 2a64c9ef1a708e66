package com.evlenix.fulidashi.mvp.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/** The app's video player view (JiaoZi's standard player). */
public class SmilePlayerView extends JzvdStd {

    public SmilePlayerView(Context context) {
        super(context);
    }

    /**
     * The attrs constructor lets layouts inflate this view from XML.
     */
    public SmilePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
