/*
 * Carries only the inherited BaseResponse envelope fields and declares none of its own.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class RechargeOrderModel extends BaseResponse {
}
