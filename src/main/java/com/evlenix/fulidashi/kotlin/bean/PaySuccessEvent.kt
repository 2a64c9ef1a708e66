package com.evlenix.fulidashi.kotlin.bean

/**
 * 支付结果
 */
data class PaySuccessEvent(val isSuccess: Boolean, val errCode: Int)
