/*
 * Holds a list result on top of BaseResponse as a KeyBean of list-level values and a list of
 * ValueBean entries. Each ValueBean carries a row kind in isTitle, which getItemType turns into 0
 * for a title entry or 1 for any other. The only constructor takes the kind and a date for
 * CreateTimeStr2, so both are fixed at creation, and the setters fill in or change the rest
 * afterwards.
 */
package com.evlenix.fulidashi.mvp.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class VideoPlayBackModel extends BaseResponse {



    private KeyBean key;
    /**
     * Entries in the order given; title and non-title entries share this one list, and nothing
     * here inserts title entries or orders them relative to the others.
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
     * Four independent list-level values, serializable only while the Object-typed OrderBy holds a
     * serializable value or null.
     */
    public static class KeyBean implements Serializable {

        private int CurrentPageIndex;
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
     * Implements MultiItemEntity so an adapter can ask each entry for its kind through
     * getItemType. Declaring the two-argument constructor removes Java's implicit no-argument one,
     * so any code creating a ValueBean must supply both a flag and a date.
     */
    public static class ValueBean implements Serializable, MultiItemEntity {
        // true for a date header row, false for a video row
        private boolean isTitle = false;

        public boolean isTitle() {
            return isTitle;
        }

        /**
         * Overloads the String setTitle further down: this boolean version changes the row kind,
         * not the Title text, so passing true makes getItemType return 0.
         */
        public void setTitle(boolean title) {
            isTitle = title;
        }

        /**
         * The isTitle field initializer runs first and sets false, then this body overwrites it.
         * CreateTimeStr2 has no initializer, so the date passed here stays even though the field
         * is declared further down. Example: new ValueBean(true, d) gives getItemType 0 and
         * getCreateTimeStr2 equal to d, with every other field null or 0.
         */
        public ValueBean(boolean isTitle,String date) {
            this.isTitle = isTitle;
            CreateTimeStr2=date;
        }

        /**
         * APPUrl, App_Url, IOSUrl and LinkUrl are four separate Strings with their own accessors;
         * setting one never fills another.
         */
        private String APPUrl;
        private String App_Url;
        private String Author;
        private String AuthorName;
        private String CreateTime;
        private String CreateTimeStr1;
        private String EditMan;
        private String EditTime;
        private String IOSUrl;
        private String Id;
        /**
         * Img, Quanxian, uu and vu are Object-typed, so readers must check or cast them, and
         * serializing a ValueBean fails if any of them holds a non-serializable object.
         */
        private Object Img;
        private String IsValid;
        private int LineNo;
        private String LinkUrl;
        private Object Quanxian;
        private String Teacher;
        private String Title;
        private String Type;
        private Object uu;
        private Object vu;
        private String CreateTimeStr2;

        public String getAPPUrl() {
            return APPUrl;
        }

        public void setAPPUrl(String APPUrl) {
            this.APPUrl = APPUrl;
        }

        public String getApp_Url() {
            return App_Url;
        }

        public void setApp_Url(String App_Url) {
            this.App_Url = App_Url;
        }

        public String getAuthor() {
            return Author;
        }

        public void setAuthor(String Author) {
            this.Author = Author;
        }

        public String getAuthorName() {
            return AuthorName;
        }

        public void setAuthorName(String AuthorName) {
            this.AuthorName = AuthorName;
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

        public String getIOSUrl() {
            return IOSUrl;
        }

        public void setIOSUrl(String IOSUrl) {
            this.IOSUrl = IOSUrl;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public Object getImg() {
            return Img;
        }

        public void setImg(Object Img) {
            this.Img = Img;
        }

        public String getIsValid() {
            return IsValid;
        }

        public void setIsValid(String IsValid) {
            this.IsValid = IsValid;
        }

        public int getLineNo() {
            return LineNo;
        }

        public void setLineNo(int LineNo) {
            this.LineNo = LineNo;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        public Object getQuanxian() {
            return Quanxian;
        }

        public void setQuanxian(Object Quanxian) {
            this.Quanxian = Quanxian;
        }

        public String getTeacher() {
            return Teacher;
        }

        public void setTeacher(String Teacher) {
            this.Teacher = Teacher;
        }

        public String getTitle() {
            return Title;
        }

        /**
         * Sets the Title text only; it leaves the isTitle row kind untouched.
         */
        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public Object getUu() {
            return uu;
        }

        public void setUu(Object uu) {
            this.uu = uu;
        }

        public Object getVu() {
            return vu;
        }

        public void setVu(Object vu) {
            this.vu = vu;
        }

        @Override
        public int getItemType() {
            // Maps the flag to a kind code, true to 0 and false to 1, so only those two values are
            // ever returned.
            return isTitle?0:1;
        }
    }
}
