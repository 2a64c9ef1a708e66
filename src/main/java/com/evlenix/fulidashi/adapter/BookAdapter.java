/*
 * Shows BookArticle titles in a RecyclerView, with an optional header view at adapter position 0.
 * Once a header is set, getItemCount adds one, getItemViewType reports the header type for
 * position 0, and onBindViewHolder subtracts one before reading the list. Read articles are drawn
 * in grey. Row taps go to an optional listener, which receives the list index rather than the
 * adapter position.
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
import com.evlenix.fulidashi.model.BookArticle;

import java.util.List;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.MyVH>{

    private Context context;
    private List<BookArticle> list;
    /**
     * Optional view shown as row 0; while it is set, every article row sits one position further
     * down than its list index.
     */
    private View header;
    private final int TYPE_NORMAL = 100;
    private final int TYPE_HEADER = 101;
    private OnRvItemClickListener onRvItemClickListener;

    public BookAdapter(Context context){
        this.context = context;
    }

    public void setList(List<BookArticle> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Reports a single insertion at position 0, which matches the count growing by one as the
     * header goes from null to set.
     */
    public void setHeader(View header) {
        this.header = header;
        notifyItemInserted(0);
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (header != null && position == 0){
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public BookAdapter.MyVH onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == TYPE_HEADER){
            // The supplied header view becomes the holder's item view as is; MyVH skips its view
            // lookups for it.
            return new BookAdapter.MyVH(header);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_xiaoao_gushi,null);
        return new BookAdapter.MyVH(view);
    }

    @Override
    public void onBindViewHolder(MyVH holder, int position) {
        if(getItemViewType(position) == TYPE_HEADER){
            return;
        }
        if (header != null){
            // Converts adapter position to list index, e.g. with a header, position 3 reads
            // list.get(2).
            position --;
        }
        // The list index is fixed at bind time, and the click listener reports that index.
        final int finalPosition = position;
        BookArticle bookArticle = list.get(position);
        holder.tv_title.setText(""+bookArticle.getTitle());
        // Read articles are shown in grey; unread ones get the layout's original colours back.
        if (bookArticle.isRead()){
            holder.tv_title.setTextColor(Color.GRAY);
        } else {
            holder.tv_title.setTextColor(holder.defaultTitleColors);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRvItemClickListener != null){
                    onRvItemClickListener.onRvItemClick(holder.itemView,finalPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 5 articles and a header this returns 6; without a header, 5.
        return header == null ? list.size() : list.size()+1;
    }

    class MyVH extends RecyclerView.ViewHolder {
        TextView tv_title;
        /**
         * Captured from the freshly inflated layout before any bind greys it, so a recycled holder
         * can be restored for unread rows.
         */
        ColorStateList defaultTitleColors;

        public MyVH(View itemView) {
            super(itemView);

            // The header view has no tv_title, so there is nothing to look up.
            if(itemView == header){
                return;
            }
            tv_title = itemView.findViewById(R.id.tv_title);
            defaultTitleColors = tv_title.getTextColors();
        }
    }

}
