/*
 * Binds GushiBaodianItem rows showing a title, a remote image, a fixed teacher name and a viewer
 * count. Tapping the row's play text starts PlayerActivity with the item's title, video URL, image
 * URL and id, plus a fixed post URL and video type. setList replaces the whole list and redraws
 * every row.
 */
package com.evlenix.fulidashi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.PlayerActivity;
import com.evlenix.fulidashi.model.GushiBaodianItem;
import com.evlenix.fulidashi.utils.ImageLoadUtils;

import java.util.List;

public class GushiBaodianAdapter extends RecyclerView.Adapter<GushiBaodianAdapter.MyVH>{

    private Context context;
    private List<GushiBaodianItem> list;

    public GushiBaodianAdapter(Context context){
        this.context = context;
    }

    public void setList(List<GushiBaodianItem> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public GushiBaodianAdapter.MyVH onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_gushi_baodian,null);
        return new GushiBaodianAdapter.MyVH(view);
    }

    @Override
    public void onBindViewHolder(MyVH holder, int position) {
        final GushiBaodianItem item = list.get(position);
        holder.tv_title.setText(""+item.getTitle());
        // The item's image URL is passed as is, with no host prefix added.
        ImageLoadUtils.getInstance().loadImageNoErr(context,item.getImgUrl(),holder.iv);
        // The same teacher text is shown on every row, whatever the item holds.
        holder.tv_teacher.setText("王明远");
        // The count is followed by a fixed suffix, e.g. 12 becomes "12人观看".
        holder.tv_read_num.setText(item.getReadNum()+"人观看");
        holder.tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Prefixing "" means a null title or URL arrives as the text "null" rather than
                // null.
                intent.putExtra("video_title",""+ item.getTitle());
                intent.putExtra("video_url",""+item.getVideoUrl());
                intent.putExtra("video_img",item.getImgUrl());
                intent.putExtra("video_id",item.getVideoId());
                // The post URL and the video type 2 are constants for every row.
                intent.putExtra("video_post_url","GetTeachingVideoContent");
                intent.putExtra("video_type",2);
                intent.setClass(context, PlayerActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the five views that each bind fills, looked up once when the holder is made.
     */
    class MyVH extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView iv;
        TextView tv_teacher;
        TextView tv_read_num;
        TextView tv_play;

        public MyVH(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv = itemView.findViewById(R.id.iv);
            tv_teacher = itemView.findViewById(R.id.tv_teacher);
            tv_read_num = itemView.findViewById(R.id.tv_read_num);
            tv_play = itemView.findViewById(R.id.tv_play);
        }
    }

}
