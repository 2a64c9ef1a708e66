/*
 * Binds comment rows with a masked nickname, an avatar, a time and a like count whose icon and
 * colour show whether the comment is liked. The liked state comes from two sources: the
 * awesomeEntities list of comment ids and the item's own isIsLive flag. The owner can replace the
 * list with setAwesomeEntities. An id found in the list decides the state outright; otherwise the
 * item flag decides it. Taps on the like count reach the screen through the adapter's child click
 * listener.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.mvp.model.CommentAskListModel;
import com.evlenix.fulidashi.utils.TimeUtilsLi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NoteDetailsCommentAdapter extends BaseQuickAdapter<CommentAskListModel.ValueBean, BaseViewHolder> {

    /**
     * Ids of comments to show as liked; when null, only the item flag is used.
     */
    private List<String> awesomeEntities = new ArrayList<>();

    public NoteDetailsCommentAdapter(List<String> awesomeEntities) {
        // No initial data is passed; rows arrive later through the base adapter's data methods.
        super(R.layout.item_note_details_comment, null);
        this.awesomeEntities = awesomeEntities;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentAskListModel.ValueBean item) {
        String nameTemp = item.getName();
        // Keeps only the first character, so "Alice" shows as "A**"; an empty or null name shows
        // as "**".
        String name = TextUtils.isEmpty(nameTemp) ? "**" : nameTemp.substring(0, 1) + "**";
        helper.setText(R.id.nick, name);
        helper.setText(R.id.content, item.getAskContent());
        // The default avatar shows while the image loads and again if the load fails.
        GlideApp.with(mContext).load(item.getHeadImg())
                .error(R.mipmap.icon_avatar_def)
                .placeholder(R.mipmap.icon_avatar_def)
                .into((CircleImageView) helper.getView(R.id.avatar));

        // The shortened creation time is parsed with the yyyy-MM-dd HH:mm:ss pattern and is
        // skipped when the time is empty.
        if (!TextUtils.isEmpty(item.getCreateTimeStr1())) {
            helper.setText(R.id.date, TimeUtilsLi.getInstance().shortTimeFormat1(item.getCreateTimeStr1(), "yyyy-MM-dd HH:mm:ss"));
        }

        boolean isLive = false;
        TextView likes = helper.getView(R.id.likes);
        isLive = item.isIsLive();
        // Registering a child click on the count lets the screen handle a like tap by adapter
        // position.
        helper.setText(R.id.likes, String.format("%s", item.getClickNum())).addOnClickListener(R.id.likes);
        boolean flag = false;
        // When the id is in the list, this sets the pressed icon and then returns. Otherwise, the
        // icon and colour set here are replaced by the isLive branch below.
        if (awesomeEntities != null) {
            if (awesomeEntities.contains(item.getId())) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_comment_lick_pre);
                helper.setTextColor(R.id.likes, Color.parseColor("#D9461A"));
                likes.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                flag = true;
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_comment_lick_def);
                helper.setTextColor(R.id.likes, Color.parseColor("#D9461A"));
                likes.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            }
        }
        // Returning here keeps the item flag from undoing a like that the list records.
        if (flag)
            return;
        // This is the fallback: a set item flag gives the pressed icon and red #D9461A text,
        // otherwise the default icon and grey #999393 text.
        if (isLive) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_comment_lick_pre);
            helper.setTextColor(R.id.likes, Color.parseColor("#D9461A"));
            likes.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_comment_lick_def);
            likes.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            helper.setTextColor(R.id.likes, Color.parseColor("#999393"));
        }
    }

    /**
     * Replaces the liked-id list; rows show the new state only when they are bound again.
     */
    public void setAwesomeEntities(List<String> awesomeEntities) {
        this.awesomeEntities = awesomeEntities;
    }

}
