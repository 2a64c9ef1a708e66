/*
 * An adapter for item_train_category rows over TrainingListModel items whose convert binds
 * nothing, so each row shows the layout's default content.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.model.TrainingListModel;

public class TrainAdapter extends BaseQuickAdapter<TrainingListModel, BaseViewHolder> {

    public TrainAdapter() {
        super(R.layout.item_train_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainingListModel item) {
    }
}
