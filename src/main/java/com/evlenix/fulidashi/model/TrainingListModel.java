/*
 * Holds one list entry on top of BaseResponse: the seven keys of the sample record plus
 * UpgradeApp_Img and three flags that the sample lacks. Every setter stores its argument unchanged
 * and every getter returns it. Booleans that are never set read false.
 */
package com.evlenix.fulidashi.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

public class TrainingListModel extends BaseResponse {

    /**
     * App_Index : /AppImage/airiduos/2016/09/19/6048d846d6084c609766e3137f18e199.jpg
     * BannerId : 20160628111000001060000004
     * BannerName : 名师问答
     * ChildBannerCount : 6
     * Description : 我们的投顾有什么故事
     * HasPermission : true
     * Img : /AppImage/airiduos/2016/09/19/303d7b711b1f44998504a0e31bac0cba.jpg
     */

    private String App_Index;
    private String BannerId;
    private String BannerName;
    /**
     * ChildBannerCount is a stored number, not a count taken here, so nothing checks it against
     * any list; the sample gives 6.
     */
    private int ChildBannerCount;
    private String Description;
    private boolean HasPermission;
    private String Img;
    /**
     * UpgradeApp_Img is absent from the sample record; like Img and App_Index it holds a path
     * string as given.
     */
    private String UpgradeApp_Img;
    private boolean Proposal;
    /**
     * The explicit false matches the default a boolean field gets anyway, so every new instance
     * starts with is451Course false, just as Proposal and Researchcenter do.
     */
    private boolean is451Course = false;
    private boolean Researchcenter;

    public boolean isResearchcenter() {
        return Researchcenter;
    }

    public void setResearchcenter(boolean researchcenter) {
        Researchcenter = researchcenter;
    }

    /**
     * The getter is named isIs451Course because the field name already starts with is.
     */
    public boolean isIs451Course() {
        return is451Course;
    }

    public void setIs451Course(boolean is451Course) {
        this.is451Course = is451Course;
    }

    public boolean isProposal() {
        return Proposal;
    }

    public void setProposal(boolean proposal) {
        Proposal = proposal;
    }

    public String getUpgradeApp_Img() {
        return UpgradeApp_Img;
    }

    public void setUpgradeApp_Img(String upgradeApp_Img) {
        UpgradeApp_Img = upgradeApp_Img;
    }

    public String getApp_Index() {
        return App_Index;
    }

    public void setApp_Index(String App_Index) {
        this.App_Index = App_Index;
    }

    public String getBannerId() {
        return BannerId;
    }

    public void setBannerId(String BannerId) {
        this.BannerId = BannerId;
    }

    public String getBannerName() {
        return BannerName;
    }

    public void setBannerName(String BannerName) {
        this.BannerName = BannerName;
    }

    public int getChildBannerCount() {
        return ChildBannerCount;
    }

    public void setChildBannerCount(int ChildBannerCount) {
        this.ChildBannerCount = ChildBannerCount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public boolean isHasPermission() {
        return HasPermission;
    }

    public void setHasPermission(boolean HasPermission) {
        this.HasPermission = HasPermission;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }
}
