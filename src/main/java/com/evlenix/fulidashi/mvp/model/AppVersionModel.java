/*
 * Holds one version record on top of whatever BaseResponse carries. Each member is a plain field
 * with a getter and setter that store and return the value unchanged, with no checks and no
 * required call order.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class AppVersionModel extends BaseResponse{

    /**
     * VersionCode : string
     * VersionName : string
     * VersionUrl : string
     * VersionDescription : string
     * IsForceUpdate : true
     * VersionCode2 : 0
     */

    private String VersionCode;
    private String VersionName;
    private String VersionUrl;
    private String VersionDescription;
    /**
     * A primitive boolean, so a record whose setter never ran reads as false rather than null.
     */
    private boolean IsForceUpdate;
    /**
     * Kept as an int beside the String VersionCode, and nothing here keeps the two in step.
     * Numeric ordering needs this one, because the String form compares as text, where "10" sorts
     * before "9".
     */
    private int VersionCode2;

    public String getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(String VersionCode) {
        this.VersionCode = VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }

    public String getVersionUrl() {
        return VersionUrl;
    }

    public void setVersionUrl(String VersionUrl) {
        this.VersionUrl = VersionUrl;
    }

    public String getVersionDescription() {
        return VersionDescription;
    }

    public void setVersionDescription(String VersionDescription) {
        this.VersionDescription = VersionDescription;
    }

    public boolean isIsForceUpdate() {
        return IsForceUpdate;
    }

    public void setIsForceUpdate(boolean IsForceUpdate) {
        this.IsForceUpdate = IsForceUpdate;
    }

    public int getVersionCode2() {
        return VersionCode2;
    }

    public void setVersionCode2(int VersionCode2) {
        this.VersionCode2 = VersionCode2;
    }
}
