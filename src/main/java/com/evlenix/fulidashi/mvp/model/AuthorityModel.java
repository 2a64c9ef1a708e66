/*
 * Holds one banner entry together with a permission flag on top of BaseResponse. It is built from
 * plain fields with getters and setters that neither check nor derive anything.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class AuthorityModel extends BaseResponse{

    /**
     * App_Index :
     * BannerId :
     * BannerName :
     * ChildBannerCount : 0
     * Description : null
     * HasPermission : false
     * Img :
     */

    private String App_Index;
    private String BannerId;
    private String BannerName;
    /**
     * Primitive int, so a count that was never set reads 0.
     */
    private int ChildBannerCount;
    /**
     * Object because its sample value is null. Callers must check the runtime type of whatever was
     * stored before using it.
     */
    private Object Description;
    /**
     * Primitive boolean that reads false when never set. Any caller testing isHasPermission()
     * therefore treats a missing value the same as a refused one.
     */
    private boolean HasPermission;
    private String Img;

    public String getApp_Index() {
        return App_Index;
    }

    public void setApp_Index(String App_Index) {
        this.App_Index = App_Index;
    }

    public String getBannerId() {
        return BannerId;
    }

    public void setBannerId(String BannerId) {
        this.BannerId = BannerId;
    }

    public String getBannerName() {
        return BannerName;
    }

    public void setBannerName(String BannerName) {
        this.BannerName = BannerName;
    }

    public int getChildBannerCount() {
        return ChildBannerCount;
    }

    public void setChildBannerCount(int ChildBannerCount) {
        this.ChildBannerCount = ChildBannerCount;
    }

    public Object getDescription() {
        return Description;
    }

    public void setDescription(Object Description) {
        this.Description = Description;
    }

    public boolean isHasPermission() {
        return HasPermission;
    }

    public void setHasPermission(boolean HasPermission) {
        this.HasPermission = HasPermission;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }
}
