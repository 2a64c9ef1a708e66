/*
 * Binds the items of a horizontal expert strip. Each item gets a minimum width of a third of the
 * screen and shows an avatar, name and HTML-parsed description. The look button's label follows
 * changeLabel, which setAskLabel sets.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.mvp.model.BigShotListModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class BigShotListHorizontalAdapter extends BaseQuickAdapter<BigShotListModel.ValueBean, BaseViewHolder> {

    int widthPixels = 0;
    private boolean changeLabel = false;

    public BigShotListHorizontalAdapter() {
        super(R.layout.item_big_shot_horizontal);
    }

    @Override
    protected void convert(BaseViewHolder holder, BigShotListModel.ValueBean item) {
        // The screen width is read again on every bind. Integer division gives, for example, 1080
        // / 3 = 360 px minimum width.
        widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        if (widthPixels != 0){
            holder.getView(R.id.view_horizontal).setMinimumWidth(widthPixels/3);
        }
        GlideApp.with(mContext)
                .load("http://www.stockmentor.example/" + item.getHeadImg())
                .error(R.mipmap.icon_avatar_def)
                .placeholder(R.mipmap.icon_avatar_def)
                .into((CircleImageView) holder.getView(R.id.avatar));
        holder.setText(R.id.name,item.getName())
                .setText(R.id.introduction, Html.fromHtml(item.getDescription()))
                .setText(R.id.look, changeLabel ? "问股" : "查看")
                .addOnClickListener(R.id.look);
    }

    /**
     * notifyDataSetChanged rebinds every visible item, so rows already on screen pick up the new
     * label.
     */
    public void setAskLabel( boolean tag){
       changeLabel = tag;
        notifyDataSetChanged();
    }
}
