/*
 * Holds one question-and-answer record on top of BaseResponse. It covers the question and who
 * asked it, the answerer's name, picture and position, two counters and two flags. No method
 * computes or validates anything, so each getter returns what the last setter stored, or the field
 * default if none ran. Unlike AskstockContentModel, here IsValid is a boolean and AnswerContent
 * and AnswerFlag are Object. Code that reads those fields therefore cannot be shared between the
 * two types without conversion.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class AskStockAwesomeModel extends BaseResponse {
    /**
     * AnswerContent : null
     * AnswerFlag : null
     * AnswerTime : null
     * AnswerWho : string
     * AskContent : string
     * AskUserId : string
     * ClickNum : 0
     * CreateTime : string
     * CreateTimeStr1 : string
     * CreateTimeStr2 : string
     * HeadImg : string
     * Id : string
     * IsLive : true
     * IsValid : true
     * Name : string
     * Position : string
     * ReadNum : 0
     * TeacherName : string
     * UserId : string
     */

    private Object AnswerContent;
    /**
     * AnswerFlag and AnswerTime are Object, like AnswerContent above, because their sample values
     * are null. A reader must check the runtime type of whatever was stored before casting it.
     */
    private Object AnswerFlag;
    private Object AnswerTime;
    private String AnswerWho;
    private String AskContent;
    private String AskUserId;
    /**
     * ClickNum and ReadNum are separate primitive counters. Each reads 0 until set, and nothing
     * here links one to the other.
     */
    private int ClickNum;
    private String CreateTime;
    private String CreateTimeStr1;
    private String CreateTimeStr2;
    private String HeadImg;
    private String Id;
    /**
     * Both flags are primitives, so an unset value reads false. Other models here hold flags of
     * the same name as Strings.
     */
    private boolean IsLive;
    private boolean IsValid;
    private String Name;
    private String Position;
    private int ReadNum;
    private String TeacherName;
    private String UserId;

    public Object getAnswerContent() {
        return AnswerContent;
    }

    public void setAnswerContent(Object answerContent) {
        AnswerContent = answerContent;
    }

    public Object getAnswerFlag() {
        return AnswerFlag;
    }

    public void setAnswerFlag(Object answerFlag) {
        AnswerFlag = answerFlag;
    }

    public Object getAnswerTime() {
        return AnswerTime;
    }

    public void setAnswerTime(Object answerTime) {
        AnswerTime = answerTime;
    }

    public String getAnswerWho() {
        return AnswerWho;
    }

    public void setAnswerWho(String answerWho) {
        AnswerWho = answerWho;
    }

    public String getAskContent() {
        return AskContent;
    }

    public void setAskContent(String askContent) {
        AskContent = askContent;
    }

    public String getAskUserId() {
        return AskUserId;
    }

    public void setAskUserId(String askUserId) {
        AskUserId = askUserId;
    }

    public int getClickNum() {
        return ClickNum;
    }

    public void setClickNum(int clickNum) {
        ClickNum = clickNum;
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

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * The accessor keeps the field's Is prefix, giving isIsLive rather than isLive, and the same
     * applies to isIsValid.
     */
    public boolean isIsLive() {
        return IsLive;
    }

    public void setIsLive(boolean isLive) {
        IsLive = isLive;
    }

    public boolean isIsValid() {
        return IsValid;
    }

    public void setIsValid(boolean isValid) {
        IsValid = isValid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public int getReadNum() {
        return ReadNum;
    }

    public void setReadNum(int readNum) {
        ReadNum = readNum;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
