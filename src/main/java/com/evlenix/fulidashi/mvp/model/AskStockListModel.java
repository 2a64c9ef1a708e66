/*
 * Carries one page of question rows: key holds the paging counts and value holds the rows for that
 * page. Both nested types declare Serializable, so a KeyBean or a single ValueBean can go through
 * Java serialization on its own. The outer class does not declare it here. Getters hand back the
 * stored object and list directly, so changes made through them alter this instance.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class AskStockListModel extends BaseResponse{

    /**
     * key : {"CurrentPageIndex":0,"PageSize":0,"TotalItemCount":0,"OrderBy":null}
     * value : [{"IsPay":"","IsVoice":"","Voice":"","AnswerContent":"","AskContent":"","CreateTimeStr1":"","HeadImg":null,"Id":"","Name":"","Position":"","TeacherName":""}]
     */

    private KeyBean key;
    /**
     * Null until setValue runs, so a caller iterating the rows must check for null first.
     */
    private List<ValueBean> value;

    public KeyBean getKey() {
        return key;
    }

    public void setKey(KeyBean key) {
        this.key = key;
    }

    /**
     * Returns the stored list itself, not a copy. The caller and this object share one list, so
     * adding or removing rows through it changes this model.
     */
    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    /**
     * Paging data. All three counts are primitive ints that read 0 when never set, so a
     * TotalItemCount of 0 cannot distinguish an empty result from one that was never filled in.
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
         * Object because its sample value is null. Its actual type is not fixed by this class.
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
     * One question row. Every field except HeadImg is a String, so flags such as IsPay and IsVoice
     * are tested by comparing text rather than as booleans.
     */
    public static class ValueBean implements Serializable{
        /**
         * IsPay :
         * IsVoice :
         * Voice :
         * AnswerContent :
         * AskContent :
         * CreateTimeStr1 :
         * HeadImg : null
         * Id :
         * Name :
         * Position :
         * TeacherName :
         */

        private String IsPay;
        private String IsVoice;
        private String Voice;
        private String AnswerContent;
        private String AskContent;
        private String CreateTimeStr1;
        /**
         * Object here, while the field with the same name is a String in AskStockAwesomeModel and
         * AskstockContentModel. Copying a picture value between these types needs a type check or
         * conversion.
         */
        private Object HeadImg;
        private String Id;
        private String Name;
        private String Position;
        private String TeacherName;

        public String getIsPay() {
            return IsPay;
        }

        public void setIsPay(String IsPay) {
            this.IsPay = IsPay;
        }

        public String getIsVoice() {
            return IsVoice;
        }

        public void setIsVoice(String IsVoice) {
            this.IsVoice = IsVoice;
        }

        public String getVoice() {
            return Voice;
        }

        public void setVoice(String Voice) {
            this.Voice = Voice;
        }

        public String getAnswerContent() {
            return AnswerContent;
        }

        public void setAnswerContent(String AnswerContent) {
            this.AnswerContent = AnswerContent;
        }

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

        public Object getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(Object HeadImg) {
            this.HeadImg = HeadImg;
        }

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

        public String getPosition() {
            return Position;
        }

        public void setPosition(String Position) {
            this.Position = Position;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public void setTeacherName(String TeacherName) {
            this.TeacherName = TeacherName;
        }
    }
}
