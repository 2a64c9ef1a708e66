/*
 * Holds everything about one note in a single flat carrier that extends BaseResponse: its text and
 * metadata, author and image strings, counters, and several flags. Each accessor reads or writes
 * exactly one field directly. IsLive and IsRead each have two accessor pairs backed by the same
 * field, so a value written through either pair is visible through both.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class NoteDetailModel extends BaseResponse {

    private String Author;
    private String AuthorName;
    private String BannerId;
    private Object BannerList;
    /**
     * BannerName and PageName are typed Object here, whereas MessageDetailsModel types them as
     * String. Callers must check their type before treating them as text.
     */
    private Object BannerName;
    private String BigshotMainImg;
    /**
     * ClickNum and ReadNum below are independent int counters. Neither is derived from the other,
     * and both read 0 when unset.
     */
    private int ClickNum;
    private String ContentText;
    private String CreateTime;
    private String CreateTimeStr1;
    private String CreateTimeStr2;
    private String EditMan;
    private String Description;
    private String EditTime;
    private String HeadImg;
    private String Id;
    private boolean IsLive;
    private boolean IsRead;
    private String IsTop;
    private Object IsUseCurrTime;
    private String IsValid;
    private Object PageName;
    private String ParentBannerNo;
    private int ReadNum;
    private String Title;
    /**
     * IsReward and Paystatus are booleans, while IsPay and IsVoice are strings. None of these
     * fields is linked to another here, so setting one leaves the others unchanged.
     */
    private boolean IsReward;
    /**
     * QfMoney is an int, so it holds only whole numbers and reads 0 until it is set.
     */
    private int QfMoney;
    private boolean Paystatus;
    private String IsPay;
    /**
     * Voice is kept exactly as given. Nothing here checks it against IsVoice.
     */
    private String Voice;
    private String IsVoice;

    public String getIsVoice() {
        return IsVoice;
    }

    public void setIsVoice(String isVoice) {
        IsVoice = isVoice;
    }

    public String getVoice() {
        return Voice;
    }

    public void setVoice(String voice) {
        Voice = voice;
    }

    public String getIsPay() {
        return IsPay;
    }

    public void setIsPay(String isPay) {
        IsPay = isPay;
    }

    public boolean isPaystatus() {
        return Paystatus;
    }

    public void setPaystatus(boolean paystatus) {
        Paystatus = paystatus;
    }

    /**
     * Reads IsReward. This getter and its setter drop the Is prefix of the field name.
     */
    public boolean isReward() {
        return IsReward;
    }

    public void setReward(boolean reward) {
        IsReward = reward;
    }

    public int getQfMoney() {
        return QfMoney;
    }

    public void setQfMoney(int qfMoney) {
        QfMoney = qfMoney;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(String AuthorName) {
        this.AuthorName = AuthorName;
    }

    public String getBannerId() {
        return BannerId;
    }

    public void setBannerId(String BannerId) {
        this.BannerId = BannerId;
    }

    public Object getBannerList() {
        return BannerList;
    }

    public void setBannerList(Object BannerList) {
        this.BannerList = BannerList;
    }

    public Object getBannerName() {
        return BannerName;
    }

    public void setBannerName(Object BannerName) {
        this.BannerName = BannerName;
    }

    public String getBigshotMainImg() {
        return BigshotMainImg;
    }

    public void setBigshotMainImg(String BigshotMainImg) {
        this.BigshotMainImg = BigshotMainImg;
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

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String HeadImg) {
        this.HeadImg = HeadImg;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    /**
     * Reads the same IsLive field that isLive below returns.
     */
    public boolean isIsLive() {
        return IsLive;
    }

    public void setIsLive(boolean IsLive) {
        this.IsLive = IsLive;
    }

    /**
     * Reads the same IsRead field that isRead below returns.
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

    public int getReadNum() {
        return ReadNum;
    }

    public void setReadNum(int ReadNum) {
        this.ReadNum = ReadNum;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public boolean isLive() {
        return IsLive;
    }

    /**
     * Writes IsLive, the same field that setIsLive writes, so whichever of the two is called last
     * decides the value.
     */
    public void setLive(boolean live) {
        IsLive = live;
    }

    public boolean isRead() {
        return IsRead;
    }

    /**
     * Writes IsRead, the same field that setIsRead writes, so the later of the two calls wins.
     */
    public void setRead(boolean read) {
        IsRead = read;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }


}
