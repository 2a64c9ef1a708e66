/*
 * Holds one page of video entries: key carries the paging numbers and value carries a list of
 * ValueBean records. Each record is a flat set of ids, titles, urls, counters, flags and time
 * strings. The class extends BaseResponse, so an instance is also a BaseResponse. Getters return
 * exactly what the setters stored, and nothing is validated, derived or copied. Unlike
 * BigShotModel, none of its types implement Serializable.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.util.List;

public class BigShotVideoListModel extends BaseResponse{

    /**
     * Null until setKey is called.
     */
    private KeyBean key;
    /**
     * Null, not an empty list, until setValue is called, so code iterating it must check for null
     * first. The list is stored by reference, not copied.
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
     * Its int fields start at 0, so a KeyBean that is created but never filled reads PageSize 0,
     * CurrentPageIndex 0 and TotalItemCount 0. No page count or range check is derived from these
     * numbers.
     */
    public static class KeyBean {

        /**
         * OrderBy is Object-typed, so callers must check its runtime type before using it as
         * anything specific.
         */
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

    /**
     * This ValueBean is unrelated to the ValueBean types nested in the other models here. Code
     * that uses several of them in one place must qualify the name with the outer class.
     */
    public static class ValueBean {

        /**
         * Amount and PreferentialAmount are ints, so they hold whole numbers only and read 0 until
         * set.
         */
        private int Amount;
        private String AppUrl;
        private int BannerId;
        /**
         * BannerName, Discount, DiscountPrice, EditManName, GetParentVideo, LearninTime,
         * OrderTime, PackageName, ParentVideoTitle, SearchFree, Time, uu and vu are Object-typed.
         * Their getters return Object, so callers must check the runtime type before casting.
         */
        private Object BannerName;
        private String BrightPoints;
        /**
         * ClickNum, CommentCount, NotesCount, Praise, QuestionAnswerCount and QuestionCount are
         * ints that read 0 until their setters run. Nothing here increments or bounds them.
         */
        private int ClickNum;
        private int CommentCount;
        private String CreateMan;
        /**
         * CreateManName is a String here, whereas EditManName below and CreateManName in
         * BigShotModel are Object, so the same-named values need different handling.
         */
        private String CreateManName;
        private String CreateTime;
        /**
         * CreateTimeStr1 and CreateTimeStr2 are separate Strings beside CreateTime. Nothing
         * derives one from another, so each must be set on its own.
         */
        private String CreateTimeStr1;
        private String CreateTimeStr2;
        private String Description;
        private Object Discount;
        private Object DiscountPrice;
        private String EditMan;
        private Object EditManName;
        private String EditTime;
        private String Explain;
        private String FreeVideoUrl;
        private Object GetParentVideo;
        /**
         * GuHallNPlay is a primitive boolean, so it reads false until set and can never be null.
         */
        private boolean GuHallNPlay;
        private String HomePageImg;
        private String Id;
        private String Img;
        private String IsDisplay;
        private String IsValid;
        private Object LearninTime;
        /**
         * LearningDay is an int and PlayTime below is an int too; both default to 0, which the
         * getters cannot tell apart from a stored 0.
         */
        private int LearningDay;
        private String LimitVideoUrl;
        private int LineNo;
        private int NotesCount;
        private Object OrderTime;
        private String PackageId;
        private Object PackageName;
        private int ParentBannerId;
        /**
         * ParentId is a String while ParentBannerId above is an int, so comparing parent ids and
         * banner ids needs different code.
         */
        private String ParentId;
        private Object ParentVideoTitle;
        private int PlayTime;
        private int Praise;
        private int PreferentialAmount;
        private int QuestionAnswerCount;
        private int QuestionCount;
        private Object SearchFree;
        private String SecuritiesInstitutionsId;
        private String SecuritiesInstitutionsName;
        /**
         * SequenceNum and SonVideoNum are ints defaulting to 0. Nothing here ties SonVideoNum to
         * the size of any list.
         */
        private int SequenceNum;
        private int SonVideoNum;
        private String Teacher;
        private String TeacherName;
        private Object Time;
        private String Type;
        private String VideoTitle;
        private String VideoUrl;
        private String VisitCode;
        private Object uu;
        private Object vu;

        /**
         * HeadImg is declared apart from the main field block, but it is held and returned the
         * same way as the others.
         */
        private String HeadImg;

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String headImg) {
            // The assignment works without this. because the parameter headImg differs in case
            // from the field HeadImg.
            HeadImg = headImg;
        }

        public int getAmount() {
            return Amount;
        }

        public void setAmount(int Amount) {
            this.Amount = Amount;
        }

        public String getAppUrl() {
            return AppUrl;
        }

        public void setAppUrl(String AppUrl) {
            this.AppUrl = AppUrl;
        }

        public int getBannerId() {
            return BannerId;
        }

        public void setBannerId(int BannerId) {
            this.BannerId = BannerId;
        }

        public Object getBannerName() {
            return BannerName;
        }

        public void setBannerName(Object BannerName) {
            this.BannerName = BannerName;
        }

        public String getBrightPoints() {
            return BrightPoints;
        }

        public void setBrightPoints(String BrightPoints) {
            this.BrightPoints = BrightPoints;
        }

        public int getClickNum() {
            return ClickNum;
        }

        public void setClickNum(int ClickNum) {
            this.ClickNum = ClickNum;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int CommentCount) {
            this.CommentCount = CommentCount;
        }

        public String getCreateMan() {
            return CreateMan;
        }

        public void setCreateMan(String CreateMan) {
            this.CreateMan = CreateMan;
        }

        /**
         * Returns String here, unlike BigShotModel's Object-typed CreateManName.
         */
        public String getCreateManName() {
            return CreateManName;
        }

        public void setCreateManName(String CreateManName) {
            this.CreateManName = CreateManName;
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

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public Object getDiscount() {
            return Discount;
        }

        public void setDiscount(Object Discount) {
            this.Discount = Discount;
        }

        public Object getDiscountPrice() {
            return DiscountPrice;
        }

        public void setDiscountPrice(Object DiscountPrice) {
            this.DiscountPrice = DiscountPrice;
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

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String Explain) {
            this.Explain = Explain;
        }

        public String getFreeVideoUrl() {
            return FreeVideoUrl;
        }

        public void setFreeVideoUrl(String FreeVideoUrl) {
            this.FreeVideoUrl = FreeVideoUrl;
        }

        public Object getGetParentVideo() {
            return GetParentVideo;
        }

        public void setGetParentVideo(Object GetParentVideo) {
            this.GetParentVideo = GetParentVideo;
        }

        public boolean isGuHallNPlay() {
            return GuHallNPlay;
        }

        public void setGuHallNPlay(boolean GuHallNPlay) {
            this.GuHallNPlay = GuHallNPlay;
        }

        public String getHomePageImg() {
            return HomePageImg;
        }

        public void setHomePageImg(String HomePageImg) {
            this.HomePageImg = HomePageImg;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public String getIsDisplay() {
            return IsDisplay;
        }

        public void setIsDisplay(String IsDisplay) {
            this.IsDisplay = IsDisplay;
        }

        public String getIsValid() {
            return IsValid;
        }

        public void setIsValid(String IsValid) {
            this.IsValid = IsValid;
        }

        public Object getLearninTime() {
            return LearninTime;
        }

        public void setLearninTime(Object Learning) {
            // The parameter is named Learning, so it does not shadow LearninTime. The value is
            // still stored in LearninTime and read back by getLearninTime.
            this.LearninTime = Learning;
        }

        public int getLearningDay() {
            return LearningDay;
        }

        public void setLearningDay(int LearningDay) {
            this.LearningDay = LearningDay;
        }

        public String getLimitVideoUrl() {
            return LimitVideoUrl;
        }

        public void setLimitVideoUrl(String LimitVideoUrl) {
            this.LimitVideoUrl = LimitVideoUrl;
        }

        public int getLineNo() {
            return LineNo;
        }

        public void setLineNo(int LineNo) {
            this.LineNo = LineNo;
        }

        public int getNotesCount() {
            return NotesCount;
        }

        public void setNotesCount(int NotesCount) {
            this.NotesCount = NotesCount;
        }

        public Object getOrderTime() {
            return OrderTime;
        }

        public void setOrderTime(Object OrderTime) {
            this.OrderTime = OrderTime;
        }

        /**
         * PackageId is a String while PackageName is Object, so the two are read with different
         * types.
         */
        public String getPackageId() {
            return PackageId;
        }

        public void setPackageId(String PackageId) {
            this.PackageId = PackageId;
        }

        public Object getPackageName() {
            return PackageName;
        }

        public void setPackageName(Object PackageName) {
            this.PackageName = PackageName;
        }

        public int getParentBannerId() {
            return ParentBannerId;
        }

        public void setParentBannerId(int ParentBannerId) {
            this.ParentBannerId = ParentBannerId;
        }

        public String getParentId() {
            return ParentId;
        }

        public void setParentId(String ParentId) {
            this.ParentId = ParentId;
        }

        public Object getParentVideoTitle() {
            return ParentVideoTitle;
        }

        public void setParentVideoTitle(Object ParentVideoTitle) {
            this.ParentVideoTitle = ParentVideoTitle;
        }

        public int getPlayTime() {
            return PlayTime;
        }

        public void setPlayTime(int PlayTime) {
            this.PlayTime = PlayTime;
        }

        public int getPraise() {
            return Praise;
        }

        public void setPraise(int Praise) {
            this.Praise = Praise;
        }

        public int getPreferentialAmount() {
            return PreferentialAmount;
        }

        public void setPreferentialAmount(int PreferentialAmount) {
            this.PreferentialAmount = PreferentialAmount;
        }

        public int getQuestionAnswerCount() {
            return QuestionAnswerCount;
        }

        public void setQuestionAnswerCount(int QuestionAnswerCount) {
            this.QuestionAnswerCount = QuestionAnswerCount;
        }

        public int getQuestionCount() {
            return QuestionCount;
        }

        public void setQuestionCount(int QuestionCount) {
            this.QuestionCount = QuestionCount;
        }

        public Object getSearchFree() {
            return SearchFree;
        }

        public void setSearchFree(Object SearchFree) {
            this.SearchFree = SearchFree;
        }

        /**
         * SecuritiesInstitutionsId and SecuritiesInstitutionsName are independent fields, so
         * setting one leaves the other unchanged.
         */
        public String getSecuritiesInstitutionsId() {
            return SecuritiesInstitutionsId;
        }

        public void setSecuritiesInstitutionsId(String SecuritiesInstitutionsId) {
            this.SecuritiesInstitutionsId = SecuritiesInstitutionsId;
        }

        public String getSecuritiesInstitutionsName() {
            return SecuritiesInstitutionsName;
        }

        public void setSecuritiesInstitutionsName(String SecuritiesInstitutionsName) {
            this.SecuritiesInstitutionsName = SecuritiesInstitutionsName;
        }

        public int getSequenceNum() {
            return SequenceNum;
        }

        public void setSequenceNum(int SequenceNum) {
            this.SequenceNum = SequenceNum;
        }

        public int getSonVideoNum() {
            return SonVideoNum;
        }

        public void setSonVideoNum(int SonVideoNum) {
            this.SonVideoNum = SonVideoNum;
        }

        /**
         * Teacher and TeacherName are independent, so updating one does not update the other.
         */
        public String getTeacher() {
            return Teacher;
        }

        public void setTeacher(String Teacher) {
            this.Teacher = Teacher;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public void setTeacherName(String TeacherName) {
            this.TeacherName = TeacherName;
        }

        public Object getTime() {
            return Time;
        }

        public void setTime(Object Time) {
            this.Time = Time;
        }

        public String getType() {
            return Type;
        }

        /**
         * Type is a String, so matching it against a value needs equals rather than ==.
         */
        public void setType(String Type) {
            this.Type = Type;
        }

        public String getVideoTitle() {
            return VideoTitle;
        }

        public void setVideoTitle(String VideoTitle) {
            this.VideoTitle = VideoTitle;
        }

        /**
         * VideoUrl, FreeVideoUrl and LimitVideoUrl are three separate Strings. No method here
         * chooses between them, so that choice rests with the caller.
         */
        public String getVideoUrl() {
            return VideoUrl;
        }

        public void setVideoUrl(String VideoUrl) {
            this.VideoUrl = VideoUrl;
        }

        public String getVisitCode() {
            return VisitCode;
        }

        public void setVisitCode(String VisitCode) {
            this.VisitCode = VisitCode;
        }

        public Object getUu() {
            return uu;
        }

        public void setUu(Object uu) {
            this.uu = uu;
        }

        /**
         * Returns whatever Object was last passed to setVu, or null if it was never called.
         */
        public Object getVu() {
            return vu;
        }

        public void setVu(Object vu) {
            this.vu = vu;
        }
    }
}
