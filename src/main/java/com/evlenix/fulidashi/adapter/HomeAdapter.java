/*
 * Shows a feed of note entries, each with an avatar, author name, date, HTML content and main
 * image. An optional header view can occupy adapter position 0. When a header is set, the count
 * grows by one and each row's list index is its layout position minus one. Tapping a row's root
 * layout opens NoteDetailsActivity with that note's id. The likes view is hidden in every row.
 */
package com.evlenix.fulidashi.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.listener.OnRvItemClickListener;
import com.evlenix.fulidashi.mvp.model.NoteTopListModel;
import com.evlenix.fulidashi.mvp.ui.NoteDetailsActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyVH> {
    /**
     * Optional view shown as row 0; while set, list index = adapter position − 1.
     */
    private View header;
    private final int TYPE_HEADER = 100;
    private final int TYPE_NORMAL = 101;
    private Context context;
    private List<NoteTopListModel.ValueBean> list;
    private OnRvItemClickListener onRvItemClickListener;

    public HomeAdapter(Context context){
        this.context = context;
    }

    public void setHeader(View header) {
        this.header = header;
        // Reports one row inserted at the top, matching the count increase from adding a header.
        notifyItemInserted(0);
    }

    public void setList(List<NoteTopListModel.ValueBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (header == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public MyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header type is only returned while a header exists, so this double check always
        // agrees with getItemViewType.
        if (header!=null&&viewType == TYPE_HEADER){
            return new MyVH(header);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_big_shot_recommend,null);
        return new MyVH(view);
    }

    @Override
    public void onBindViewHolder(MyVH holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Uses the holder's layout position rather than the position argument; with a header,
        // layout position 1 maps to pos 0.
        final int finalPosition = holder.getLayoutPosition();
        int pos = (header != null) ? finalPosition - 1 : finalPosition;

        final NoteTopListModel.ValueBean valueBean = list.get(pos);
        // The avatar is fetched from the host joined with getHeadImg(), showing icon_big_shot_pre
        // while loading and on failure.
        GlideApp
                .with(context)
                .load(valueBean)
                .error(R.mipmap.icon_big_shot_pre)
                .placeholder(R.mipmap.icon_big_shot_pre)
                .load("http://www.app-host.example/"+valueBean.getHeadImg())
                .into(holder.avatar);
        holder.nick.setText(valueBean.getAuthorName());
        holder.date.setText(valueBean.getCreateTimeStr1());
        // The content text is parsed as HTML, so its tags render as styled text instead of showing
        // literally.
        holder.content.setText(Html.fromHtml(valueBean.getContentText()));

        // The main image is loaded with no placeholder or error image set.
        GlideApp
                .with(context)
                .load(valueBean.getBigshotMainImg())
                .into(holder.bitShotPicture);
        // The note is found through the final valueBean captured here, and the activity is started
        // from the clicked view's own context.
        holder.ly_root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String noteId = valueBean.getId();

                Intent intent_note_detail = new Intent(v.getContext(), NoteDetailsActivity.class);
                intent_note_detail.putExtra("noteId",noteId);
                v.getContext().startActivity(intent_note_detail);
            }
        });
    }



    @Override
    public int getItemCount() {
        // Counts one extra row for the header, e.g. 4 notes plus a header gives 5.
        return header == null ? list.size() : list.size()+1;
    }

    class MyVH extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView nick;
        private TextView date;
        private TextView content;
        private ImageView bitShotPicture;
        private TextView tvLikes;
        ConstraintLayout ly_root_view;
        public MyVH(View itemView) {
            super(itemView);
            // The header view has none of these child views, so the lookups are skipped.
            if(itemView == header){
                return;
            }
            ly_root_view = itemView.findViewById(R.id.ly_root_view);
            avatar = itemView.findViewById(R.id.avatar);
            nick = itemView.findViewById(R.id.nick);
            date = itemView.findViewById(R.id.date);
            content = itemView.findViewById(R.id.content);
            bitShotPicture = itemView.findViewById(R.id.bit_shot_picture);
            tvLikes = itemView.findViewById(R.id.tv_likes);
            // INVISIBLE hides the likes view but keeps its space in the layout, unlike GONE.
            tvLikes.setVisibility(View.INVISIBLE);

        }
    }

}
