package com.evlenix.fulidashi.kotlin.bean;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.util.List;

/**
 * Positions of a followed product (GetPositionInformationList); field names are the keys of its table columns.
 */
public class PositionInformationBean extends BaseResponse {
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean {
        private String StockName;
        private String PositionCost;
        private String Position;
        private String ClosingPrice;
        private String Dryk;
        private String Ljyk;
    }
}
