/*
 * Carries an Id and a boolean IsValid on top of BaseResponse. IsValid reads false until it is set,
 * unlike the string IsValid in the message and note models.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class ProductValidModel extends BaseResponse {

    private String Id;
    private boolean IsValid;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public boolean isIsValid() {
        return IsValid;
    }

    public void setIsValid(boolean isValid) {
        IsValid = isValid;
    }
}
