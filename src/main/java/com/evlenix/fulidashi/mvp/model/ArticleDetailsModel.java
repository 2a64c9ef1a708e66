/*
 * Holds a single article record, covering text, author, timing, banner placement, counters and
 * flags, on top of BaseResponse. Every member is a plain field behind a getter and setter, and
 * nothing is computed, validated or ordered. Two accessor pairs, isRead/setRead and
 * isIsRead/setIsRead, read and write the same IsRead field, so a change made through one pair is
 * seen through the other.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class ArticleDetailsModel extends BaseResponse {
    /**
     * AppUrl :
     * IsRead : false
     * Voice :
     * IsVoice : 0
     * Author : string
     * AuthorName : null
     * BannerId : string
     * BannerList : null
     * BannerName : string
     * ClickNum : 0
     * ContentText : string
     * CreateTime : string
     * CreateTimeStr1 : string
     * CreateTimeStr2 : string
     * EditMan : string
     * EditTime : string
     * Id : string
     * IsTop : string
     * IsUseCurrTime : null
     * IsValid : string
     * PageName : string
     * ParentBannerNo : string
     * Title : string
     */

    private String AppUrl;
    /**
     * Primitive, so an unset value reads false. Both accessor pairs further down go through this
     * one field.
     */
    private boolean IsRead;
    private String Voice;
    /**
     * Stored as a String although the sample lists a numeric 0. Any test on it is a text
     * comparison such as "0", not a number check.
     */
    private String IsVoice;
    private String Author;
    /**
     * Typed Object because the sample only shows null. Whatever is stored comes back as Object,
     * and a reader must check its runtime type before casting.
     */
    private Object AuthorName;
    private String BannerId;
    private Object BannerList;
    private String BannerName;
    /**
     * Primitive int that reads 0 until set, so a zero count cannot be told apart from one that was
     * never filled in.
     */
    private int ClickNum;
    private String ContentText;
    private String CreateTime;
    private String CreateTimeStr1;
    private String CreateTimeStr2;
    private String EditMan;
    private String EditTime;
    private String Id;
    /**
     * IsTop and IsValid are held as Strings, not booleans, so flag tests on them compare text.
     */
    private String IsTop;
    /**
     * Object for the same reason as AuthorName: its sample value is null.
     */
    private Object IsUseCurrTime;
    private String IsValid;
    private String PageName;
    private String ParentBannerNo;
    private String Title;

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    /**
     * Reads the same field as isIsRead below. After setRead(true), isIsRead() also returns true,
     * and the reverse holds as well.
     */
    public boolean isRead() {
        return IsRead;
    }

    public void setRead(boolean read) {
        IsRead = read;
    }

    public String getVoice() {
        return Voice;
    }

    public void setVoice(String voice) {
        Voice = voice;
    }

    public String getIsVoice() {
        return IsVoice;
    }

    public void setIsVoice(String isVoice) {
        IsVoice = isVoice;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public Object getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(Object authorName) {
        AuthorName = authorName;
    }

    public String getBannerId() {
        return BannerId;
    }

    public void setBannerId(String bannerId) {
        BannerId = bannerId;
    }

    public Object getBannerList() {
        return BannerList;
    }

    public void setBannerList(Object bannerList) {
        BannerList = bannerList;
    }

    public String getBannerName() {
        return BannerName;
    }

    public void setBannerName(String bannerName) {
        BannerName = bannerName;
    }

    public int getClickNum() {
        return ClickNum;
    }

    public void setClickNum(int clickNum) {
        ClickNum = clickNum;
    }

    public String getContentText() {
        return ContentText;
    }

    public void setContentText(String contentText) {
        ContentText = contentText;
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

    public String getCreateTimeStr2() {
        return CreateTimeStr2;
    }

    public void setCreateTimeStr2(String createTimeStr2) {
        CreateTimeStr2 = createTimeStr2;
    }

    public String getEditMan() {
        return EditMan;
    }

    public void setEditMan(String editMan) {
        EditMan = editMan;
    }

    public String getEditTime() {
        return EditTime;
    }

    public void setEditTime(String editTime) {
        EditTime = editTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * The second accessor pair over IsRead, with exactly the same effect as isRead/setRead above.
     */
    public boolean isIsRead() {
        return IsRead;
    }

    public void setIsRead(boolean isRead) {
        IsRead = isRead;
    }

    public String getIsTop() {
        return IsTop;
    }

    public void setIsTop(String isTop) {
        IsTop = isTop;
    }

    public Object getIsUseCurrTime() {
        return IsUseCurrTime;
    }

    public void setIsUseCurrTime(Object isUseCurrTime) {
        IsUseCurrTime = isUseCurrTime;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String isValid) {
        IsValid = isValid;
    }

    public String getPageName() {
        return PageName;
    }

    public void setPageName(String pageName) {
        PageName = pageName;
    }

    public String getParentBannerNo() {
        return ParentBannerNo;
    }

    public void setParentBannerNo(String parentBannerNo) {
        ParentBannerNo = parentBannerNo;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
