/*
 * Chooses between a content layout and a date layout for each row, using the type field of each
 * MessageModel. Rows are inflated into the list, but no model data is bound to them. A click
 * listener can be stored, though nothing in the shown code calls it.
 */
package com.evlenix.fulidashi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.listener.OnRvItemClickListener;
import com.evlenix.fulidashi.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder>{
    private Context mCx;
    /**
     * Starts as an empty list, so the count is 0 before setLists is called.
     */
    private List<MessageModel> lists = new ArrayList<>();
    private static final int TYPE_DEF = 0;
    private static final int TYPE_DATE = 1;
    private OnRvItemClickListener onRvItemClickListener;

    public MessageAdapter(Context mContext){
        mCx = mContext;
    }

    public void setLists(List<MessageModel> lists){
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 maps to the content layout and type 1 to the date layout; any other value also
        // gets the content layout.
        if(lists.get(position).type == 0)
            return TYPE_DEF;
        if(lists.get(position).type == 1)
            return TYPE_DATE;
        return TYPE_DEF;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_DEF)
            return new MessageViewHolder(LayoutInflater.from(mCx).inflate(R.layout.item_message_content,parent,false));
        return new MessageViewHolder(LayoutInflater.from(mCx).inflate(R.layout.item_message_date,parent,false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, final int position) {
        // No data is bound to the rows.
    }

    @Override
    public int getItemCount() {
       // The count comes directly from the list, so every model gets exactly one row.
       return lists.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder{

        public MessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }
}
