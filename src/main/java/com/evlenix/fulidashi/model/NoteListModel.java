/*
 * Wraps a list response with a success flag, a permission flag, warning and exception texts, and a
 * Content payload held as one String. The accessors only store and return fields, so both booleans
 * read false until they are set.
 */
package com.evlenix.fulidashi.model;

import java.io.Serializable;

public class NoteListModel implements Serializable{

    /**
     * IsSuccess : true
     * Content : [{"key":{"TotalItemCount":13,"PageSize":5,"OrderBy":null,"CurrentPageIndex":3},"value":[{"CreateTimeStr1":"2017-03-11","ReadNum":1,"HeadImg":"/AppImage/airiduos/2017/03/10/13f19adcb79c495ab8b44427b0166c48.jpg","ClickNum":0,"IsRead":true,"Description":"12","Id":"2017031115190000102153101","BigshotMainImg":"","ContentText":"45"},{"CreateTimeStr1":"2017-03-11","ReadNum":2,"HeadImg":"/AppImage/airiduos/2017/02/24/bd57ff04fedb40599c29e2a4391d2684.jpg","ClickNum":0,"IsRead":true,"Description":"我在地球的南极点","Id":"2017031115180000102153030","BigshotMainImg":"","ContentText": "qwer"}]}]
     * IsPower : false
     * Warning : 警告
     * Exception : 无异常信息
     */

    private boolean IsSuccess;
    /**
     * Content is a String, although the sample shows an array of objects whose key and value parts
     * have the shape of NoteListSubModel's KeyBean and ValueBean. This class does not model that
     * structure.
     */
    private String Content;
    private boolean IsPower;
    /**
     * Warning and Exception are plain text; in the sample they carry messages, not a thrown
     * exception object.
     */
    private String Warning;
    private String Exception;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getException() {
        return Exception;
    }

    public void setException(String Exception) {
        this.Exception = Exception;
    }

    public boolean isIsPower() {
        return IsPower;
    }

    public void setIsPower(boolean IsPower) {
        this.IsPower = IsPower;
    }

    public String getWarning() {
        return Warning;
    }

    public void setWarning(String Warning) {
        this.Warning = Warning;
    }

}
