/*
 * Declares a BaseResponse subtype that adds no fields or methods of its own.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class ResetPasswordModel extends BaseResponse{
}
