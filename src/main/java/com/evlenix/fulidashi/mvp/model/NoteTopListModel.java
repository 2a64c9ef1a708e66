/*
 * Holds one page of notes for a list: key carries the paging counters and value carries one
 * ValueBean per note. Each ValueBean has a subset of the fields in NoteDetailModel, plus Type and
 * colour. Every accessor reads or writes one field directly. IsRead can be reached through two
 * accessor pairs that share the same field.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class NoteTopListModel extends BaseResponse {


    /**
     * Paging metadata for the list. It is null until setKey is called.
     */
    private KeyBean key;
    /**
     * The notes of this page. setValue keeps the caller's list reference rather than a copy.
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
     * Paging counters. The ints read 0 when unset, and OrderBy is an untyped Object.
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

        public void setOrderBy(Object orderBy) {
            OrderBy = orderBy;
        }
    }

    /**
     * One note in the list. IsPay is a boolean here, whereas NoteDetailModel keeps IsPay as a
     * string, so moving the value between the two needs a conversion.
     */
    public static class ValueBean implements Serializable{

        private String AuthorName;
        private String BigshotMainImg;
        /**
         * ClickNum and ReadNum are independent int counters, and each reads 0 until it is set.
         */
        private int ClickNum;
        private String ContentText;
        private String CreateTimeStr1;
        private String HeadImg;
        private String Id;
        private boolean IsRead;
        private int ReadNum;
        private String Title;
        private String Description;
        private boolean IsPay;
        private String Type;
        /**
         * colour is the only field in this class with a lowercase name. Its accessors are still
         * named getColour and setColour.
         */
        private String colour;
        /**
         * QfMoney is an int and reads 0 when unset.
         */
        private int QfMoney;
        private String Voice;
        private String IsVoice;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getIsVoice() {
            return IsVoice;
        }

        public void setIsVoice(String isVoice) {
            IsVoice = isVoice;
        }

        public String getVoice() {
            return Voice;
        }

        public void setVoice(String voice) {
            Voice = voice;
        }

        public int getQfMoney() {
            return QfMoney;
        }

        public void setQfMoney(int qfMoney) {
            QfMoney = qfMoney;
        }

        /**
         * Reads IsPay. The accessor names drop the field's Is prefix.
         */
        public boolean isPay() {
            return IsPay;
        }

        public void setPay(boolean pay) {
            IsPay = pay;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getColour() {
            return colour;
        }

        public void setColour(String colour) {
            this.colour = colour;
        }

        public String getAuthorName() {
            return AuthorName;
        }

        public void setAuthorName(String AuthorName) {
            this.AuthorName = AuthorName;
        }

        public String getBigshotMainImg() {
            return BigshotMainImg;
        }

        public void setBigshotMainImg(String BigshotMainImg) {
            this.BigshotMainImg = BigshotMainImg;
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

        /**
         * Reads the same IsRead field that isRead below returns.
         */
        public boolean isIsRead() {
            return IsRead;
        }

        public void setIsRead(boolean IsRead) {
            this.IsRead = IsRead;
        }
        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public boolean isRead() {
            return IsRead;
        }

        /**
         * Writes the same IsRead field as setIsRead, so the later of the two calls wins.
         */
        public void setRead(boolean read) {
            IsRead = read;
        }

        public int getReadNum() {
            return ReadNum;
        }

        public void setReadNum(int ReadNum) {
            this.ReadNum = ReadNum;
        }

    }
}
