/*
 * Holds the full record of one message as a flat carrier that extends BaseResponse. Each accessor
 * reads or writes exactly one field. Nothing is validated, derived or copied, so a caller gets
 * back exactly the reference or value that was last set.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class MessageDetailsModel extends BaseResponse {

    private String Author;
    /**
     * AuthorName, BannerList and IsUseCurrTime are typed Object. Their content and runtime type
     * are whatever was assigned, and they read null otherwise.
     */
    private Object AuthorName;
    private String BannerId;
    private Object BannerList;
    private String BannerName;
    /**
     * ClickNum is an int and reads 0 when it is unset.
     */
    private int ClickNum;
    private String ContentText;
    /**
     * CreateTime, CreateTimeStr1 and CreateTimeStr2 are three independent strings. None of them is
     * parsed here or derived from another, so each must be set on its own.
     */
    private String CreateTime;
    private String CreateTimeStr1;
    private String CreateTimeStr2;
    private String EditMan;
    private String EditTime;
    private String Id;
    /**
     * IsRead is a boolean, but IsTop and IsValid below are strings. Callers compare those two as
     * text rather than testing them as flags.
     */
    private boolean IsRead;
    private String IsTop;
    private Object IsUseCurrTime;
    private String IsValid;
    private String PageName;
    private String ParentBannerNo;
    private String Title;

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

    public String getBannerId() {
        return BannerId;
    }

    public void setBannerId(String BannerId) {
        this.BannerId = BannerId;
    }

    /**
     * Returns the stored object unchanged. Callers must cast it to whatever type was placed there.
     */
    public Object getBannerList() {
        return BannerList;
    }

    public void setBannerList(Object BannerList) {
        this.BannerList = BannerList;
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

    public String getContentText() {
        return ContentText;
    }

    public void setContentText(String ContentText) {
        this.ContentText = ContentText;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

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

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    /**
     * The getter name keeps the doubled Is from the field IsRead.
     */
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

    public String getPageName() {
        return PageName;
    }

    public void setPageName(String PageName) {
        this.PageName = PageName;
    }

    public String getParentBannerNo() {
        return ParentBannerNo;
    }

    public void setParentBannerNo(String ParentBannerNo) {
        this.ParentBannerNo = ParentBannerNo;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
