/*
 * Shows training categories as rows with an image, a name and a description, and forwards row
 * clicks to an optional listener. The rows come straight from the list set by setList, with no
 * header or offset, so adapter positions equal list indices.
 */
package com.evlenix.fulidashi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.listener.OnRvItemClickListener;
import com.evlenix.fulidashi.model.TrainingListModel;
import com.evlenix.fulidashi.utils.ImageLoadUtils;

import java.util.List;

public class ShizhanAdapter extends RecyclerView.Adapter<ShizhanAdapter.MyVH> {
    private List<TrainingListModel> list;
    private Context context;
    private OnRvItemClickListener onRvItemClickListener;

    public ShizhanAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<TrainingListModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    @Override
    public MyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_train_category, null);
        MyVH vh = new MyVH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyVH myVH, int position) {
        TrainingListModel item = list.get(position);
        // The image is loaded through the shared loader into the row's ImageView. Because the
        // holder is recycled, each bind replaces the previous row's image.
        ImageLoadUtils.getInstance().loadImageNoErr(context, item.getImg(), myVH.iv);
        // Concatenating with an empty string turns any value, including null, into text.
        myVH.tv_title.setText("" + item.getBannerName());
        myVH.tv_tip.setText(item.getDescription());

        // Reattached on every bind, so a recycled holder always reports the position it currently
        // shows.
        myVH.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onRvItemClickListener) {
                    // The listener gets the bind-time position, which is also the list index
                    // because no offset exists.
                    onRvItemClickListener.onRvItemClick(myVH.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires setList to have been called, since the list starts out null.
        return list.size();
    }

    class MyVH extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv_title;
        private TextView tv_tip;

        public MyVH(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_tip = itemView.findViewById(R.id.tv_tip);
        }
    }
}
