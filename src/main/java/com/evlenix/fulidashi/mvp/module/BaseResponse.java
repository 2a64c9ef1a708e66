/*
 * Serializable holder for a server reply: a success flag, a content string, exception and warning
 * texts and a second flag, IsPower, each reachable through a plain getter and setter.
 */
package com.evlenix.fulidashi.mvp.module;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    private boolean IsSuccess;

    private String Content;

    private String Exception;

    private boolean IsPower;

    private String Warning;

    public boolean isSuccess() {
        return IsSuccess;
    }

    /**
     * Accessors drop the "Is" prefix of the boolean fields, so IsSuccess is read with isSuccess()
     * and written with setSuccess().
     */
    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getException() {
        return Exception;
    }

    public void setException(String exception) {
        Exception = exception;
    }

    public boolean isPower() {
        return IsPower;
    }

    public void setPower(boolean power) {
        IsPower = power;
    }

    public String getWarning() {
        return Warning;
    }

    public void setWarning(String warning) {
        Warning = warning;
    }
}
