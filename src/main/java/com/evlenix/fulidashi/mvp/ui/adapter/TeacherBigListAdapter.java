/*
 * Shows names as check boxes where one choice at a time is checked and coloured red, and gives the
 * chosen name through getTeacherName. checks maps adapter positions to their checked state, and
 * lastIndex holds the previous choice. A tap clears the old position, marks the new one and
 * rebinds both rows, so their check boxes redraw from checks.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.mvp.model.BigShotListModel;

public class TeacherBigListAdapter extends BaseQuickAdapter<BigShotListModel.ValueBean, BaseViewHolder> {

    /**
     * Holds the checked state by adapter position; a position never set reads as false.
     */
    SparseBooleanArray checks = new SparseBooleanArray();
    /**
     * A value of -1 means nothing has been chosen yet.
     */
    private int lastIndex = -1;
    /**
     * Stays empty until the first tap.
     */
    private String teacherName = "";

    public TeacherBigListAdapter() {
        super(R.layout.item_teacher_list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BigShotListModel.ValueBean item) {

        // The check box is looked up by a raw resource id.
        final CheckBox checkBox = helper.getView(2131297151);
        // The listener captures the position at bind time and uses that value when clicked.
        final int position = helper.getAdapterPosition();

        if (checks.get(helper.getAdapterPosition())) {
            checkBox.setChecked(true);
            checkBox.setTextColor(Color.parseColor("#FF0000"));
        } else {
            checkBox.setChecked(false);
            checkBox.setTextColor(Color.parseColor("#000000"));
        }

        checkBox.setText(item.getName());
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the same row again keeps it checked instead of toggling it off.
                if (lastIndex != -1 && lastIndex != position) {
                    checks.put(lastIndex, false);
                }
                checks.put(position, true);
                // Notifying runs convert again, which sets each check box and colour from checks.
                notifyItemChanged(position, null);
                if (lastIndex != -1) {
                    //取消上次一的选中状态
                    notifyItemChanged(lastIndex, null);
                }
                lastIndex = position;
                teacherName = item.getName();
            }
        });
    }

    public String getTeacherName() {
        return teacherName;
    }
}
