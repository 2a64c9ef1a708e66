/*
 * Binds map-based rows into item_product_tracking, converting the "Title" and "CreateTimeStr1"
 * entries to text with TextUtil.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.kotlin.util.TextUtil;

import java.util.Map;

public class ProductTrackingAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    public ProductTrackingAdapter() {
        super(R.layout.item_product_tracking);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {

        // The views are addressed by raw resource ids instead of R constants, so these ids must
        // match views in the item layout.
        helper.setText(2131297162, TextUtil.INSTANCE.getTextToString(item.get("Title")))
                .setText(2131297161, TextUtil.INSTANCE.getTextToString(item.get("CreateTimeStr1")));
    }
}
