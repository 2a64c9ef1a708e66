/*
 * Holds the details of one released item as flat fields on the response object itself, rather than
 * inside a key/value pair as the list models do. The fields cover identity, title, author, body
 * text, banner data, a click count, flags and time strings. The class extends BaseResponse.
 * Setters store and getters return each value unchanged, with no parsing or validation.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class LatestReleaseDetailsModel extends BaseResponse{

    /**
     * CreateTimeStr1, CreateTimeStr2 and CreateTime are independent Strings; nothing derives one
     * from another.
     */
    private String CreateTimeStr1;
    private String CreateTimeStr2;
    private String Id;
    private String Title;
    private String Author;
    /**
     * AuthorName is Object while Author is a String, so the two are read with different types and
     * callers must check AuthorName's runtime type.
     */
    private Object AuthorName;
    /**
     * ContentText is kept as a single String and returned exactly as stored.
     */
    private String ContentText;
    /**
     * BannerId is a String here, while BigShotVideoListModel keeps its BannerId as an int, so
     * comparing the two needs a conversion.
     */
    private String BannerId;
    private String BannerName;
    /**
     * ClickNum is an int that reads 0 until setClickNum runs.
     */
    private int ClickNum;
    private String CreateTime;
    private String EditMan;
    private String EditTime;
    /**
     * IsRead is a primitive boolean read through isIsRead, so it is false until set. IsTop and
     * IsValid are Strings, and IsUseCurrTime is an Object.
     */
    private boolean IsRead;
    private String IsTop;
    private Object IsUseCurrTime;
    private String IsValid;
    private Object PageName;
    /**
     * ParentBannerNo is a String held independently of BannerId and BannerName.
     */
    private String ParentBannerNo;
    /**
     * BannerList is typed as Object rather than as a List. Code using getBannerList must check the
     * runtime type before treating it as a collection.
     */
    private Object BannerList;

    public String getCreateTimeStr1() {
        return CreateTimeStr1;
    }

    public void setCreateTimeStr1(String CreateTimeStr1) {
        this.CreateTimeStr1 = CreateTimeStr1;
    }

    public String getCreateTimeStr2() {
        return CreateTimeStr2;
    }

    public void setCreateTimeStr2(String CreateTimeStr2) {
        this.CreateTimeStr2 = CreateTimeStr2;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public Object getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(Object AuthorName) {
        this.AuthorName = AuthorName;
    }

    public String getContentText() {
        return ContentText;
    }

    public void setContentText(String ContentText) {
        this.ContentText = ContentText;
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

    public int getClickNum() {
        return ClickNum;
    }

    public void setClickNum(int ClickNum) {
        this.ClickNum = ClickNum;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getEditMan() {
        return EditMan;
    }

    public void setEditMan(String EditMan) {
        this.EditMan = EditMan;
    }

    public String getEditTime() {
        return EditTime;
    }

    public void setEditTime(String EditTime) {
        this.EditTime = EditTime;
    }

    public boolean isIsRead() {
        return IsRead;
    }

    public void setIsRead(boolean IsRead) {
        this.IsRead = IsRead;
    }

    public String getIsTop() {
        return IsTop;
    }

    public void setIsTop(String IsTop) {
        this.IsTop = IsTop;
    }

    public Object getIsUseCurrTime() {
        return IsUseCurrTime;
    }

    public void setIsUseCurrTime(Object IsUseCurrTime) {
        this.IsUseCurrTime = IsUseCurrTime;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String IsValid) {
        this.IsValid = IsValid;
    }

    public Object getPageName() {
        return PageName;
    }

    public void setPageName(Object PageName) {
        this.PageName = PageName;
    }

    public String getParentBannerNo() {
        return ParentBannerNo;
    }

    public void setParentBannerNo(String ParentBannerNo) {
        this.ParentBannerNo = ParentBannerNo;
    }

    public Object getBannerList() {
        return BannerList;
    }

    public void setBannerList(Object BannerList) {
        this.BannerList = BannerList;
    }
}
