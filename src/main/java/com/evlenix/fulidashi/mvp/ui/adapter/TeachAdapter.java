/*
 * Binds teaching-message rows into item_teach_msg with the title, a bracketed source name, a
 * shortened creation time, and a title colour for read or unread.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.mvp.model.LatestReleaseModel;
import com.evlenix.fulidashi.utils.TimeUtilsLi;

public class TeachAdapter extends BaseQuickAdapter<LatestReleaseModel.ValueBean, BaseViewHolder> {

    public TeachAdapter() {
        super(R.layout.item_teach_msg);
    }

    @Override
    protected void convert(BaseViewHolder helper, LatestReleaseModel.ValueBean item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        // A leading space is placed before the title text.
        tv_title.setText(String.format(" %s", item.getTitle()));
        // The source name is wrapped in 【 】 brackets.
        helper.setText(R.id.tv_source, String.format("【%s】", item.getBannerName()));

        // The time is set only when present, parsed with the yyyy-MM-dd HH:mm:ss pattern.
        if (!TextUtils.isEmpty(item.getCreateTimeStr1())) {
            helper.setText(R.id.tv_time, TimeUtilsLi.getInstance().shortTimeFormat1(item.getCreateTimeStr1(), "yyyy-MM-dd HH:mm:ss"));
        }

        // Both branches set a colour, so a recycled view never keeps the colour of the previous
        // row's read state.
        if (item.isIsRead()) {
            tv_title.setTextColor(Color.GRAY);
        } else {
            tv_title.setTextColor(Color.parseColor("#333333"));
        }

    }
}
