package com.evlenix.fulidashi.listener;

import android.view.View;

/**
 * Callback for a tap on a RecyclerView item, giving the tapped view and its adapter position.
 */
public interface OnRvItemClickListener {

    /**
     *
     * @param v 父布局 根布局 item image。。。。。。
     * @param position 在适配器中的位置
     */
    void onRvItemClick(View v, int position);
}
