package com.evlenix.fulidashi.kotlin.bean;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class TransactionInformationBean extends BaseResponse {
    public static class ValueBean {
    }
}
