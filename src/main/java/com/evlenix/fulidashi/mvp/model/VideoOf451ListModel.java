/*
 * Holds a list result on top of BaseResponse as a Serializable KeyBean of four list-level values
 * and a list of Serializable ValueBean items with seven String fields each. The accessors store
 * and return references as given, with no checks or copies.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class VideoOf451ListModel extends BaseResponse{

private KeyBean key;
/**
 * getValue returns this same reference, so callers' edits change the model; the field is null
 * until setValue runs.
 */
private List<ValueBean> value;

public KeyBean getKey() {
    return key;
}

public void setKey(KeyBean key) {
    this.key = key;
}

public List<ValueBean> getValue() {
    return value;
}

public void setValue(List<ValueBean> value) {
    this.value = value;
}

public static class KeyBean  implements Serializable{

    private int CurrentPageIndex;
    /**
     * OrderBy is the one Object field in this key, so serializing a KeyBean fails with
     * NotSerializableException if it holds a non-serializable object.
     */
    private Object OrderBy;
    private int PageSize;
    private int TotalItemCount;

    public int getCurrentPageIndex() {
        return CurrentPageIndex;
    }

    public void setCurrentPageIndex(int CurrentPageIndex) {
        this.CurrentPageIndex = CurrentPageIndex;
    }

    public Object getOrderBy() {
        return OrderBy;
    }

    public void setOrderBy(Object OrderBy) {
        this.OrderBy = OrderBy;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getTotalItemCount() {
        return TotalItemCount;
    }

    public void setTotalItemCount(int TotalItemCount) {
        this.TotalItemCount = TotalItemCount;
    }
}

/**
 * All seven fields are Strings, including uu and vu, so every value serializes without trouble.
 * Each field reads null until its setter runs, and none is checked for format or emptiness.
 */
public static class ValueBean implements Serializable{

    private String AppUrl;
    private String CreateTimeStr1;
    private String CreateTimeStr2;
    private String Id;
    private String VideoTitle;
    private String uu;
    private String vu;

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String AppUrl) {
        this.AppUrl = AppUrl;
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

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getVideoTitle() {
        return VideoTitle;
    }

    public void setVideoTitle(String VideoTitle) {
        this.VideoTitle = VideoTitle;
    }

    /**
     * Returns uu as a String directly, so callers need no cast.
     */
    public String getUu() {
        return uu;
    }

    public void setUu(String uu) {
        this.uu = uu;
    }

    public String getVu() {
        return vu;
    }

    public void setVu(String vu) {
        this.vu = vu;
    }
}
}
