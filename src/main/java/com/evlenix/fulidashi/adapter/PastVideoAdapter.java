/*
 * Lists past videos, and a play button on each row opens PlayerActivity for that video. An empty
 * list still yields one row, a placeholder with a fixed tip, so the list area never collapses to
 * nothing. getItemCount and getItemViewType both check list.size(), so setList must be called
 * before the adapter is bound to a view.
 */
package com.evlenix.fulidashi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.PlayerActivity;
import com.evlenix.fulidashi.model.PastVideo;

import java.util.List;

public class PastVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PastVideo> list;
    private Context context;

    /**
     * Normal rows use the base adapter's default view type, 0, so this value only has to differ
     * from that.
     */
    public static final int TYPE_EMPTY = 3;

    public PastVideoAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<PastVideo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list makes the single row the placeholder. Otherwise the default type is kept
        // for every row.
        int size = list.size() == 0 ? TYPE_EMPTY :
                super.getItemViewType(position);
        return size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // Inflated against parent without attaching it, because RecyclerView attaches the row
            // itself.
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emptyview, parent, false);
            TextView tipTv = emptyView.findViewById(R.id.empty_tip);
            tipTv.setText("暂无视频");
            return new EmptyViewHolder(emptyView);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.view_video_past, null);
        MyVH vh = new MyVH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders are skipped, so position is only used as a list index when the list
        // is non-empty.
        if (holder instanceof MyVH) {
            final PastVideo pastVideo = list.get(position);
            MyVH vh = (MyVH) holder;
            vh.tv_teacher.setText("" + pastVideo.getTeacher());
            vh.tv_title.setText("" + pastVideo.getTitle());
            vh.tv_time.setText("" + pastVideo.getTime());

            vh.tv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player reads the title and URL from these extras. The title is
                    // concatenated with an empty string, so it is always passed as text.
                    Intent intent = new Intent();
                    intent.putExtra("video_title", "" + pastVideo.getTitle());
                    intent.putExtra("video_url", pastVideo.getVideoUrl());
                    intent.setClass(context, PlayerActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so that the placeholder row exists. For example, 0 videos
        // give 1 row, and 3 videos give 3 rows.
        return list.size() > 0 ? list.size() : 1;
    }

    class MyVH extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_teacher;
        TextView tv_time;
        TextView tv_play;

        public MyVH(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_course_title);
            tv_teacher = itemView.findViewById(R.id.tv_teacher_name);
            tv_time = itemView.findViewById(R.id.tv_courseTime);
            tv_play = itemView.findViewById(R.id.tv_play);
        }

    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
