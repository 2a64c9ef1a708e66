/*
 * Binds a book comment row: masked nickname, comment text, avatar, optional date, and a like count
 * whose colour and icon follow the item's isLive flag. Taps on the like count reach the adapter's
 * child-click listener.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.mvp.model.BookAskListModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class BookCommentAdapter extends BaseQuickAdapter<BookAskListModel.ValueBean, BaseViewHolder> {
    public BookCommentAdapter() {
        super(R.layout.item_note_details_comment, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookAskListModel.ValueBean item) {
        // Keeps only the first character followed by "**"; an empty or null name shows only "**".
        holder.setText(R.id.nick, TextUtils.isEmpty(item.getName()) ? "**" : item.getName().substring(0,1)+"**");
        holder.setText(R.id.content, item.getBookContent());
        // The head image is loaded from its value as given, with no server prefix.
        GlideApp.with(mContext)
                .load(item.getHeadImg())
                .error(R.mipmap.icon_avatar_def)
                .placeholder(R.mipmap.icon_avatar_def)
                .into((CircleImageView) holder.getView(R.id.avatar));
        // The date is shown exactly as received, without reformatting. When it is empty, the view
        // keeps its previous text.
        if (!TextUtils.isEmpty(item.getCreateTimeStr1())) {
            holder.setText(R.id.date, item.getCreateTimeStr1());
        }
        TextView tv_likes = (TextView) holder.getView(R.id.likes);
        boolean IsLive = item.isIsLive();
        holder.setText(R.id.likes, String.format("%s",item.getClickNum()))
                .addOnClickListener(R.id.likes);
        // Both branches set the colour and the icon. A recycled holder therefore never keeps the
        // liked look from another row.
        if (IsLive) {
            holder.setTextColor(R.id.likes, Color.parseColor("#D9461A"));
            tv_likes.setCompoundDrawablesRelativeWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_comment_lick_pre), null, null,null);
        } else {
            tv_likes.setCompoundDrawablesRelativeWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_comment_lick_def), null, null,null);
            holder.setTextColor(R.id.likes, Color.parseColor("#999393"));
        }
    }
}
