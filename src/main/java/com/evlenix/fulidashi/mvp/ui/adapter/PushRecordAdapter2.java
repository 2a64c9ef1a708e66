/*
 * Binds push-record rows, each held as a map, into item_message_content and adds a date header
 * above the first row seen for each day. convert reads the "CreateTimeStr1", "Title" and "IsRead"
 * entries through TextUtil and formats a yyyy年MM月dd日 day and an HH:mm time. It keeps both in
 * fields, which the next row reuses if its time is empty. timeSet and timeMap record the headers
 * already shown, and clearDateTimes resets them before a list reload.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.kotlin.util.TextUtil;
import com.evlenix.fulidashi.utils.TimeUtilsLi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PushRecordAdapter2 extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    /**
     * Day strings already headed; a failed add marks a later row of the same day.
     */
    private Set<String> timeSet = new HashSet<>();
    /**
     * Maps each raw timestamp to the row that first showed its day, so that row keeps its header
     * when it is rebound.
     */
    private Map<String, Map<String, Object>> timeMap = new HashMap<>();
    private String dateTimePrefix = "", dateTime = "";

    public PushRecordAdapter2() {
        super(R.layout.item_message_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        String createTimeStr1 = TextUtil.INSTANCE.getTextToString(item.get("CreateTimeStr1"));
        if (!TextUtils.isEmpty(createTimeStr1)) {
            dateTimePrefix = TimeUtilsLi.getInstance().strToCustomTimeFormat(createTimeStr1, "yyyy年MM月dd日");
        }
        // A new day shows the header with the formatted day text.
        if (timeSet.add(dateTimePrefix)) {
            timeMap.put(createTimeStr1, item);
            helper.getView(R.id.top_time_tip).setVisibility(View.VISIBLE);
            helper.setText(R.id.top_time_tip, dateTimePrefix);
        } else if (timeMap.containsKey(createTimeStr1)) {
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
        if (!TextUtils.isEmpty(createTimeStr1))
            dateTime = TimeUtilsLi.getInstance().strToCustomTimeFormat(createTimeStr1, "HH:mm");
        helper.setText(R.id.content, TextUtil.INSTANCE.getTextToString(item.get("Title")))
                .setText(R.id.date, dateTime)
                .setTextColor(R.id.content, TextUtil.INSTANCE.getBoolean(item.get("IsRead"),false) ? Color.parseColor("#ff888888") : Color.parseColor("#ff333333"));
    }

    /**
     * Call before reloading the list so the days seen earlier get headers again.
     */
    public void clearDateTimes() {
        timeSet.clear();
        timeMap.clear();
    }

}
