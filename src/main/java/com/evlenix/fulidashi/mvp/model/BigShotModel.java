/*
 * Holds a response envelope made of a success flag, an Exception value and a Content. The Content
 * carries a paging KeyBean and a list of ValueBean records. Callers fill it through the setters
 * and read it through the getters, and no method computes, validates or copies anything. Each
 * getter therefore returns exactly the value or reference last stored. All three types implement
 * Serializable so the whole tree can go through Java object serialization together, which only
 * succeeds when every value reachable from it is serializable too.
 */
package com.evlenix.fulidashi.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a member changes that value, and bytes written before the change then fail
 * to read back with InvalidClassException.
 */
public class BigShotModel implements Serializable {

    /**
     * Defaults to false, so isIsSuccess reports false until setIsSuccess(true) is called.
     */
    private boolean IsSuccess;

    private boolean IsPower;

    private String Warning;

    /**
     * Null until setContent is called, so a caller chaining getContent().getValue() must check for
     * null at both steps.
     */
    private Content content;

    /**
     * Typed as Object, so it accepts any value. When the model is serialized, this value must
     * itself be Serializable or writing throws NotSerializableException.
     */
    private Object Exception;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        // The this. prefix is required because the parameter shadows the field. Without it, the
        // assignment would write the parameter to itself and the field would stay false.
        this.IsSuccess = IsSuccess;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content Content) {
        this.content = Content;
    }

    public Object getException() {
        return Exception;
    }

    public void setException(Object Exception) {
        this.Exception = Exception;
    }

    /**
     * Static nested type, so it can be created without an enclosing BigShotModel. Its ValueBean is
     * a different type from the ValueBean nested in the list models of this package, despite the
     * same simple name.
     */
    public static class Content implements Serializable {

        private KeyBean key;
        /**
         * Null, not an empty list, until setValue is called. The list is stored by reference, so
         * later changes the caller makes through that same list show up here.
         */
        private List<ValueBean> value;

        public List<ValueBean> getValue() {
            return value;
        }

        public void setValue(List<ValueBean> value) {
            this.value = value;
        }

        /**
         * No relation between the paging numbers is enforced. For example, PageSize 10,
         * CurrentPageIndex 3 and TotalItemCount 25 are kept exactly as set, with no page count or
         * bounds derived.
         */
        public static class KeyBean implements Serializable {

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

        public static class ValueBean implements Serializable {

            private String Id;
            private String Name;
            private String Resume;
            private String Description;
            private String HeadImg;
            /**
             * IsChecked, CreateManName, EditManName and NotShowTeacherID are Object-typed, so
             * their getters return Object and callers must check the runtime type before casting.
             */
            private Object IsChecked;
            private String CreateMan;
            private Object CreateManName;
            /**
             * Times are kept as plain Strings and nothing here parses or checks their format.
             */
            private String CreateTime;
            private String EditMan;
            private Object EditManName;
            private String EditTime;
            /**
             * IsValid is stored as a String rather than a boolean and is returned unchanged.
             */
            private String IsValid;
            private int LineNo;
            private Object NotShowTeacherID;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getResume() {
                return Resume;
            }

            public void setResume(String Resume) {
                this.Resume = Resume;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public String getHeadImg() {
                return HeadImg;
            }

            public void setHeadImg(String HeadImg) {
                this.HeadImg = HeadImg;
            }

            public Object getIsChecked() {
                return IsChecked;
            }

            public void setIsChecked(Object IsChecked) {
                this.IsChecked = IsChecked;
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

            public Object getNotShowTeacherID() {
                return NotShowTeacherID;
            }

            public void setNotShowTeacherID(Object NotShowTeacherID) {
                this.NotShowTeacherID = NotShowTeacherID;
            }
        }
    }
}
