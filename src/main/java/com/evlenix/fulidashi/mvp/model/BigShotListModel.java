/*
 * Carries one page of person entries: key holds the paging counts and value holds the entries.
 * Each entry has identity, descriptive text, audit fields and an IsAskingstock flag. Both nested
 * types declare Serializable, so a single entry or the paging data can go through Java
 * serialization on its own. KeyBean here has the same fields as AskStockListModel.KeyBean but is a
 * separate class, so a value of one cannot be assigned to the other. Getters return the stored
 * object and list directly, so changes through them alter this instance.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class BigShotListModel extends BaseResponse {
    /**
     * key : {"CurrentPageIndex":0,"PageSize":0,"TotalItemCount":0,"OrderBy":null}
     * value : [{"Number":"string","CreateMan":"string","CreateManName":null,"CreateTime":"string","Description":"string","EditMan":"string","EditManName":null,"EditTime":"string","HeadImg":"string","Id":"string","IsChecked":null,"IsValid":"string","LineNo":0,"Name":"string","NotShowTeacherID":null,"Resume":"string","IsAskingstock":true}]
     */

    private KeyBean key;
    /**
     * Null until setValue runs. The list passed in is stored as is and shared with the caller
     * rather than copied.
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
     * Paging data whose counts are primitive ints that read 0 when never set. A zero
     * TotalItemCount therefore looks the same as a missing one.
     */
    public static class KeyBean implements Serializable {
        /**
         * CurrentPageIndex : 0
         * PageSize : 0
         * TotalItemCount : 0
         * OrderBy : null
         */

        private int CurrentPageIndex;
        private int PageSize;
        private int TotalItemCount;
        /**
         * Object because its sample value is null. Its actual type is not fixed here.
         */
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
     * One entry. The audit fields come in pairs, CreateMan with CreateManName and EditMan with
     * EditManName. The name half of each pair is Object because its sample is null, so it must be
     * type-checked before use as text.
     */
    public static class ValueBean implements Serializable {
        /**
         * Number : string
         * CreateMan : string
         * CreateManName : null
         * CreateTime : string
         * Description : string
         * EditMan : string
         * EditManName : null
         * EditTime : string
         * HeadImg : string
         * Id : string
         * IsChecked : null
         * IsValid : string
         * LineNo : 0
         * Name : string
         * NotShowTeacherID : null
         * Resume : string
         * IsAskingstock : true
         */
        private String Number;
        private String CreateMan;
        private Object CreateManName;
        private String CreateTime;
        private String Description;
        private String EditMan;
        private Object EditManName;
        private String EditTime;
        private String HeadImg;
        private String Id;
        /**
         * IsChecked and NotShowTeacherID are Object for the same reason, and IsValid is a String.
         * None of these flags is a boolean, and each needs its own type or text test.
         */
        private Object IsChecked;
        private String IsValid;
        /**
         * Primitive int that reads 0 until set. Nothing here keeps it unique or ordered across
         * entries.
         */
        private int LineNo;
        private String Name;
        private Object NotShowTeacherID;
        private String Resume;
        /**
         * The only primitive boolean in the entry, reading false when never set.
         */
        private boolean IsAskingstock;

        public String getNumber() {
            return Number;
        }

        public void setNumber(String number) {
            Number = number;
        }

        public String getCreateMan() {
            return CreateMan;
        }

        public void setCreateMan(String CreateMan) {
            this.CreateMan = CreateMan;
        }

        public Object getCreateManName() {
            return CreateManName;
        }

        public void setCreateManName(Object CreateManName) {
            this.CreateManName = CreateManName;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getEditMan() {
            return EditMan;
        }

        public void setEditMan(String EditMan) {
            this.EditMan = EditMan;
        }

        public Object getEditManName() {
            return EditManName;
        }

        public void setEditManName(Object EditManName) {
            this.EditManName = EditManName;
        }

        public String getEditTime() {
            return EditTime;
        }

        public void setEditTime(String EditTime) {
            this.EditTime = EditTime;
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

        public Object getIsChecked() {
            return IsChecked;
        }

        public void setIsChecked(Object IsChecked) {
            this.IsChecked = IsChecked;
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

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public Object getNotShowTeacherID() {
            return NotShowTeacherID;
        }

        public void setNotShowTeacherID(Object NotShowTeacherID) {
            this.NotShowTeacherID = NotShowTeacherID;
        }

        public String getResume() {
            return Resume;
        }

        public void setResume(String Resume) {
            this.Resume = Resume;
        }

        /**
         * These accessors drop the Is prefix, as isAskingstock/setAskingstock, unlike the isIs...
         * names used elsewhere, yet they still read and write IsAskingstock.
         */
        public boolean isAskingstock() {
            return IsAskingstock;
        }

        public void setAskingstock(boolean askingstock) {
            IsAskingstock = askingstock;
        }
    }
}
