/*
 * Holds one page of entries: key has the paging numbers and value has a list of ValueBean records.
 * Each record carries an ask content string, a click count, a time string, an id, a live flag, a
 * public marker, a Money amount and an image string. The class extends BaseResponse. Getters
 * return what the setters stored, with no validation or copying. The live flag can be read and
 * written through two different accessor pairs.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.util.List;

public class CommentAskListModel extends BaseResponse{

    /**
     * Null until setKey is called.
     */
    private KeyBean key;
    /**
     * Null, not an empty list, until setValue runs, and stored by reference.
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
     * Paging numbers start at 0 and are kept exactly as set, with no count or range derived from
     * them.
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

        private String AskContent;
        private int ClickNum;
        private String CreateTimeStr1;
        private String Id;
        private boolean IsLive;
        private String IsPublic;
        /**
         * Money is a long, so values above the int maximum of 2147483647 fit. Moving it into an
         * int, such as BookAskListModel's Money, needs an explicit narrowing cast that can lose
         * the high bits.
         */
        private long Money;
        private String Name;

        /**
         * HeadImg sits apart from the other fields but is held and returned the same way.
         */
        private String HeadImg;

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String headImg) {
            HeadImg = headImg;
        }

        public String getAskContent() {
            return AskContent;
        }

        public void setAskContent(String AskContent) {
            this.AskContent = AskContent;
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

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        /**
         * isIsLive/setIsLive and isLive/setLive both read and write the same IsLive field, so a
         * value set through either pair is seen by both getters.
         */
        public boolean isIsLive() {
            return IsLive;
        }

        public void setIsLive(boolean IsLive) {
            this.IsLive = IsLive;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public boolean isLive() {
            return IsLive;
        }

        public void setLive(boolean live) {
            // Assigns without this. because the parameter live differs from the field name IsLive.
            IsLive = live;
        }

        public long getMoney() {
            return Money;
        }

        public void setMoney(long money) {
            // Assigns without this. because the parameter money differs in case from the field
            // Money.
            Money = money;
        }

        public String getIsPublic() {
            return IsPublic;
        }

        public void setIsPublic(String isPublic) {
            // IsPublic is a String, not a boolean; the parameter isPublic differs in case from the
            // field, so no this. is needed.
            IsPublic = isPublic;
        }
    }
}
