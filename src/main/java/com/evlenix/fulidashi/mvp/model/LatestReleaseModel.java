/*
 * Holds one page of release entries: key carries the paging counters and value carries the list of
 * entries, each held in a ValueBean. The class adds only these two fields to what BaseResponse
 * provides. Nothing is computed or checked here. Each getter returns the stored reference, and
 * each setter replaces it.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class LatestReleaseModel extends BaseResponse {


    /**
     * Paging metadata for this page. It stays null until setKey is called.
     */
    private KeyBean key;
    /**
     * The entries of this page, in the order they were set. setValue stores the caller's list
     * reference itself, so later changes the caller makes to that list show through getValue.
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

    /**
     * Paging figures for the page. The three counters are ints and read 0 if never set. OrderBy is
     * typed Object and stays null unless it is assigned.
     */
    public static class KeyBean implements Serializable{

        private int CurrentPageIndex;
        private int PageSize;
        private int TotalItemCount;
        private Object OrderBy;

        public int getCurrentPageIndex() {
            return CurrentPageIndex;
        }

        public void setCurrentPageIndex(int currentPageIndex) {
            CurrentPageIndex = currentPageIndex;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int pageSize) {
            PageSize = pageSize;
        }

        public int getTotalItemCount() {
            return TotalItemCount;
        }

        public void setTotalItemCount(int totalItemCount) {
            TotalItemCount = totalItemCount;
        }

        public Object getOrderBy() {
            return OrderBy;
        }

        public void setOrderBy(Object OrderBy) {
            this.OrderBy = OrderBy;
        }
    }

    /**
     * One entry in the page. IsRead is a primitive boolean, so it reads false when never set. The
     * string fields read null until they are set.
     */
    public static class ValueBean implements Serializable{

        private String Id;
        private String BannerId;
        private String BannerName;
        private String ContentText;
        private String CreateTimeStr1;
        private boolean IsRead;
        private String Title;


        public String getBannerId() {
            return BannerId;
        }

        public void setBannerId(String bannerId) {
            BannerId = bannerId;
        }

        public String getBannerName() {
            return BannerName;
        }

        public void setBannerName(String bannerName) {
            BannerName = bannerName;
        }

        public String getContentText() {
            return ContentText;
        }

        public void setContentText(String contentText) {
            ContentText = contentText;
        }

        public String getCreateTimeStr1() {
            return CreateTimeStr1;
        }

        public void setCreateTimeStr1(String createTimeStr1) {
            CreateTimeStr1 = createTimeStr1;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        /**
         * The doubled Is in the getter name comes from the field name IsRead.
         */
        public boolean isIsRead() {
            return IsRead;
        }

        public void setIsRead(boolean isRead) {
            IsRead = isRead;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }
    }
}
