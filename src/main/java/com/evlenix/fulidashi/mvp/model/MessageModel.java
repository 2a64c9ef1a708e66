/*
 * Holds one page of messages: key carries the paging counters and value carries one ValueBean per
 * message. The class adds these two fields to BaseResponse. Its accessors store and return
 * references directly, without copying or checking.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class MessageModel extends BaseResponse {


    /**
     * Paging metadata for the page. It is null until setKey is called.
     */
    private KeyBean key;
    /**
     * The messages of this page. setValue keeps the caller's list reference, so changes to that
     * list remain visible here.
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
     * Paging counters. The ints read 0 when unset, and OrderBy is an untyped Object that reads
     * null unless assigned.
     */
    public static class KeyBean implements Serializable{

        private int CurrentPageIndex;
        private int PageSize;
        private int TotalItemCount;
        private Object OrderBy;

        public int getCurrentPageIndex() {
            return CurrentPageIndex;
        }

        public void setCurrentPageIndex(int CurrentPageIndex) {
            this.CurrentPageIndex = CurrentPageIndex;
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

        public Object getOrderBy() {
            return OrderBy;
        }

        public void setOrderBy(Object OrderBy) {
            this.OrderBy = OrderBy;
        }
    }

    /**
     * One message entry. It has the same seven fields as LatestReleaseModel.ValueBean, but it is a
     * separate type, so a list of one cannot be assigned where a list of the other is expected.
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

        public void setBannerId(String BannerId) {
            this.BannerId = BannerId;
        }

        public String getBannerName() {
            return BannerName;
        }

        public void setBannerName(String BannerName) {
            this.BannerName = BannerName;
        }

        public String getContentText() {
            return ContentText;
        }

        public void setContentText(String ContentText) {
            this.ContentText = ContentText;
        }

        public String getCreateTimeStr1() {
            return CreateTimeStr1;
        }

        public void setCreateTimeStr1(String CreateTimeStr1) {
            this.CreateTimeStr1 = CreateTimeStr1;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        /**
         * Reads IsRead, which is false when it was never set. The doubled Is follows the field
         * name.
         */
        public boolean isIsRead() {
            return IsRead;
        }

        public void setIsRead(boolean IsRead) {
            this.IsRead = IsRead;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
