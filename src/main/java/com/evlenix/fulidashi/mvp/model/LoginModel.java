/*
 * Carries the fields of a login result on top of BaseResponse. Each field is stored and returned
 * exactly as given, with no checks or conversion.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class LoginModel extends BaseResponse {

    private String HeadImg;
    /**
     * EndTime and LatestLoginTime below are plain strings. Nothing here parses them or checks
     * their format.
     */
    private String EndTime;
    /**
     * IsRepeat is a primitive boolean, so it reads false until it is set.
     */
    private boolean IsRepeat;
    private String LatestLoginTime;
    /**
     * Money is an int, so it holds only whole numbers and reads 0 until it is set.
     */
    private int Money;
    private String Role;
    /**
     * RoleId is typed Object, unlike the String fields Role and RoleStr. Callers must check its
     * runtime type before using it.
     */
    private Object RoleId;
    private String RoleStr;
    private String UserID;
    private String UserName;

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public boolean isIsRepeat() {
        return IsRepeat;
    }

    public void setIsRepeat(boolean IsRepeat) {
        this.IsRepeat = IsRepeat;
    }

    public String getLatestLoginTime() {
        return LatestLoginTime;
    }

    public void setLatestLoginTime(String LatestLoginTime) {
        this.LatestLoginTime = LatestLoginTime;
    }

    public int getMoney() {
        return Money;
    }

    public void setMoney(int Money) {
        this.Money = Money;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String Role) {
        this.Role = Role;
    }

    public Object getRoleId() {
        return RoleId;
    }

    public void setRoleId(Object RoleId) {
        this.RoleId = RoleId;
    }

    public String getRoleStr() {
        return RoleStr;
    }

    public void setRoleStr(String RoleStr) {
        this.RoleStr = RoleStr;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
}
