/*
 * Binds message rows into item_message_content and shows a date header above a row when that row's
 * day is the first one this adapter has seen. convert formats each item's CreateTimeStr1 into a
 * day string and an HH:mm time string. Both strings stay in fields, so a row with an empty time
 * reuses the previous row's text. timeSet and timeMap record which days, and which exact
 * timestamps, have already produced a header. A caller that reloads the list calls clearDateTimes
 * first so the headers can appear again.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.mvp.model.MessageModel;
import com.evlenix.fulidashi.utils.TimeUtilsLi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MessageAdapter extends BaseQuickAdapter<MessageModel.ValueBean, BaseViewHolder> {

    /**
     * Day strings that already have a header; add returns false for a repeat, which is how later
     * rows of the same day lose their header.
     */
    private Set<String> timeSet = new HashSet<>();
    /**
     * Keyed by the raw timestamp of the row that first showed each day, so rebinding that same row
     * keeps its header visible.
     */
    private Map<String, MessageModel.ValueBean> timeMap = new HashMap<>();
    /**
     * These persist between calls: a row with an empty time shows the previous row's day and time
     * text.
     */
    private String dateTimePrefix = "", dateTime = "";

    public MessageAdapter() {
        super(R.layout.item_message_content);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MessageModel.ValueBean item) {
        if (!TextUtils.isEmpty(item.getCreateTimeStr1())) {
            dateTimePrefix = TimeUtilsLi.getInstance().strToCustomTimeFormat(item.getCreateTimeStr1(), "yyyy年MM月dd日");
        }
        // The first bind of a day not yet in timeSet shows the header with the day formatted as
        // yyyy年MM月dd日.
        if (timeSet.add(dateTimePrefix)) {
            timeMap.put(item.getCreateTimeStr1(), item);
            helper.getView(R.id.top_time_tip).setVisibility(View.VISIBLE);
            helper.setText(R.id.top_time_tip, dateTimePrefix);
        } else if (timeMap.containsKey(item.getCreateTimeStr1())) {
            if (helper.getAdapterPosition() == 0) {
                helper.getView(R.id.top_time_tip).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.top_time_tip).setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.top_time_tip, dateTimePrefix);
        } else {
            if (helper.getAdapterPosition() == 0) {
                helper.getView(R.id.top_time_tip).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.top_time_tip).setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(item.getCreateTimeStr1()))
            dateTime = TimeUtilsLi.getInstance().strToCustomTimeFormat(item.getCreateTimeStr1(), "HH:mm");
        helper.setText(R.id.content, item.getTitle())
                .setText(R.id.date, dateTime)
                .setTextColor(R.id.content, item.isIsRead() ? Color.parseColor("#ff888888") : Color.parseColor("#ff333333"));
    }

    /**
     * Forgets every recorded day so the next binds start fresh; without this, a reloaded list
     * would show no headers for days seen earlier.
     */
    public void clearDateTimes() {
        timeSet.clear();
        timeMap.clear();
    }

}
