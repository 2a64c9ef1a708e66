/*
 * Holds a list result on top of BaseResponse as a KeyBean of four list-level values plus a list of
 * ValueBean items, each a flat record of twenty fields. Both nested types implement Serializable,
 * so a whole KeyBean or ValueBean can be written with Java serialization, provided every
 * Object-typed field holds a serializable value at that moment. The accessors only store and
 * return references, with no checks, copies or derived values.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TeachAndTrainListModel extends BaseResponse {
 

        /**
         * Null until setKey runs, and replaced wholesale by each later setKey call.
         */
        private KeyBean key;
        /**
         * Items kept in supplied order; getValue returns this same list, so edits through it
         * change the model, and an empty list and null are separate cases.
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

        /**
         * Stores the caller's list itself, so any later change the caller makes to it is visible
         * through getValue.
         */
        public void setValue(List<ValueBean> value) {
            this.value = value;
        }

    /**
     * Four independent list-level values; serializing a KeyBean throws NotSerializableException if
     * the Object-typed OrderBy holds a non-serializable object.
     */
    public static class KeyBean implements Serializable{

        private int CurrentPageIndex;
        private Object OrderBy;
        private int PageSize;
        /**
         * No relation between TotalItemCount, PageSize and CurrentPageIndex is enforced; zero and
         * negative values are stored as given.
         */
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
     * One list item of twenty fields. It serializes as a whole only while AuthorName, BannerList,
     * IsTop and IsUseCurrTime, the Object-typed fields, hold serializable values or null.
     */
    public static class ValueBean implements Serializable{

        private String Author;
        private Object AuthorName;
        /**
         * BannerId here is a String, as are BannerName and ParentBannerNo, so they match by
         * content only through equals, never through ==.
         */
        private String BannerId;
        /**
         * BannerList is an Object with no element type, so readers must check and cast whatever it
         * holds.
         */
        private Object BannerList;
        private String BannerName;
        private int ClickNum;
        private String ContentText;
        private String CreateTime;
        private String CreateTimeStr1;
        private String CreateTimeStr2;
        private String EditMan;
        private String EditTime;
        private String Id;
        /**
         * The only primitive boolean here; it reads false until set. IsTop and IsUseCurrTime are
         * Objects and IsValid is a String, so none of those three has a fixed true or false form.
         */
        private boolean IsRead;
        private Object IsTop;
        private Object IsUseCurrTime;
        private String IsValid;
        private String PageName;
        private String ParentBannerNo;
        private String Title;

        public String getAuthor() {
            return Author;
        }

        public void setAuthor(String Author) {
            this.Author = Author;
        }

        public Object getAuthorName() {
            return AuthorName;
        }

        public void setAuthorName(Object AuthorName) {
            this.AuthorName = AuthorName;
        }

        public String getBannerId() {
            return BannerId;
        }

        public void setBannerId(String BannerId) {
            this.BannerId = BannerId;
        }

        public Object getBannerList() {
            return BannerList;
        }

        public void setBannerList(Object BannerList) {
            this.BannerList = BannerList;
        }

        public String getBannerName() {
            return BannerName;
        }

        public void setBannerName(String BannerName) {
            this.BannerName = BannerName;
        }

        public int getClickNum() {
            return ClickNum;
        }

        public void setClickNum(int ClickNum) {
            this.ClickNum = ClickNum;
        }

        public String getContentText() {
            return ContentText;
        }

        public void setContentText(String ContentText) {
            this.ContentText = ContentText;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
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

        public String getEditMan() {
            return EditMan;
        }

        public void setEditMan(String EditMan) {
            this.EditMan = EditMan;
        }

        public String getEditTime() {
            return EditTime;
        }

        public void setEditTime(String EditTime) {
            this.EditTime = EditTime;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        /**
         * Boolean getter with the is prefix added to the field name, giving isIsRead rather than
         * getIsRead.
         */
        public boolean isIsRead() {
            return IsRead;
        }

        public void setIsRead(boolean IsRead) {
            this.IsRead = IsRead;
        }

        public Object getIsTop() {
            return IsTop;
        }

        public void setIsTop(Object IsTop) {
            this.IsTop = IsTop;
        }

        public Object getIsUseCurrTime() {
            return IsUseCurrTime;
        }

        public void setIsUseCurrTime(Object IsUseCurrTime) {
            this.IsUseCurrTime = IsUseCurrTime;
        }

        public String getIsValid() {
            return IsValid;
        }

        public void setIsValid(String IsValid) {
            this.IsValid = IsValid;
        }

        public String getPageName() {
            return PageName;
        }

        public void setPageName(String PageName) {
            this.PageName = PageName;
        }

        public String getParentBannerNo() {
            return ParentBannerNo;
        }

        public void setParentBannerNo(String ParentBannerNo) {
            this.ParentBannerNo = ParentBannerNo;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
