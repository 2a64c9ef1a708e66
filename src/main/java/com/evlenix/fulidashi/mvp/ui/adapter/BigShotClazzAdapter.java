/*
 * Binds a video lesson card with its title, teacher, view count, and a cover image loaded from a
 * prefixed path. The play button checks the shared preferences for a stored "userid". If one is
 * present, it opens PlayerActivity with the video's title, URL, cover, id and two fixed extras. If
 * not, it opens LoginActivity instead.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.activity.PlayerActivity;
import com.evlenix.fulidashi.mvp.model.BigShotVideoListModel;
import com.evlenix.fulidashi.utils.SPUtils;

public class BigShotClazzAdapter extends BaseQuickAdapter<BigShotVideoListModel.ValueBean, BaseViewHolder> {

    public BigShotClazzAdapter() {
        super(R.layout.item_bit_shot_clazz);
    }

    @Override
    protected void convert(BaseViewHolder holder, BigShotVideoListModel.ValueBean item) {
        holder.setText(R.id.tv_title,item.getVideoTitle());
        holder.setText(R.id.tv_teacher,item.getTeacherName());
        holder.setText(R.id.tv_read_num,item.getClickNum()+" 人观看");
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        Glide.with(mContext)
                .load("http://www.stockmentor.example/"+item.getImg())
                .error(R.mipmap.pic_loading)
                .placeholder(R.mipmap.pic_loading)
                .into(iv_pic);
        TextView tv_play = holder.getView(R.id.tv_play);
        // A new listener is set on each bind so it captures the current item. A recycled holder
        // therefore never plays the video of the row it showed before.
        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = SPUtils.getInstance(mContext).getSP();
                // A missing or empty "userid" counts as logged out.
                if (!TextUtils.isEmpty(sp.getString("userid", ""))) {

                    Intent intent = new Intent(v.getContext(), PlayerActivity.class);
                    // Only the title is guarded: a null title is sent as "". The other extras are
                    // passed exactly as the item returns them.
                    intent.putExtra("video_title", TextUtils.isEmpty(item.getVideoTitle()) ? "" : item.getVideoTitle());
                    intent.putExtra("video_url", item.getAppUrl());
                    intent.putExtra("video_img", "http://www.stockmentor.example/"+item.getImg());
                    intent.putExtra("video_id", item.getId());
                    // The post name and the type 2 are constants, the same for every row of this
                    // adapter.
                    intent.putExtra("video_post_url","GetGuVideoContent");
                    intent.putExtra("video_type",2);
                    v.getContext().startActivity(intent);
                }else {
                    // The login screen is started from mContext, while the player is started from
                    // the clicked view's context.
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

    }
}
