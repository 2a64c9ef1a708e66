/*
 * Holds one page of entries: key has the paging numbers and value has a list of ValueBean records.
 * Each record carries a content string, a click count, a time string, an image string, an id, a
 * live flag, a public marker and a Money amount. Setters store and getters return each value
 * unchanged, with no checks or copies.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.util.List;

/**
 * Extends BaseResponse and declares its own nested KeyBean and ValueBean. When several models are
 * used in one place, these names must be qualified with BookAskListModel.
 */
public class BookAskListModel extends BaseResponse{

    private KeyBean key;
    /**
     * Null until setValue runs, and stored by reference rather than copied.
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
     * Int fields read 0 until set. Nothing checks that CurrentPageIndex stays within the pages
     * that TotalItemCount and PageSize imply.
     */
    public static class KeyBean {

        private Object OrderBy;
        private int PageSize;
        private int CurrentPageIndex;
        private int TotalItemCount;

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

        public int getCurrentPageIndex() {
            return CurrentPageIndex;
        }

        public void setCurrentPageIndex(int CurrentPageIndex) {
            this.CurrentPageIndex = CurrentPageIndex;
        }

        public int getTotalItemCount() {
            return TotalItemCount;
        }

        public void setTotalItemCount(int TotalItemCount) {
            this.TotalItemCount = TotalItemCount;
        }
    }

    public static class ValueBean {

        /**
         * BookContent is a plain String held and returned as given.
         */
        private String BookContent;
        private int ClickNum;
        private String CreateTimeStr1;
        private String HeadImg;
        private String Id;
        /**
         * IsLive is a primitive boolean read through isIsLive, so it is false until set. IsPublic
         * is a String and is returned unchanged.
         */
        private boolean IsLive;
        private String IsPublic;
        /**
         * Money is an int here, capped at 2147483647, whereas CommentAskListModel stores Money as
         * a long.
         */
        private int Money;
        private String Name;

        public String getBookContent() {
            return BookContent;
        }

        public void setBookContent(String BookContent) {
            this.BookContent = BookContent;
        }

        public int getClickNum() {
            return ClickNum;
        }

        public void setClickNum(int ClickNum) {
            this.ClickNum = ClickNum;
        }

        public String getCreateTimeStr1() {
            return CreateTimeStr1;
        }

        public void setCreateTimeStr1(String CreateTimeStr1) {
            this.CreateTimeStr1 = CreateTimeStr1;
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

        public boolean isIsLive() {
            return IsLive;
        }

        public void setIsLive(boolean IsLive) {
            this.IsLive = IsLive;
        }

        public String getIsPublic() {
            return IsPublic;
        }

        public void setIsPublic(String IsPublic) {
            this.IsPublic = IsPublic;
        }

        public int getMoney() {
            return Money;
        }

        public void setMoney(int Money) {
            this.Money = Money;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
