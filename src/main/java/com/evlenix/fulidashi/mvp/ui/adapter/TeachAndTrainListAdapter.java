/*
 * Binds list rows into item_simple_msg_item with the title and the raw, unformatted CreateTimeStr1
 * text. The title is #888888 for read items and #333333 for unread ones.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.mvp.model.TeachAndTrainListModel;

public class TeachAndTrainListAdapter extends BaseQuickAdapter<TeachAndTrainListModel.ValueBean, BaseViewHolder> {

    public TeachAndTrainListAdapter() {
        super(R.layout.item_simple_msg_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeachAndTrainListModel.ValueBean item) {
        // Every call sets all three values, so a recycled row carries nothing over from its
        // previous item.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getCreateTimeStr1()).
                setTextColor(R.id.tv_title,item.isIsRead() ? Color.parseColor("#888888") : Color.parseColor("#333333"));
    }
}
