/*
 * Holds one page of comments on a note: key carries the paging counters and value carries the
 * comment entries. Both are stored and returned as the same references, with no copying or checks.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class NoteDetailCommentModel extends BaseResponse {

    /**
     * Paging metadata for the comment page. It is null until setKey is called.
     */
    private KeyBean key;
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
     * Stores the given list reference itself. The capitalised parameter Value is assigned to the
     * lowercase field value.
     */
    public void setValue(List<ValueBean> Value) {
        this.value = Value;
    }

    /**
     * Paging counters. The three ints read 0 when unset, and OrderBy holds any object or null.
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
     * One comment. Id, AskContent and CreateTimeStr1 are strings, while Name is typed Object and
     * may hold any value or null.
     */
    public static class ValueBean implements Serializable{

        private String Id;
        private String AskContent;
        private String CreateTimeStr1;
        private Object Name;

        public String getAskContent() {
            return AskContent;
        }

        public void setAskContent(String AskContent) {
            this.AskContent = AskContent;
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

        public Object getName() {
            return Name;
        }

        public void setName(Object Name) {
            this.Name = Name;
        }
    }
}
