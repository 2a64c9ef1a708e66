/*
 * Shows teaching messages with an optional header view as the first row. Read titles are grayed,
 * and unread ones are restored to the layout's colours. When the header is present, every adapter
 * position is one higher than its list index. getItemViewType, getItemCount and onBindViewHolder
 * apply that offset consistently, and clicks report the list index.
 */
package com.evlenix.fulidashi.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.listener.OnRvItemClickListener;
import com.evlenix.fulidashi.model.TeachMsgItem;

import java.util.List;

public class TeachAdapter extends RecyclerView.Adapter<TeachAdapter.MyVH> {
    private List<TeachMsgItem> list;
    private Context context;
    private OnRvItemClickListener onRvItemClickListener;
    /**
     * Optional first row. While it is null, there is no position offset.
     */
    private View header;

    private final int TYPE_HEADER = 100;
    private final int TYPE_MORMAL = 101;

    public TeachAdapter(Context context) {
        this.context = context;
    }

    public void setHeader(View header) {
        this.header = header;
        // Tells RecyclerView one row was added at the top, so the existing rows move down by one.
        this.notifyItemInserted(0);
    }

    public void setList(List<TeachMsgItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (null == header) {
            return TYPE_MORMAL;
        }

        // Only position 0 is the header. Any other position is a message.
        return position == 0 ? TYPE_HEADER : TYPE_MORMAL;
    }

    @Override
    public MyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header view is wrapped directly, and the holder constructor detects it and skips
            // the child lookups.
            return new MyVH(header);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_teach_msg, null);
        MyVH vh = new MyVH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyVH myVH, int position) {
        if (getItemViewType(position) == TYPE_HEADER) return;


        int realPos =myVH.getLayoutPosition() ;
        // Converts to a list index. For example, with a header, layout position 1 maps to list
        // index 0.
        realPos = null == header ? realPos : realPos - 1;


        TeachMsgItem item = list.get(realPos);
        myVH.tv_title.setText("" + item.getTitle());
        // The source is wrapped in full-width brackets.
        myVH.tv_source.setText("【" + item.getSource() + "】");
        myVH.tv_time.setText("" + item.getTime());

        if (item.isRead()) {
            myVH.tv_title.setTextColor(Color.GRAY);
        } else {
            // Restored on every bind because holders are recycled and may still show gray from a
            // read item.
            myVH.tv_title.setTextColor(myVH.defaultTitleColors);
        }

        final int finalPos = realPos;
        myVH.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onRvItemClickListener) {
                    // Passes the list index, not the adapter position.
                    onRvItemClickListener.onRvItemClick(myVH.itemView, finalPos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int size = list.size();
        // Adds one row for the header when it exists.
        return null != header ? size + 1 : size;
    }

    class MyVH extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_source;
        TextView tv_time;
        ColorStateList defaultTitleColors;

        public MyVH(View itemView) {
            super(itemView);

            // The header holder keeps its view fields null, which is fine because binding returns
            // before touching them for the header.
            if (itemView == header) {
                return;
            }

            tv_title = itemView.findViewById(R.id.tv_title);
            // Read before any bind recolours the title, so it keeps the layout's original colours.
            defaultTitleColors = tv_title.getTextColors();
            tv_source = itemView.findViewById(R.id.tv_source);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
