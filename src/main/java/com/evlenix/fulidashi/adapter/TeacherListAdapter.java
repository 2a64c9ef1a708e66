/*
 * Shows teacher names as checkable rows with exactly one selected, drawn red and checked, while
 * the rest are black and unchecked. Selection is stored by position in checks, and lastIndex holds
 * the selected position. A click clears the old position, marks the new one and asks RecyclerView
 * to rebind both rows. Every bind goes through the payload overload, which first runs the plain
 * bind and then applies the check state and colour.
 */
package com.evlenix.fulidashi.adapter;

import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.mvp.model.BigShotListModel;

import java.util.ArrayList;
import java.util.List;

public class TeacherListAdapter extends RecyclerView.Adapter<TeacherListAdapter.TeacherViewHolder> {

    List<BigShotListModel.ValueBean> list = new ArrayList<>();
    /**
     * Maps position to selected. Positions never stored read as false.
     */
    SparseBooleanArray checks = new SparseBooleanArray();

    public TeacherListAdapter(List<BigShotListModel.ValueBean> list) {

        this.list = list;
        // The first teacher starts out selected, matching the initial lastIndex of 0.
        checks.put(0, true);
    }

    public void setList(List<BigShotListModel.ValueBean> list) {
        this.list = list;
        checks.clear();
        // A new list resets the selection to its first row.
        checks.put(0, true);
        lastIndex = 0;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TeacherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeacherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_list, parent, false));
    }

    private int lastIndex = 0;

    @Override
    public void onBindViewHolder(@NonNull final TeacherViewHolder holder, final int position) {
        holder.name.setText(list.get(position).getName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: with row 0 selected, clicking row 2 leaves checks as {0: false, 2:
                // true} and rebinds rows 2 and 0. Clicking the already selected row skips the
                // clearing step.
                if (lastIndex != -1 && lastIndex != position) {
                    // 恢复上一次选中
                    checks.put(lastIndex, false);
                }
                checks.put(position, true);

                // 刷新当前位置被选中
                notifyItemChanged(position, null);
                if (lastIndex != -1) {
                    // 刷新上一次的
                    notifyItemChanged(lastIndex, null);
                }

                // Updated after both refreshes are requested, so the old row is still the one
                // rebound above.
                lastIndex = position;

            }
        });
    }

    public void refreshTeacher() {


    }

    @Override
    public void onBindViewHolder(@NonNull TeacherViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base call runs the two-argument bind, which sets the name and the click listener
        // before the state below is applied.
        super.onBindViewHolder(holder, position, payloads);
        if (checks.get(position)) {
            holder.name.setChecked(true);
            // 设置当前点击时候字体的颜色
            holder.name.setTextColor(Color.parseColor("#FF0000"));
        } else {
            holder.name.setChecked(false);
            holder.name.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class TeacherViewHolder extends RecyclerView.ViewHolder {
        private CheckBox name;

        public TeacherViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tea_name);
        }
    }

    public OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(String teacher, int teacherPosition);
    }

    public String getTeacher() {
        // Returns the selected teacher's name, so the list must not be empty.
        return list.get(lastIndex).getName();
    }
}
