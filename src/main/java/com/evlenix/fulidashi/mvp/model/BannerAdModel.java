/*
 * Holds one banner advert record on top of BaseResponse: an image and a target link, a read flag,
 * a platform number and timestamps. Accessors appear in alphabetical order rather than field
 * order. None of them checks or converts a value, so each getter returns exactly what its setter
 * stored.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class BannerAdModel extends BaseResponse{
    /**
     * RWeb : 0
     * RUrl :
     * IsRead : false
     * AppSystem : 0
     * ImgUrl :
     * ID :
     * CreateTime :
     * CreateTimeStr1 :
     * AuthorName : null
     * EdieTime :
     */

    private int RWeb;
    private String RUrl;
    /**
     * Primitive boolean, false until set, accessed through isIsRead/setIsRead.
     */
    private boolean IsRead;
    /**
     * RWeb and AppSystem are plain ints that are only passed through. Nothing here restricts them
     * to the 0 shown in the sample, so readers must cope with any number.
     */
    private int AppSystem;
    private String ImgUrl;
    private String ID;
    private String CreateTime;
    private String CreateTimeStr1;
    /**
     * Object because its sample value is null. Its runtime type must be checked before casting.
     */
    private Object AuthorName;
    /**
     * Kept as a String like CreateTime; no time parsing or formatting happens in this class.
     */
    private String EdieTime;

    public int getAppSystem() {
        return AppSystem;
    }

    public void setAppSystem(int appSystem) {
        AppSystem = appSystem;
    }

    public Object getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(Object authorName) {
        AuthorName = authorName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateTimeStr1() {
        return CreateTimeStr1;
    }

    public void setCreateTimeStr1(String createTimeStr1) {
        CreateTimeStr1 = createTimeStr1;
    }

    public String getEdieTime() {
        return EdieTime;
    }

    public void setEdieTime(String edieTime) {
        EdieTime = edieTime;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public boolean isIsRead() {
        return IsRead;
    }

    public void setIsRead(boolean isRead) {
        IsRead = isRead;
    }

    public String getRUrl() {
        return RUrl;
    }

    public void setRUrl(String RUrl) {
        this.RUrl = RUrl;
    }

    public int getRWeb() {
        return RWeb;
    }

    public void setRWeb(int RWeb) {
        this.RWeb = RWeb;
    }
}
