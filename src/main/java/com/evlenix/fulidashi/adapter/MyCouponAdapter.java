/*
 * Lists MyCoupon entries with an image, title and claim time. Taps on a row go to an optional
 * listener set by setOnRvItemClickListener. Each row's position is passed unchanged, since there
 * is no header offset. setList swaps the data and redraws every row.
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
import com.evlenix.fulidashi.model.MyCoupon;
import com.evlenix.fulidashi.utils.ImageLoadUtils;

import java.util.List;

public class MyCouponAdapter extends RecyclerView.Adapter<MyCouponAdapter.MyVH>{

    private Context context;
    private List<MyCoupon> list;
    /**
     * Optional; taps on a row are ignored until this is set.
     */
    private OnRvItemClickListener onRvItemClickListener;

    public MyCouponAdapter(Context context){
        this.context = context;
    }

    public void setList(List<MyCoupon> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    @Override
    public MyCouponAdapter.MyVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_my_coupon,null);
        return new MyCouponAdapter.MyVH(view);
    }

    @Override
    public void onBindViewHolder(final MyVH holder, final int position) {
        MyCoupon mc = list.get(position);
        // The coupon's image URL is passed to the loader without a host prefix.
        ImageLoadUtils.getInstance().loadImageNoErr(context,mc.getImgUrl(),holder.iv);
        holder.tv_title.setText(""+mc.getTitle());
        // The time is shown after a fixed label, e.g. a time value t becomes "领取时间：t".
        holder.tv_time.setText("领取时间："+mc.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRvItemClickListener != null){
                    // The bind-time position is passed, and it equals the list index because this
                    // adapter has no header.
                    onRvItemClickListener.onRvItemClick(holder.itemView,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, one row per coupon.
        return list.size();
    }

    class MyVH extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv_title;
        TextView tv_time;

        /**
         * Looks up the image, title and time views once so each bind only sets their content.
         */
        public MyVH(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

}
