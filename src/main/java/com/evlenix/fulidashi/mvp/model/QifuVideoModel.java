/*
 * Holds a two-part result on top of BaseResponse: a KeyBean with four list-level values
 * (CurrentPageIndex, OrderBy, PageSize, TotalItemCount) and a list of ValueBean records, each a
 * flat set of sixty-four item fields. Both parts are reached only through plain getters and
 * setters that store and return references unchanged, with no validation, copying or derived
 * values. Nothing fixes an order of calls: a caller may set the key, the list, or neither. Any
 * reference read before it is set comes back null, while int and boolean fields read 0 and false.
 */
package com.evlenix.fulidashi.mvp.model;

import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.util.List;

public class QifuVideoModel extends BaseResponse{


    /**
     * List-level values kept apart from the items; null until setKey runs, so a caller chaining
     * getKey().getPageSize() must check for null first.
     */
    private KeyBean key;
    /**
     * The item records in the order they were supplied; the class never sorts, filters or
     * deduplicates them, so duplicate entries stay as they are.
     */
    private List<ValueBean> value;

    /**
     * Returns the same KeyBean instance last passed to setKey, so changes made through it are seen
     * by every other holder of this model.
     */
    public KeyBean getKey() {
        return key;
    }

    /**
     * Replaces the whole KeyBean reference; passing null makes getKey return null again.
     */
    public void setKey(KeyBean key) {
        this.key = key;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through the
     * result changes this model; an empty list and null are two distinct results that callers must
     * handle separately.
     */
    public List<ValueBean> getValue() {
        return value;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list show up
     * here; passing null clears the items.
     */
    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    /**
     * Four values describing the list as a whole. The class does not implement Serializable, so
     * ObjectOutputStream rejects it. Nothing ties the ints together: setPageSize(0), or a
     * CurrentPageIndex larger than TotalItemCount, is accepted as given.
     */
    public static class KeyBean {

        /**
         * Plain int with no lower or upper bound checked; an unset value reads 0.
         */
        private int CurrentPageIndex;
        /**
         * Declared as Object, so the stored value carries no type guarantee; readers must test it
         * with instanceof or cast it, and a wrong cast throws ClassCastException at the reader,
         * not here.
         */
        private Object OrderBy;
        /**
         * PageSize and TotalItemCount are independent ints, and any figure computed from them is
         * left to callers, who must guard against a PageSize of 0 before dividing by it.
         */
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
     * One item record with sixty-four fields and no behaviour beyond accessors. Like KeyBean, it
     * does not implement Serializable. Because it declares no constructor, Java's implicit
     * no-argument constructor is the only way to create one, and every field keeps its default
     * until the setters run.
     */
    public static class ValueBean {

        /**
         * Amount and PreferentialAmount are independent ints that the class never compares or
         * combines, and only whole numbers fit in them.
         */
        private int Amount;
        private String AppUrl;
        private int BannerId;
        /**
         * BannerName and the other Object-typed fields (Discount, DiscountPrice, EditManName,
         * GetParentVideo, LearninTime, OrderTime, PackageName, ParentVideoTitle, QfMoney,
         * SearchFree, SecuritiesInstitutionsName, Time, uu, vu) accept any value, so their
         * getters' results need an instanceof check or cast before use.
         */
        private Object BannerName;
        private String BrightPoints;
        /**
         * ClickNum, CommentCount, NotesCount, Praise, QuestionAnswerCount and QuestionCount are
         * plain ints that the class never increments, so each stays at whatever value was last
         * set.
         */
        private int ClickNum;
        private int CommentCount;
        private String CreateMan;
        private String CreateManName;
        /**
         * CreateTime, CreateTimeStr1, CreateTimeStr2 and EditTime are stored as independent
         * Strings; none is parsed or derived from another, so keeping them consistent is up to
         * whoever sets them.
         */
        private String CreateTime;
        private String CreateTimeStr1;
        private String CreateTimeStr2;
        private String Description;
        private Object Discount;
        private Object DiscountPrice;
        private String EditMan;
        private Object EditManName;
        private String EditTime;
        private String Explain;
        /**
         * FreeVideoUrl, LimitVideoUrl, VideoUrl and AppUrl are four separate Strings; the class
         * never chooses between them or checks their format.
         */
        private String FreeVideoUrl;
        private Object GetParentVideo;
        /**
         * GuHallNPlay, IsLive and IsReward are primitive booleans, so they read false when never
         * set and can never be null.
         */
        private boolean GuHallNPlay;
        private String HeadImg;
        private String HomePageImg;
        /**
         * Id, PackageId, ParentId and SecuritiesInstitutionsId are String identifiers that match
         * by content only through equals, while BannerId and ParentBannerId are ints instead.
         */
        private String Id;
        private String Img;
        /**
         * IsDisplay, IsPublic and IsValid are Strings rather than booleans, so readers compare
         * text and must allow for null, which a boolean field could never hold.
         */
        private String IsDisplay;
        private boolean IsLive;
        private String IsPublic;
        private boolean IsReward;
        private String IsValid;
        private Object LearninTime;
        /**
         * LearningDay, LineNo, PlayTime, SequenceNum and SonVideoNum are ints with no range
         * checks, so negative values pass through unchanged.
         */
        private int LearningDay;
        private String LimitVideoUrl;
        private int LineNo;
        private int NotesCount;
        private Object OrderTime;
        private String PackageId;
        private Object PackageName;
        private int ParentBannerId;
        private String ParentId;
        private Object ParentVideoTitle;
        private int PlayTime;
        private int Praise;
        private int PreferentialAmount;
        private String Publisher;
        private Object QfMoney;
        private int QuestionAnswerCount;
        private int QuestionCount;
        private String Reviewer;
        private Object SearchFree;
        private String SecuritiesInstitutionsId;
        private Object SecuritiesInstitutionsName;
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
         * Returns the stored int directly; an unset amount reads 0, which callers cannot tell
         * apart from a real zero.
         */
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

        /**
         * Returns the Object unchanged; a caller expecting a String must check it first, since a
         * value of another type fails only at the cast.
         */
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

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String HeadImg) {
            this.HeadImg = HeadImg;
        }

        public String getHomePageImg() {
            return HomePageImg;
        }

        public void setHomePageImg(String HomePageImg) {
            this.HomePageImg = HomePageImg;
        }

        /**
         * Returns null until setId runs, so callers using the result as a map key or as the
         * receiver of equals must check for null.
         */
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

        /**
         * Returns the raw text; comparing it against a constant needs the constant as the receiver
         * of equals, or a null check, since the field may be unset.
         */
        public String getIsDisplay() {
            return IsDisplay;
        }

        public void setIsDisplay(String IsDisplay) {
            this.IsDisplay = IsDisplay;
        }

        /**
         * Boolean getter built from the is prefix and a field that already starts with Is; a
         * search for getIsLive finds nothing.
         */
        public boolean isIsLive() {
            return IsLive;
        }

        public void setIsLive(boolean IsLive) {
            this.IsLive = IsLive;
        }

        public String getIsPublic() {
            return IsPublic;
        }

        public void setIsPublic(String IsPublic) {
            this.IsPublic = IsPublic;
        }

        public boolean isIsReward() {
            return IsReward;
        }

        public void setIsReward(boolean IsReward) {
            this.IsReward = IsReward;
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

        public void setLearninTime(Object LearninTime) {
            this.LearninTime = LearninTime;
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

        public String getPublisher() {
            return Publisher;
        }

        public void setPublisher(String Publisher) {
            this.Publisher = Publisher;
        }

        public Object getQfMoney() {
            return QfMoney;
        }

        public void setQfMoney(Object QfMoney) {
            this.QfMoney = QfMoney;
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

        public String getReviewer() {
            return Reviewer;
        }

        public void setReviewer(String Reviewer) {
            this.Reviewer = Reviewer;
        }

        public Object getSearchFree() {
            return SearchFree;
        }

        public void setSearchFree(Object SearchFree) {
            this.SearchFree = SearchFree;
        }

        public String getSecuritiesInstitutionsId() {
            return SecuritiesInstitutionsId;
        }

        public void setSecuritiesInstitutionsId(String SecuritiesInstitutionsId) {
            this.SecuritiesInstitutionsId = SecuritiesInstitutionsId;
        }

        public Object getSecuritiesInstitutionsName() {
            return SecuritiesInstitutionsName;
        }

        public void setSecuritiesInstitutionsName(Object SecuritiesInstitutionsName) {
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

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getVideoTitle() {
            return VideoTitle;
        }

        public void setVideoTitle(String VideoTitle) {
            this.VideoTitle = VideoTitle;
        }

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

        /**
         * Returns the raw Object for uu; this model does not fix what type it holds, so callers
         * must check before casting.
         */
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
    }
}
