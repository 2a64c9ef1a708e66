/*
 * Shows simple message rows with a title and a time, graying the titles of read items, and
 * forwards clicks to an optional listener. Each holder records its title's original colours when
 * created, and binding switches between that state and gray. Positions map one to one onto list
 * indices.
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
import com.evlenix.fulidashi.model.SimpleMsgItem;

import java.util.List;

public class SimpleMsgItemAdapter extends RecyclerView.Adapter<SimpleMsgItemAdapter.MyVH> {
    private Context context;
    private List<SimpleMsgItem> list;

    public SimpleMsgItemAdapter(Context context) {
        this.context = context;
    }

    private OnRvItemClickListener onRvItemClickListener;
    public void setList(List<SimpleMsgItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    @Override
    public MyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_simple_msg_item, null);
        MyVH vh = new MyVH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyVH myVH, final int position) {
        // The layout position is used as the list index and is also what a click reports.
        final int pos = myVH.getLayoutPosition();
        SimpleMsgItem item = list.get(pos);
        myVH.tv_title.setText("" + item.getTitle());
        myVH.tv_time.setText("" + item.getTime());
        // Unread items get the layout's original title color back, since holders are recycled.
        if(item.isRead()){
            myVH.tv_title.setTextColor(Color.GRAY);
        } else {
            myVH.tv_title.setTextColor(myVH.titleColors);
        }
        // The click handler is attached only if a listener was set before this bind. Rows bound
        // earlier get it only when they are rebound.
        if(null!= onRvItemClickListener) {
            myVH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemClickListener.onRvItemClick(myVH.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Requires setList to have been called first, since the list starts out null.
        return list.size();
    }

    class MyVH extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_time;
        ColorStateList titleColors;
        public MyVH(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            // Captured before any bind changes the colour, so it holds the colours from the
            // layout.
            titleColors = tv_title.getTextColors();
        }
    }
}
