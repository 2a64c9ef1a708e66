/*
 * Binds an expert list row: avatar, name, HTML-parsed description and practice number, plus a look
 * button whose taps go to the child-click listener. The button label depends on the
 * "ask_key_change" preference and on the item's askingstock flag.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.mvp.model.BigShotListModel;
import com.evlenix.fulidashi.utils.SPUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class BigShotListAdapter extends BaseQuickAdapter<BigShotListModel.ValueBean, BaseViewHolder> {

    public BigShotListAdapter() {
        super(R.layout.item_big_shot_tip);
    }

    @Override
    protected void convert(BaseViewHolder holder, BigShotListModel.ValueBean item) {
        GlideApp.with(mContext)
                .load("http://www.stockmentor.example/"+item.getHeadImg())
                .error(R.mipmap.icon_avatar_def)
                .placeholder(R.mipmap.icon_avatar_def)
                .into((CircleImageView) holder.getView(R.id.avatar));
        // The preference is read on every bind, so a change affects rows bound afterwards. The
        // first label shows only when both the preference and askingstock are true. A missing
        // preference defaults to false.
        holder.setText(R.id.nike, item.getName())
                .setText(R.id.content, Html.fromHtml(item.getDescription()))
                .setText(R.id.look, SPUtils.getInstance(mContext).getSP().getBoolean("ask_key_change",false) && item.isAskingstock() ? "咨询" : "查看")
                .setText(R.id.practice_no, item.getNumber())
                .addOnClickListener(R.id.look);

    }
}
