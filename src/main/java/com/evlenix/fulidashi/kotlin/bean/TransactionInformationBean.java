package com.evlenix.fulidashi.kotlin.bean;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.util.List;

/**
 * Trades of a followed product (GetTransactionInformationList); field names are the keys of its table columns.
 */
public class TransactionInformationBean extends BaseResponse {
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean {
        private String CreateTimeStr1;
        private String StockName;
        private String StockCode;
        private String Operation;
        private String TransactionPrice;
        private String Position;
    }
}
