/*
 * Models one page of a note list: key carries the paging numbers and value carries the items on
 * that page. KeyBean is a static nested class and can be built on its own. ValueBean is an inner
 * class, so each ValueBean belongs to an enclosing NoteListSubModel and is created as outer.new
 * ValueBean(). All three classes are Serializable, and every accessor only stores or returns its
 * field, with no checks.
 */
package com.evlenix.fulidashi.model;

import java.io.Serializable;
import java.util.List;

public class NoteListSubModel extends BaseModel implements Serializable {

    /**
     * TotalItemCount : 13
     * PageSize : 5
     * OrderBy : null
     * CurrentPageIndex : 3
     */

    private KeyBean key;
    /**
     * CreateTimeStr1 : 2017-03-11
     * ReadNum : 1
     * HeadImg : /AppImage/airiduos/2017/03/10/13f19adcb79c495ab8b44427b0166c48.jpg
     * ClickNum : 0
     * IsRead : true
     * Description : 12
     * Id : 2017031115190000102153101
     * BigshotMainImg :
     * ContentText : 45
     */

    private List<ValueBean> value;

    /**
     * Returns the stored KeyBean, which is null until setKey is called.
     */
    public KeyBean getKey() {
        return key;
    }

    public void setKey(KeyBean key) {
        this.key = key;
    }

    /**
     * Returns the field's own list rather than a copy, so changes made through it show up in this
     * object. The list is null until setValue is called.
     */
    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    /**
     * Paging data. In the sample, 13 items at 5 per page fill 3 pages holding 5, 5 and 3 items,
     * and CurrentPageIndex is 3. OrderBy is Object because the sample gives null.
     */
    public static class KeyBean implements Serializable{
        private int TotalItemCount;
        private int PageSize;
        private Object OrderBy;
        private int CurrentPageIndex;

        public int getTotalItemCount() {
            return TotalItemCount;
        }

        public void setTotalItemCount(int TotalItemCount) {
            this.TotalItemCount = TotalItemCount;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public Object getOrderBy() {
            return OrderBy;
        }

        public void setOrderBy(Object OrderBy) {
            this.OrderBy = OrderBy;
        }

        public int getCurrentPageIndex() {
            return CurrentPageIndex;
        }

        public void setCurrentPageIndex(int CurrentPageIndex) {
            this.CurrentPageIndex = CurrentPageIndex;
        }
    }

    /**
     * Being non-static, each instance holds a hidden reference to its NoteListSubModel. A
     * ValueBean cannot be created without one, and Java serialization writes that enclosing object
     * along with it.
     */
    public class ValueBean extends BaseModel implements Serializable{
        /**
         * CreateTimeStr1 holds the date as text exactly as stored, and nothing here parses it.
         */
        private String CreateTimeStr1;
        private int ReadNum;
        private String HeadImg;
        private String AuthorName;
        private int ClickNum;
        private boolean IsRead;
        private String Description;
        private String Id;
        private String BigshotMainImg;
        private String ContentText;
        private String Title;
        private String IsPay;

        // 股市直播的字段
        private String IsVoice;
        private String Voice;
        private String Type;
        /**
         * Unlike its neighbours, this field name starts in lower case, and its accessors are
         * getColour and setColour.
         */
        private String colour;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        /**
         * IsPay and IsVoice are Strings rather than booleans, so callers compare text instead of
         * testing a flag.
         */
        public String getIsPay() {
            return IsPay;
        }

        public void setIsPay(String isPay) {
            IsPay = isPay;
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

        public void setAuthorName(String authorName) {
            AuthorName = authorName;
        }

        public String getBigshotMainImg() {
            return BigshotMainImg;
        }

        public void setBigshotMainImg(String bigshotMainImg) {
            BigshotMainImg = bigshotMainImg;
        }

        public int getClickNum() {
            return ClickNum;
        }

        public void setClickNum(int clickNum) {
            ClickNum = clickNum;
        }

        public String getCreateTimeStr1() {
            return CreateTimeStr1;
        }

        public void setCreateTimeStr1(String createTimeStr1) {
            CreateTimeStr1 = createTimeStr1;
        }

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String headImg) {
            HeadImg = headImg;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        /**
         * isIsRead/setIsRead and isRead/setRead both read and write the same IsRead field, so
         * either pair sees changes made through the other.
         */
        public boolean isIsRead() {
            return IsRead;
        }

        public void setIsRead(boolean isRead) {
            IsRead = isRead;
        }

        public String getContentText() {
            return ContentText;
        }

        public void setContentText(String contentText) {
            ContentText = contentText;
        }

        public boolean isRead() {
            return IsRead;
        }

        public void setRead(boolean read) {
            IsRead = read;
        }

        public int getReadNum() {
            return ReadNum;
        }

        public void setReadNum(int readNum) {
            ReadNum = readNum;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }
    }
}
