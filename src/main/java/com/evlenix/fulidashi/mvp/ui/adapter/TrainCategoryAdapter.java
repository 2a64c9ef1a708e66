/*
 * Binds training categories into item_train_category: the banner name as the title, the
 * description as the tip, and an image loaded with Glide from getUpgradeApp_Img.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.model.TrainingListModel;

public class TrainCategoryAdapter extends BaseQuickAdapter<TrainingListModel, BaseViewHolder> {

    public TrainCategoryAdapter() {
        super(R.layout.item_train_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainingListModel item) {

        helper.setText(R.id.tv_title, item.getBannerName()).setText(R.id.tv_tip, item.getDescription());

        ImageView image = helper.getView(R.id.image);

        // pic_loading shows while the image loads and again if the load fails; the error and
        // placeholder are set before into starts the request.
        GlideApp.with(mContext).load(item.getUpgradeApp_Img())
                .error(com.evlenix.fulidashi.R.mipmap.pic_loading)
                .placeholder(com.evlenix.fulidashi.R.mipmap.pic_loading)
                .into(image);
    }
}
