/*
 * Lists Course451 entries with their title, teacher and one of seven bundled icons. Tapping a
 * row's play text opens PlayerActivity. The intent carries the entry's URL, title and id, the icon
 * chosen for that position and some constant extras. Both the icon shown and the icon passed to
 * the player come from the row position. Rows 0 to 6 get their icons from explicit cases, and
 * later rows fall back to iconArray modulo its length.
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
import com.evlenix.fulidashi.model.Course451;
import com.evlenix.fulidashi.utils.LogUtilLi;

import java.util.List;

public class Course451Adapter extends RecyclerView.Adapter<Course451Adapter.MyVH>{
    private Context context;
    private List<Course451> list;
    /**
     * Seven icons indexed by position modulo 7, so position 9 uses index 2, pic_course451_3.
     */
    private  int[] iconArray = new int[]{R.mipmap.pic_course451_1,
            R.mipmap.pic_course451_2,R.mipmap.pic_course451_3,R.mipmap.pic_course451_4,
            R.mipmap.pic_course451_5,R.mipmap.pic_course451_6, R.mipmap.pic_course451_7};

    public Course451Adapter(Context context){
        this.context = context;
    }

    public void setList(List<Course451> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Course451Adapter.MyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course451, null);
        return new MyVH(view);
    }

    @Override
    public void onBindViewHolder(MyVH holder, final int position) {
        // Declared final so the click listener opens the entry bound to this row at bind time.
        final Course451 course451 = list.get(position);
        holder.tv_title.setText(""+course451.getTitle());
        holder.tv_teacher.setText(""+course451.getTeacher());
        holder.tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String videoUrl = course451.getVideoUrl();
                // Logs the URL under the tag "tag0219" before the player starts.
                LogUtilLi.getInstance().logger("tag0219","videoUrl:" +videoUrl);
                String videoTitle = course451.getTitle();
                Intent intent = new Intent();
                intent.putExtra("video_url",videoUrl);
                intent.putExtra("video_title",videoTitle);
                // Only seven icons exist; rows 7 and later reuse them in turn.
                intent.putExtra("video_img",iconArray[position % iconArray.length]);
                intent.putExtra("video_id",course451.getVideoId());
                // These extras are constants, the same for every row of this adapter.
                intent.putExtra("video_post_url","GetMy451VdieoContent");
                intent.putExtra("video_type",2);
                intent.putExtra("from","451Video");
                // The intent targets PlayerActivity explicitly and is started from the adapter's
                // context.
                intent.setClass(context, PlayerActivity.class);
                context.startActivity(intent);
            }
        });
        // Mirrors iconArray; rows past index 6 reuse its icons in turn.
        switch (position){
            case 0:
                holder.iv.setImageResource(R.mipmap.pic_course451_1);
                break;
            case 1:
                holder.iv.setImageResource(R.mipmap.pic_course451_2);
                break;
            case 2:
                holder.iv.setImageResource(R.mipmap.pic_course451_3);
                break;
            case 3:
                holder.iv.setImageResource(R.mipmap.pic_course451_4);
                break;
            case 4:
                holder.iv.setImageResource(R.mipmap.pic_course451_5);
                break;
            case 5:
                holder.iv.setImageResource(R.mipmap.pic_course451_6);
                break;
            case 6:
                holder.iv.setImageResource(R.mipmap.pic_course451_7);
                break;
            default:
                // Worked example: position 8 gives 8 % 7 = 1, so pic_course451_2, the same icon as
                // position 1.
                holder.iv.setImageResource(iconArray[position % iconArray.length]);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list set by setList.
        return list.size();
    }
    class MyVH extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv_title;
        TextView tv_teacher;
        TextView tv_play;
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public MyVH(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_teacher = itemView.findViewById(R.id.tv_teacher);
            tv_play = itemView.findViewById(R.id.tv_play);
        }
    }
}
