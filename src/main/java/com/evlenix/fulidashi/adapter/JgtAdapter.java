/*
 * Lists JgtMsgItem entries with an image, title, teacher, read count and short date. Tapping a
 * row's play text opens PlayerActivity with only the video URL, title and id as extras. The image
 * path from each item is joined to a fixed host before loading.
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
import com.evlenix.fulidashi.model.JgtMsgItem;
import com.evlenix.fulidashi.utils.ImageLoadUtils;
import com.evlenix.fulidashi.utils.TimeUtilsLi;

import java.util.List;

public class JgtAdapter extends RecyclerView.Adapter<JgtAdapter.MyVH>{

    private Context context;
    private List<JgtMsgItem> list;

    public JgtAdapter(Context context){
        this.context = context;
    }

    public void setList(List<JgtMsgItem> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public JgtAdapter.MyVH onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_jgt,null);
        return new JgtAdapter.MyVH(view);
    }

    @Override
    public void onBindViewHolder(MyVH holder, int position) {
        JgtMsgItem item = list.get(position);
        // The item's image path is relative and is joined to the host before loading.
        ImageLoadUtils.getInstance().loadImageNoErr(context,"http://www.app-host.example/"+item.getImgUrl(),holder.iv);
        holder.tv_title.setText(""+item.getTitle());
        holder.tv_teacher.setText(""+item.getTeacher());
        // The read count is followed by a fixed suffix, e.g. 30 becomes "30人浏览".
        holder.tv_read_num.setText(item.getReadNum()+"人浏览");
        String time = item.getTime();
        // Reformats the stored time into the "MM-dd" pattern, giving a month and day such as
        // 03-15.
        time = TimeUtilsLi.getInstance().strToCustomTimeFormat(time,"MM-dd");
        // Prefixing "" shows a null result as the text "null" instead of passing null to setText.
        holder.tv_time.setText(""+time);

        // These values are copied into final locals so the anonymous listener captures them.
        final String videoUrl = item.getVideoUrl();
        final String title = item.getTitle();
        final String videoId = item.getVideoId();
        holder.tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the URL, title and id are passed here; no image, post URL or type extras
                // are added.
                Intent intent = new Intent();
                intent.putExtra("video_url",videoUrl);
                intent.putExtra("video_title",title);
                intent.putExtra("video_id",videoId);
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
     * Holds the six views each bind fills, looked up once per inflated row.
     */
    class MyVH extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv_title;
        TextView tv_teacher;
        TextView tv_read_num;
        TextView tv_time;
        TextView tv_play;

        public MyVH(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_teacher = itemView.findViewById(R.id.tv_teacher);
            tv_read_num = itemView.findViewById(R.id.tv_read_num);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_play = itemView.findViewById(R.id.tv_play);
        }
    }

}
