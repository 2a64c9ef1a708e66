/*
 * Declares no members of its own, so it carries only what BaseResponse provides.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class ProductPriceModel extends BaseResponse {




}
