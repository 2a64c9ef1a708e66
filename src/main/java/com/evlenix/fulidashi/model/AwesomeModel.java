/*
 * Holds one record on top of BaseResponse as a plain bean, with one private field and a get/set
 * pair for each key of the sample record above, plus EditMan and Author, which that sample lacks.
 * Nothing is computed or checked: each setter stores its argument as given, null included, and
 * each getter returns the stored value. Keys whose sample value is null are typed Object, so they
 * accept any value and readers must cast. The rest use String, int or boolean.
 */
package com.evlenix.fulidashi.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

/**
 * 牛卡
 */
public class AwesomeModel extends BaseResponse {

    /**
     * ClickNum : 2
     * PageName : null
     * Id : 2016062811100000105002
     * IsUseCurrTime : null
     * IsValid : null
     * HeadImg : null
     * EditTime : null
     * IsTop : null
     * CreateTimeStr1 : null
     * Title : null
     * CreateTimeStr2 : null
     * AuthorName : null
     * IsLive : false
     * ReadNum : 119590
     * BigshotMainImg : /AppImage/airiduos/2017/02/21/26b15d68bfca4c10b9fd924cdabd87a0.jpg
     * BannerName : null
     * CreateTime : null
     * BannerList : null
     * ContentText : null
     * ParentBannerNo : 2016062811100000105
     * BannerId : 20160628111000001050000001
     * IsRead : false
     */


    private int ClickNum;
    /**
     * Typed Object, like the other keys whose sample value is null, so any object can be stored
     * here and a caller must cast what getPageName returns.
     */
    private Object PageName;
    /**
     * The sample Id has 22 digits, more than the 19 a long can hold, so of the shown types only a
     * String keeps it whole.
     */
    private String Id;
    private Object IsUseCurrTime;
    private Object IsValid;
    private Object HeadImg;
    private Object EditTime;
    /**
     * EditMan and Author have no key in the sample record and stay null until set.
     */
    private String EditMan;
    private Object IsTop;
    private Object CreateTimeStr1;
    private Object Title;
    private Object CreateTimeStr2;
    private Object AuthorName;
    /**
     * IsLive is a primitive boolean, so it reads false until set and can never hold null, unlike
     * the Object fields around it.
     */
    private boolean IsLive;
    /**
     * An int counter; the sample ReadNum of 119590 fits, but a count above 2147483647 would not.
     */
    private int ReadNum;
    private String Author;
    /**
     * Typed Object even though the sample gives a path string, so a caller that needs text must
     * cast or call toString on what getBigshotMainImg returns.
     */
    private Object BigshotMainImg;
    private Object BannerName;
    private Object CreateTime;
    private Object BannerList;
    private Object ContentText;
    private String ParentBannerNo;
    /**
     * The sample BannerId has 26 digits, beyond a long's 19, which is why it stays a String like
     * Id and ParentBannerNo.
     */
    private String BannerId;
    private boolean IsRead;

    public int getClickNum() {
        return ClickNum;
    }

    public void setClickNum(int ClickNum) {
        this.ClickNum = ClickNum;
    }

    public Object getPageName() {
        return PageName;
    }

    public void setPageName(Object PageName) {
        this.PageName = PageName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public Object getIsUseCurrTime() {
        return IsUseCurrTime;
    }

    public void setIsUseCurrTime(Object IsUseCurrTime) {
        this.IsUseCurrTime = IsUseCurrTime;
    }

    public Object getIsValid() {
        return IsValid;
    }

    public void setIsValid(Object IsValid) {
        this.IsValid = IsValid;
    }

    public Object getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(Object HeadImg) {
        this.HeadImg = HeadImg;
    }

    public Object getEditTime() {
        return EditTime;
    }

    public void setEditTime(Object EditTime) {
        this.EditTime = EditTime;
    }

    public String getEditMan() {
        return EditMan;
    }

    public void setEditMan(String EditMan) {
        this.EditMan = EditMan;
    }

    public Object getIsTop() {
        return IsTop;
    }

    public void setIsTop(Object IsTop) {
        this.IsTop = IsTop;
    }

    public Object getCreateTimeStr1() {
        return CreateTimeStr1;
    }

    public void setCreateTimeStr1(Object CreateTimeStr1) {
        this.CreateTimeStr1 = CreateTimeStr1;
    }

    public Object getTitle() {
        return Title;
    }

    public void setTitle(Object Title) {
        this.Title = Title;
    }

    public Object getCreateTimeStr2() {
        return CreateTimeStr2;
    }

    public void setCreateTimeStr2(Object CreateTimeStr2) {
        this.CreateTimeStr2 = CreateTimeStr2;
    }

    public Object getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(Object AuthorName) {
        this.AuthorName = AuthorName;
    }

    /**
     * The name is isIsLive because the field already starts with Is, so code looking for isLive
     * will not find it.
     */
    public boolean isIsLive() {
        return IsLive;
    }

    public void setIsLive(boolean IsLive) {
        this.IsLive = IsLive;
    }

    public int getReadNum() {
        return ReadNum;
    }

    public void setReadNum(int ReadNum) {
        this.ReadNum = ReadNum;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public Object getBigshotMainImg() {
        return BigshotMainImg;
    }

    public void setBigshotMainImg(Object BigshotMainImg) {
        this.BigshotMainImg = BigshotMainImg;
    }

    public Object getBannerName() {
        return BannerName;
    }

    public void setBannerName(Object BannerName) {
        this.BannerName = BannerName;
    }

    public Object getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Object CreateTime) {
        this.CreateTime = CreateTime;
    }

    public Object getBannerList() {
        return BannerList;
    }

    public void setBannerList(Object BannerList) {
        this.BannerList = BannerList;
    }

    public Object getContentText() {
        return ContentText;
    }

    public void setContentText(Object ContentText) {
        this.ContentText = ContentText;
    }

    public String getParentBannerNo() {
        return ParentBannerNo;
    }

    public void setParentBannerNo(String ParentBannerNo) {
        this.ParentBannerNo = ParentBannerNo;
    }

    public String getBannerId() {
        return BannerId;
    }

    public void setBannerId(String BannerId) {
        this.BannerId = BannerId;
    }

    /**
     * Named isIsRead for the same reason as isIsLive, and it returns the IsRead field unchanged.
     */
    public boolean isIsRead() {
        return IsRead;
    }

    public void setIsRead(boolean IsRead) {
        this.IsRead = IsRead;
    }
}
