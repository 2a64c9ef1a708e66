/*
 * Holds one question-and-answer record with the same field names as AskStockAwesomeModel but
 * partly different types. AnswerContent, AnswerFlag, HeadImg and IsValid are Strings here, while
 * AnswerTime stays Object. Plain getters and setters store and return values without checks, and
 * no call order matters. The two classes share no type beyond BaseResponse, so code that reads
 * either one has to be written for each separately.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class AskstockContentModel extends BaseResponse{
    /**
     * AnswerContent :
     * AnswerFlag :
     * AnswerTime :
     * AnswerWho :
     * AskContent :
     * AskUserId :
     * ClickNum : 0
     * CreateTime :
     * CreateTimeStr1 :
     * CreateTimeStr2 :
     * HeadImg :
     * Id :
     * IsLive : true
     * IsValid :
     * Name :
     * Position :
     * ReadNum : 0
     * TeacherName :
     * UserId :
     */

    private String AnswerContent;
    private String AnswerFlag;
    /**
     * Object because the sample leaves it blank. A reader must check the runtime type of the
     * stored value before casting.
     */
    private Object AnswerTime;
    private String AnswerWho;
    private String AskContent;
    private String AskUserId;
    /**
     * ClickNum and ReadNum are primitive ints, so a value that was never set reads 0.
     */
    private int ClickNum;
    private String CreateTime;
    private String CreateTimeStr1;
    private String CreateTimeStr2;
    private String HeadImg;
    private String Id;
    /**
     * The only primitive boolean in this class, reading false until set. IsValid below is a String
     * and is tested as text.
     */
    private boolean IsLive;
    private String IsValid;
    private String Name;
    private String Position;
    private int ReadNum;
    private String TeacherName;
    private String UserId;

    public String getAnswerContent() {
        return AnswerContent;
    }

    public void setAnswerContent(String AnswerContent) {
        this.AnswerContent = AnswerContent;
    }

    public String getAnswerFlag() {
        return AnswerFlag;
    }

    public void setAnswerFlag(String AnswerFlag) {
        this.AnswerFlag = AnswerFlag;
    }

    public Object getAnswerTime() {
        return AnswerTime;
    }

    public void setAnswerTime(Object AnswerTime) {
        this.AnswerTime = AnswerTime;
    }

    public String getAnswerWho() {
        return AnswerWho;
    }

    public void setAnswerWho(String AnswerWho) {
        this.AnswerWho = AnswerWho;
    }

    public String getAskContent() {
        return AskContent;
    }

    public void setAskContent(String AskContent) {
        this.AskContent = AskContent;
    }

    public String getAskUserId() {
        return AskUserId;
    }

    public void setAskUserId(String AskUserId) {
        this.AskUserId = AskUserId;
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
     * The name keeps the field's Is prefix, as isIsLive, matching AskStockAwesomeModel so callers
     * use the same accessor name on both.
     */
    public boolean isIsLive() {
        return IsLive;
    }

    public void setIsLive(boolean IsLive) {
        this.IsLive = IsLive;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String IsValid) {
        this.IsValid = IsValid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public int getReadNum() {
        return ReadNum;
    }

    public void setReadNum(int ReadNum) {
        this.ReadNum = ReadNum;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String TeacherName) {
        this.TeacherName = TeacherName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }
}
