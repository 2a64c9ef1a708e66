/*
 * Shows message items in a RecyclerView, with an optional header view as the first row. When a
 * header is set, adapter positions are one higher than list indices, so getItemViewType,
 * getItemCount and onBindViewHolder all apply the same offset. Clicks report the list index rather
 * than the adapter position. setList must be called before the view asks for getItemCount, which
 * reads list.size() directly.
 */
package com.evlenix.fulidashi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.listener.OnRvItemClickListener;
import com.evlenix.fulidashi.model.NeicanMsgItem;
import com.evlenix.fulidashi.utils.ImageLoadUtils;
import com.evlenix.fulidashi.utils.TimeUtilsLi;

import java.util.List;

public class NeicanAdapter extends RecyclerView.Adapter<NeicanAdapter.MyVH> {
    private List<NeicanMsgItem> list;
    private Context context;
    private OnRvItemClickListener onRvItemClickListener;
    /**
     * Optional first row. While it is null, adapter positions map one to one onto list indices.
     */
    private View header;

    private final int TYPE_HEADER = 100;
    private final int TYPE_NORMAL = 101;

    public NeicanAdapter(Context context) {
        this.context = context;
    }

    public void setHeader(View header) {
        this.header = header;
        // Reports one new row at position 0, so RecyclerView shifts the existing rows down instead
        // of redrawing everything.
        this.notifyItemInserted(0);
    }

    public void setList(List<NeicanMsgItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The header type is used only when a header exists and the position is 0. Every other
        // position is a list row.
        return null != header && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    @Override
    public MyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new MyVH(header);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_neican, null);
        MyVH vh = new MyVH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyVH myVH, int position) {
        if (getItemViewType(position) == TYPE_HEADER) return;

        int realPos = myVH.getLayoutPosition() ;
        // Removes the header offset. For example, with a header, layout position 3 maps to list
        // index 2.
        realPos = null == header ? realPos : realPos -1;
        NeicanMsgItem item = list.get(realPos);
        ImageLoadUtils.getInstance().loadImageNoErr(context, item.getImgUrl(), myVH.iv);
        myVH.tv_title.setText("" + item.getTitle());
        myVH.tv_source.setText("" + item.getSource());
        myVH.tv_read_num.setText(item.getReadNum() + "人浏览");

        final String time = item.getTime();
        String timeStr = TimeUtilsLi.getInstance().strToCustomTimeFormat(time, "MM-dd");
        myVH.tv_time.setText("" + timeStr);

        // Set on every bind because holders are recycled: read items turn gray, and unread ones
        // get R.color.text_dark back.
        myVH.tv_title.setTextColor(item.isRead() ? Color.GRAY : context.getResources().getColor(R.color.text_dark));

        // The listener receives the list index, not the adapter position, so callers can index
        // their list with it directly.
        final int finalPos = realPos;
        myVH.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onRvItemClickListener) {
                    onRvItemClickListener.onRvItemClick(myVH.itemView, finalPos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the header when it is present.
        return null == header ? list.size() : list.size() + 1;
    }

    class MyVH extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv_title;
        TextView tv_source;
        TextView tv_read_num;
        TextView tv_time;

        public MyVH(View itemView) {
            super(itemView);

            // Header holders leave every view field null, and onBindViewHolder returns before
            // touching them.
            if (itemView == header) {
                return;
            }

            iv = itemView.findViewById(R.id.iv);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_source = itemView.findViewById(R.id.tv_source);
            tv_read_num = itemView.findViewById(R.id.tv_read_num);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
