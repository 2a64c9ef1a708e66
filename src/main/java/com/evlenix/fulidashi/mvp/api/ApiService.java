/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method maps to one POST path
 * under the base URL set in RetrofitGenerator and returns an unexecuted Call. Most requests send
 * form-encoded fields taken from named parameters or from a caller-built map. One uploads
 * multipart data, and two take a per-call URL. Responses are typed either as model classes or as a
 * Map<String, Object>. How a body becomes that type depends on the converter of the Retrofit
 * instance that created the interface: createService uses SmileConverterFactory, while
 * createMapService uses Gson.
 */
package com.evlenix.fulidashi.mvp.api;

import com.evlenix.fulidashi.kotlin.bean.PositionInformationBean;
import com.evlenix.fulidashi.kotlin.bean.TransactionInformationBean;
import com.evlenix.fulidashi.model.AwesomeModel;
import com.evlenix.fulidashi.model.NoteListSubModel;
import com.evlenix.fulidashi.model.TrainingListModel;
import com.evlenix.fulidashi.mvp.model.AppVersionModel;
import com.evlenix.fulidashi.mvp.model.ArticleDetailsModel;
import com.evlenix.fulidashi.mvp.model.AskStockAwesomeModel;
import com.evlenix.fulidashi.mvp.model.AskStockListModel;
import com.evlenix.fulidashi.mvp.model.AskstockContentModel;
import com.evlenix.fulidashi.mvp.model.AuthorityModel;
import com.evlenix.fulidashi.mvp.model.BannerAdModel;
import com.evlenix.fulidashi.mvp.model.BigShotListModel;
import com.evlenix.fulidashi.mvp.model.BigShotVideoListModel;
import com.evlenix.fulidashi.mvp.model.BookAskListModel;
import com.evlenix.fulidashi.mvp.model.CommentAskListModel;
import com.evlenix.fulidashi.mvp.model.LatestReleaseDetailsModel;
import com.evlenix.fulidashi.mvp.model.LatestReleaseModel;
import com.evlenix.fulidashi.mvp.model.LoginModel;
import com.evlenix.fulidashi.mvp.model.MessageDetailsModel;
import com.evlenix.fulidashi.mvp.model.MessageModel;
import com.evlenix.fulidashi.mvp.model.NoteDetailModel;
import com.evlenix.fulidashi.mvp.model.NoteTopListModel;
import com.evlenix.fulidashi.mvp.model.ProductValidModel;
import com.evlenix.fulidashi.mvp.model.QifuVideoModel;
import com.evlenix.fulidashi.mvp.model.RechargeOrderModel;
import com.evlenix.fulidashi.mvp.model.ResetPasswordModel;
import com.evlenix.fulidashi.mvp.model.TeachAndTrainListModel;
import com.evlenix.fulidashi.mvp.model.VideoOf451ListModel;
import com.evlenix.fulidashi.mvp.model.VideoPlayBackModel;
import com.evlenix.fulidashi.mvp.module.BaseResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 获取轮播图
     */
    @FormUrlEncoded
    @POST("CarouseImages")
    Call<List<BannerAdModel>> fetchBanner(@Field("AppSystem") int appSystem);
    /**
     * Posts the same form to the same path as fetchBanner, so the two differ only in the declared
     * result. Here the body is handed to the converter as a generic map rather than a list of
     * BannerAdModel. Callers must then read and cast the entries themselves. With Gson, for
     * example, JSON numbers arrive as Double, so an id of 3 is read back as 3.0.
     */
    @FormUrlEncoded
    @POST("CarouseImages")
    Call<Map<String, Object>> fetchBanner1(@Field("AppSystem") int appSystem);

    /**
     * 获取课程轮播图
     */
    @FormUrlEncoded
    @POST("CurriculumImage")
    Call<List<BannerAdModel>> fetchCourseBanner(@Field("AppSystem") int appSystem);

    /**
     * 获取训练列表
     */
    @FormUrlEncoded
    @POST("GetFldsBannerList")
    Call<List<TrainingListModel>> fetchTrainingList(@Field("App_Index") String index);

    /**
     * This overload shares its name with the one-argument fetchTrainingList but posts to a
     * different path, GetUpdateBanneridList. It also adds UserID ahead of App_Index. Java picks
     * the overload by argument count, so passing a user id changes which endpoint is hit, not just
     * which fields are sent. Form fields are written in parameter order, e.g.
     * "UserID=7&App_Index=1".
     */
    @FormUrlEncoded
    @POST("GetUpdateBanneridList")
    Call<List<TrainingListModel>> fetchTrainingList(@Field("UserID") String UserID, @Field("App_Index") String index);

    /**
     * 获取权限列表
     */
    @FormUrlEncoded
    @POST("GetMyBanneridList")
    Call<List<AuthorityModel>> checkAuthority(@Field("UserID") String UserID, @Field("App_Index") String index);

    /**
     * 获取版本更新信息
     */
    @FormUrlEncoded
    @POST("GetAppVersion")
    Call<AppVersionModel> checkAppVersion(@Field("a") String value);

    /**
     * 客户登录
     */
    @FormUrlEncoded
    @POST("MyUpdateLogin/")
    Call<LoginModel> reloadLogin(@Field("UserName") String UserName, @Field("PassWord") String Password);

    @FormUrlEncoded
    @POST("MyUpdateLogin/")
    Call<LoginModel> uploadLoginInfo(@Field("UserName") String UserName, @Field("PassWord") String PassWord, @Field("LoginTime") String loginTime);


    /**
     * 上传用户头像
     */
    @Multipart
    @POST("GetPostHeadImg/")
    Call<Map<String, Object>> uploadFile(@Part MultipartBody.Part file, @Part("UserID") RequestBody param);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("GetUpdatePassWord/")
    Call<ResetPasswordModel> resetPassword(@Field("UserID") String UserID, @Field("PassWord") String PassWord);

    /**
     * 更新用户名称
     */
    @FormUrlEncoded
    @POST("GetUpdateName")
    Call<Map<String, Object>> updateUserName(@Field("UserID") String UserID, @Field("UserName") String UserName);

    /**
     * 获取回播视频列表
     */
    @FormUrlEncoded
    @POST("GetMyKingHistoryList")
    Call<VideoPlayBackModel> fetchKingHistoryList(@Field("teacher") String id,@Field("StartTime") String StartTime, @Field("EndTime") String EndTime, @Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);
    /**
     * 获取回播视频地址
     */
    @FormUrlEncoded
    @POST
    Call<Map<String, Object>> getBackVideoDetail(@Url String url,@Field("Videoid") String VideoId,@Field("UserID") String UserID);
    /**
     * 获取文章详情
     */
    @FormUrlEncoded
    @POST("GetArticleContent/")
    Call<ArticleDetailsModel> fetchArticleDetails(@Field("UserID") String UserID, @Field("ArticleID") String ArticleID);

    /**
     * 获取最新发布列表
     */
    @FormUrlEncoded
    @POST("GetNewestList")
    Call<LatestReleaseModel> fetchNewestList(@Field("UserID") String UserID, @Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取最新发布文章详情
     */
    @FormUrlEncoded
    @POST("GetNewestContent/")
    Call<LatestReleaseDetailsModel> fetchNewsDetails(@Field("UserID") String UserID, @Field("ArticleID") String ArticleID);

    /**
     * 获取讲义列表
     */
    @FormUrlEncoded
    @POST("GetNoteTopList")
    Call<NoteTopListModel> fetchNoteTopList(@Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取讲义列表
     */
    @FormUrlEncoded
    @POST("GetNoteList")
    Call<NoteListSubModel> getNoteList(@Field("noteID") String NoteNewsID, @Field("UserID") String UserID, @Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取讲义详情
     */
    @FormUrlEncoded
    @POST("GetNoteContent")
    Call<NoteDetailModel> fetchNoteDetail(
            @Field("NoteNewsID") String NoteNewsID,
            @Field("UserID") String UserID,
            @Field("CurrentPageIndex") String CurrentPageIndex,
            @Field("PageSize") String PageSize
    );

    /**
     * 获取大咖视频列表
     */
    @FormUrlEncoded
    @POST("GetBigshotVideoList")
    Call<BigShotVideoListModel> fetchVideoList(@Field("BigshotUserID") String BigshotUserID, @Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取大咖信息
     */
    @FormUrlEncoded
    @POST("GetBigshot")
    Call<BigShotListModel> fetchBigShotList(@Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取讲义评论列表
     */
    @FormUrlEncoded
    @POST("GetAskList")
    Call<CommentAskListModel> fetchAskCommentList(@Field("NoteNewsID") String NoteNewsID, @Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 添加讲义评论
     */
    @FormUrlEncoded
    @POST("GetAddAsk")
    Call<CommentAskListModel> addAskComment(@Field("UserID") String UserID, @Field("NoteNewsID") String NoteNewsID, @Field("AskContent") String AskContent);

    /**
     * 讲义评论点赞
     */
    @FormUrlEncoded
    @POST("GetAddAskClickLive")
    Call<AwesomeModel> commentAwesome(@Field("UserID") String UserID, @Field("AskID") String AskID);

    /**
     * 讲义点赞
     */
    @FormUrlEncoded
    @POST("GetAddClickLive")
    Call<AwesomeModel> awesome(@Field("UserID") String UserID, @Field("NoteNewsID") String NoteNewsID);

    /**
     * 添加意见反馈
     */
    @FormUrlEncoded
    @POST("GetAddBookAsk")
    Call<BookAskListModel> addBookAskComment(
            @Field("UserID") String UserID,
            @Field("BookContent") String BookContent
    );

    /**
     * 意见反馈点赞
     */
    @FormUrlEncoded
    @POST("GetAddBookAskClickLive")
    Call<AwesomeModel> bookCommentAwesome(@Field("UserID") String UserID, @Field("BookAskID") String BookAskID);

    /**
     * 获取意见反馈
     */
    @FormUrlEncoded
    @POST("GetBookAskList")
    Call<BookAskListModel> getBookAskList(
            @Field("UserID") String UserID,
            @Field("CurrentPageIndex") int CurrentPageIndex,
            @Field("PageSize") int PageSize
    );

    /**
     * 获取大咖问答列表
     */
    @FormUrlEncoded
    @POST("GetAiskingStockList")
    Call<AskStockListModel> fetchAskStockList(@Field("noteID") String bigshotUserID, @Field("UserID") String noteUserID, @Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 大咖提问点赞
     */
    @FormUrlEncoded
    @POST("GetAddAiskingStock")
    Call<AskStockAwesomeModel> awesomeAskingStock(@Field("UserID") String UserID, @Field("AskingStockID") String AskingStockID);

    /**
     * 获取大咖提问内容
     */
    @FormUrlEncoded
    @POST("GetPayAiskingStockContent")
    Call<AskstockContentModel> fetchAskingStockContent(@Field("UserID") String UserID, @Field("AskingStockID") String AskingStockID);

    /**
     * 大咖提问
     */
    @FormUrlEncoded
    @POST("GetAddAskingStock")
    Call<BaseResponse> addAskStock(@Field("UserID") String UserID, @Field("AskUserId") String AskUserId, @Field("AskContent") String AskContent);

    /**
     * 用户问答列表
     */
    @FormUrlEncoded
    @POST("GetMyAiskingStockList")
    Call<AskStockListModel> fetchMyAskStockList(@Field("UserID") String UserID, @Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取证券机构视频列表
     */
    @FormUrlEncoded
    @POST("GetGuVideoList")
    Call<BigShotVideoListModel> fetchGuVideoList(@Field("SecuritiesInstitutionsId") String SecuritiesInstitutionsId, @Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取教考视频列表
     */
    @FormUrlEncoded
    @POST("GetJgtList")
    Call<BigShotVideoListModel> fetchJgtList(@Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取已购推送列表
     */
    @FormUrlEncoded
    @POST("GetMynews/")
    Call<MessageModel> fetchMessage(@Field("UserID") String UserID, @Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取已购推送详情
     */
    @FormUrlEncoded
    @POST("GetMynewsContent/")
    Call<MessageDetailsModel> fetchMessageDetails(@Field("UserID") String UserID, @Field("ArticleID") String ArticleID);

    /**
     * 获取推送文章列表
     */
    @FormUrlEncoded
    @POST("GetMyNewsList/")
    Call<TeachAndTrainListModel> fetchMyNewsList(@Field("UserID") String UserID, @Field("BannerId") String BannerId, @Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取推送商品价格
     */
    @FormUrlEncoded
    @POST("GetMoney/")
    Call<BaseResponse> fetchProductPrice(@Field("BannerId") String BannerId);

    /**
     * 获取研究中心列表
     */
    @FormUrlEncoded
    @POST("GetFldsResearchCenterList/")
    Call<TeachAndTrainListModel> fetchGetFldsResearchCenterList(@Field("UserID") String UserID, @Field("BannerId") String BannerId, @Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取研究中心文章详情
     */
    @FormUrlEncoded
    @POST("GetFldsResearchCenterContent/")
    Call<ArticleDetailsModel> fetchResearchCenterDetails(@Field("UserID") String UserID, @Field("FldsResearchCenterID") String FldsResearchCenterID);

    /**
     * 获取营销视频列表
     */
    @FormUrlEncoded
    @POST("GetMarketingList")
    Call<QifuVideoModel> getMarketingList(@Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取451 视频列表
     */
    @FormUrlEncoded
    @POST("GetMy451Vdieo/")
    Call<VideoOf451ListModel> fetch451Videos(@Field("UserID") String UserID, @Field("BannerId") String BannerId);

    /**
     * 检测商品是否可用
     */
    @POST("GetProduct/")
    Call<ProductValidModel> fetchProductValid();

    /**
     * 推文开关
     */
    @POST("GetControl/")
    Call<Map<String, Object>> getControl();

    /**
     * 检测微信支付是否可用
     */
    @POST("GetWxJurisdiction/")
    Call<Map<String, Object>> controllRecharge();

    /**
     * 获取证券机构列表
     */
    @POST("GetSecuritiesInstitutionsList")
    Call<Map<String, Object>> getSecuritiesInstitutionsList();

    /**
     * 获取持仓信息列表
     */
    @FormUrlEncoded
    @POST("GetPositionInformationList")
    Call<PositionInformationBean> getPositionInformationList(@FieldMap Map<String, Object> map);
    /**
     * 获取微信分享信息
     */
    @FormUrlEncoded
    @POST("GetWeChatShare")
    Call<Map<String, Object>> getWechatShare(@Field("UserID") String id);

    /**
     * 添加点赞次数
     */
    @FormUrlEncoded
    @POST("GetAddVideoClickLive")
    Call<Map<String, Object>> videoClickLive(@Field("UserID") String UserID, @Field("videoId") String videoId);

    /**
     * 获取视频提问列表
     */
    @FormUrlEncoded
    @POST("GetVideoAskList")
    Call<Map<String, Object>> getVideoAskList(@Field("UserID") String UserID, @Field("videoId") String videoId);

    /**
     * 添加视频提问
     */
    @FormUrlEncoded
    @POST("GetAddVideoAsk")
    Call<Map<String, Object>> addVideoAsk(@Field("UserID") String UserID, @Field("videoId") String videoId, @Field("VideoContent") String VideoContent);

    /**
     * 获取打赏列表
     */
    @FormUrlEncoded
    @POST("GetGift")
    Call<Map<String, Object>> getGiftList(@Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);


    /**
     * 获取直播间提示
     */
    @FormUrlEncoded
    @POST("GetPrompt")
    Call<Map<String, Object>> getLivePrompt(@Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);
    /**
     * 获取媒体报告列表
     */
    @FormUrlEncoded
    @POST("GetMediaReportList")
    Call<Map<String, Object>> GetMediaReportList(@Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取公益列表
     */
    @FormUrlEncoded
    @POST("GetPublicwelfareList")
    Call<Map<String, Object>> GetPublicwelfareList(@Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 媒体报告打赏
     */
    @FormUrlEncoded
    @POST("GetMediaReportReward")
    Call<Map<String, Object>> videoReward(@FieldMap Map<String, Object> map);

    /**
     * 获取媒体报告文章
     */
    @FormUrlEncoded
    @POST("GetMediaReportContent")
    Call<Map<String, Object>> GetMediaReportContent(@Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取公益文章
     */
    @FormUrlEncoded
    @POST("GetPublicwelfareContent")
    Call<Map<String, Object>> GetPublicwelfareContent(@Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取持仓信息列表
     */
    @FormUrlEncoded
    @POST("GetPositionInformationGxList")
    Call<Map<String, Object>> getPositionInformationList1(@FieldMap Map<String, Object> map);
    /**
     * 获取公益详情
     */
    @FormUrlEncoded
    @POST
    Call<Map<String, Object>> getPublicWelfareDetailDetail(@Url String url,@Field("ID") String ID);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("GetCancellation")
    Call<Map<String, Object>> getCancellation(@Field("UserID") String UserID);

    /**
     * 获取地址
     */
    @FormUrlEncoded
    @POST("GetAppUrl")
    Call<Map<String, Object>> getAppUrl(@Field("a") String value);

    /**
     * 获取公告列表
     */
    @FormUrlEncoded
    @POST("GetNotice")
    Call<Map<String, Object>> getNotice(@Field("PageSize") int pageSize);

    /**
     * This overload of getNotice adds CurrentPageIndex in front of PageSize. The one-argument
     * version sends PageSize alone and leaves the page choice to the server. The int values are
     * sent as decimal text, so getNotice(2, 20) posts "CurrentPageIndex=2&PageSize=20" to
     * GetNotice.
     */
    @FormUrlEncoded
    @POST("GetNotice")
    Call<Map<String, Object>> getNotice(@Field("CurrentPageIndex") int currentPageIndex,@Field("PageSize") int pageSize);

    /**
     * 获取公告详情
     */
    @FormUrlEncoded
    @POST("GetNoticeContent")
    Call<Map<String, Object>> getNoticeDetail(@Field("ArticleID") String articleID);

    /**
     * 获取提示详情
     */
    @FormUrlEncoded
    @POST("GetPromptContent")
    Call<Map<String, Object>> getPromptContent(@Field("ArticleID") String articleID);

    /**
     * 获取签到列表
     */
    @FormUrlEncoded
    @POST("GetSignIn")
    Call<Map<String, Object>> getSignList(@Field("UserID") String userID);

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("GetAddSignIn")
    Call<Map<String, Object>> addSign(@Field("UserID") String userID,@Field("CreateTime") String createTime);

    /**
     * 获取交易信息列表
     */
    @FormUrlEncoded
    @POST("GetTransactionInformationList")
    Call<TransactionInformationBean> getTransactionInformationList(@FieldMap Map<String, Object> map);
    /**
     * 获取交易信息列表
     */
    @FormUrlEncoded
    @POST("GetTransactionInformationGxList")
    Call<Map<String, Object>> getTransactionInformationList1(@FieldMap Map<String, Object> map);
    /**
     * 支付大咖提问
     */
    @FormUrlEncoded
    @POST("GetPayAskingstock")
    Call<Map<String, Object>> getPayAskingStock(@FieldMap Map<String, Object> map);


    /**
     * 获取讲义明细
     */
    @FormUrlEncoded
    @POST("GetPayNoteContent")
    Call<Map<String, Object>> getPayNoteContent(@FieldMap Map<String, Object> map);

    /**
     * 获取兑换
     */
    @FormUrlEncoded
    @POST("GetExchange")
    Call<Map<String, Object>> getExchangePaying(@FieldMap Map<String, Object> map);

    /**
     * 获取奖励
     */
    @FormUrlEncoded
    @POST("GetReward")
    Call<Map<String, Object>> getReward(@FieldMap Map<String, Object> map);

    /**
     * 获取研究中心列表
     */
    @FormUrlEncoded
    @POST("GetResearchCenter")
    Call<Map<String, Object>> getResearchCenter(@Field("Type") String Type,@Field("CurrentPageIndex") int currentPageIndex,@Field("PageSize") int pageSize);

    /**
     * 获取研究中心文章详情
     */
    @FormUrlEncoded
    @POST("GetResearchCenterContent")
    Call<ArticleDetailsModel> getResearchCenterContent(@Field("ResearchCenterID") String ResearchCenterID);

    /**
     * 获取充值订单
     */
    @FormUrlEncoded
    @POST("GetOrder/")
    Call<RechargeOrderModel> fetchOrder(@FieldMap Map<String, Object> map);

    /**
     * 微信订单查询
     * */
    @FormUrlEncoded
    @POST("GetOrderQuery/")
    Call<Map<String, Object>> getOrderQuery(@FieldMap Map<String, Object> map);

    /**
     * 微信充值列表
     * */
    @FormUrlEncoded
    @POST("GetWxRechargeList/")
    Call<Map<String, Object>> fetchRechargeList(@Field("CurrentPageIndex") int CurrentPageIndex,@Field("PageSize") int PageSize);

    /**
     * 微信充值记录
     * */
    @FormUrlEncoded
    @POST("GetWxRechargeRecord/")
    Call<Map<String, Object>> fetchRechargeRecord(@Field("UserID") String UserID,@Field("CurrentPageIndex") int CurrentPageIndex,@Field("PageSize") int PageSize);

    /**
     * 获得产品追踪列表
     * */
    @FormUrlEncoded
    @POST("GetProductTrackingList")
    Call<Map<String, Object>> getProductTrackingList(@FieldMap Map<String, Object> map);

    /**
     * 获得产品追踪内容
     * */
    @FormUrlEncoded
    @POST("GetProductTrackingContent")
    Call<ArticleDetailsModel> fetchProductTrackingDetails(@Field("ProductTrackingId") String productTrackingId);

    /**
     * 获取推送记录
     * */
    @FormUrlEncoded
    @POST("GetMessagelogging/")
    Call<Map<String, Object>> fetchPushRecord(@Field("UserID") String UserID, @Field("CurrentPageIndex") int CurrentPageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取推送详情
     * */
    @FormUrlEncoded
    @POST("GetMessageloggingContent/")
    Call<ArticleDetailsModel> fetchPushDetails(@Field("MessageloggingID") String MessageloggingID);

    /**
     * 获取商城商品
     * */
    @FormUrlEncoded
    @POST("GetProductList")
    Call<Map<String, Object>> getProductList(@Field("UserID") String UserID);

    /**
     * 工具中心商品列表
     * */
    @POST("GetProductCenter")
    Call<Map<String, Object>> getProductCenter();
    /**
     * 工具中心商品内容
     * */
    @FormUrlEncoded
    @POST("GetProductCenterContent")
    Call<Map<String, Object>> getProductCenterDetail(@Field("ProductCenterId") String ProductCenterId);

}
