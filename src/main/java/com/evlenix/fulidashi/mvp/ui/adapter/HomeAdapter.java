/*
 * Binds a home note row in the item_big_shot_recommend layout: author, description, avatar,
 * formatted date, voice-or-text content, main image, read and like counts, and a type badge. Voice
 * notes ("Y") show the title on one line with an icon; others show text in up to three lines. The
 * badge is hidden when the type is empty and tinted when a colour is given.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.mvp.model.NoteTopListModel;
import com.evlenix.fulidashi.utils.ImageLoadUtils;
import com.evlenix.fulidashi.utils.TimeUtilsLi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

public class HomeAdapter extends BaseQuickAdapter<NoteTopListModel.ValueBean, BaseViewHolder> {

    public HomeAdapter() {
        super(R.layout.item_big_shot_recommend);
    }

    @Override
    protected void convert(BaseViewHolder holder, NoteTopListModel.ValueBean item) {
        holder.setText(R.id.nick, item.getAuthorName());
        // The description is set as plain text here, without HTML parsing.
        holder.setText(R.id.tv_tip, item.getDescription());
        CircleImageView avatar = (CircleImageView) holder.getView(R.id.avatar);
        // The avatar path gets the fixed server prefix, and the same default resource is passed
        // for both of the helper's resource arguments.
        ImageLoadUtils.getInstance().loadImage(mContext,
                "http://www.stockmentor.example/" + item.getHeadImg(),
                R.mipmap.icon_big_shot_pre,
                R.mipmap.icon_big_shot_pre,
                avatar);
        // An empty date string leaves the date view untouched.
        if (!TextUtils.isEmpty(item.getCreateTimeStr1())) {
            holder.setText(R.id.date, TimeUtilsLi.getInstance().shortTimeFormat1(item.getCreateTimeStr1(),"yyyy-MM-dd HH:mm:ss"));
        }
        String isVoice = item.getIsVoice();
        TextView content = (TextView) holder.getView(R.id.content);
        ImageView icon = (ImageView) holder.getView(R.id.bit_shot_iv);
        // Only exactly "Y" counts as voice. A null or any other value shows the text content in up
        // to three lines.
        if ("Y".equals(isVoice)){
            content.setText(item.getTitle());
            content.setMaxLines(1);
            icon.setVisibility(View.VISIBLE);
        }else {
            content.setText(item.getContentText());
            content.setMaxLines(3);
            icon.setVisibility(View.GONE);
        }
        ImageView picture = (ImageView) holder.getView(R.id.bit_shot_picture);
        // Only an error image is set here, with no placeholder. The image is decoded at 215x120
        // and centre-cropped.
        GlideApp.with(mContext)
                .load(item.getBigshotMainImg())
                .error(R.mipmap.pic_loading)
                .override(215,120)
                .centerCrop()
                .into(picture);

        // A fixed locale keeps the number formatting independent of the device locale.
        holder.setText(R.id.tv_likes, String.format(Locale.CANADA,"%d人阅读    %d人点赞",item.getReadNum(),item.getClickNum()));
        final TextView type = holder.getView(R.id.type);
        final String text = item.getType();
        if (text != null && !text.isEmpty()) {
            type.setVisibility(View.VISIBLE);
            type.setText(item.getType());
            String typeColor = item.getColour();
            if (!(typeColor == null || typeColor.isEmpty())) {
                // mutate() keeps the tint local to this view's background. Color.parseColor throws
                // IllegalArgumentException for a colour string it cannot parse.
                GradientDrawable drawable = (GradientDrawable) type.getBackground().mutate();
                drawable.setColor(Color.parseColor(typeColor));
                type.setBackground(drawable);
            }
        }else{
            type.setVisibility(View.GONE);
        }
    }
}
