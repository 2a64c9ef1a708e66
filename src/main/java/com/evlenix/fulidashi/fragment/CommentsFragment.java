/*
 * Supplies BasicFragment with the comment screen's layout id and, once its view exists, looks up
 * the SwipeToLoadLayout; no listener or data is attached to it here.
 */
package com.evlenix.fulidashi.fragment;

import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.BasicFragment;

public class CommentsFragment extends BasicFragment {

    private SwipeToLoadLayout swipe;

    @Override
    public int getLayout() {
        return R.layout.fragment_comment;
    }

    @Override
    public void initView(View view) {
        swipe = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
    }
}
