/*
 * Binds recharge options from maps into item_recharge_money. One label joins the "QfMoney" text
 * and the "CommodityName" text, and a second shows the "Price" text after a ￥ sign.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.kotlin.util.TextUtil;

import java.util.Map;

public class RechargeAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {


    public RechargeAdapter() {
        super(R.layout.item_recharge_money);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {

        // The two values are joined with no separator, so any spacing must come from the data
        // itself.
        helper.setText(R.id.recharge_currency, TextUtil.INSTANCE.getTextToString(item.get("QfMoney")) + TextUtil.INSTANCE.getTextToString(item.get("CommodityName"))).setText(R.id.recharge_money, "￥" + TextUtil.INSTANCE.getTextToString(item.get("Price")));
    }
}
