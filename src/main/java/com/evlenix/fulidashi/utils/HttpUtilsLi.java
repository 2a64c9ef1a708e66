/*
 * Gathers the HTTP endpoint addresses the app calls, as compile-time string constants. Most are
 * complete literal URLs on one API host; only one is built from the shared base, so editing the
 * base moves that one endpoint alone. Several come in pairs, a list endpoint and a content
 * endpoint for the same kind of item.
 */
package com.evlenix.fulidashi.utils;

public class HttpUtilsLi {

    /**
     * Content endpoint paired with the list address in URL_724.
     */
    public static final String URL_GET724_CONTENT = "http://api.vendor.example/api/GetFldsArticleInfoContent";
    public static final String URL_GET_UPDATE_INFO = "http://api.vendor.example/api/GetAppVersion";

    public static final String URL_SHIZHAN_LIST = "http://api.vendor.example/api/GetFldsBannerList";

    public static final String URL_GET_COURSE_LIST = "http://api.vendor.example/api/GetTeachingMyVideoList";

    /**
     * Coupon list query and single-coupon fetch; URL_GET_COUPON further down is a third coupon
     * endpoint.
     */
    public static final String URL_GET_COUPON_LIST = "http://api.vendor.example/api/SelectGetCoupons";

    public static final String URL_GET_COUPON_INFO = "http://api.vendor.example/api/GetCoupons";

    /**
     * API base ending in a slash, so a method name can be appended directly. The test base has the
     * same shape, but no constant here refers to it.
     */
    public static final String URL_BASIC = "http://api.vendor.example/api/";
    public static final String URL_TEST_BASIC = "http://testapi.vendor.example/api/";

    /**
     * Picture paths live on a different host from the API calls.
     */
    public static final String URL_PICTURE_BASIC = "http://www.vendor.example/";

    public static final String URL_PAST_VIDEO = "http://api.vendor.example/api/GetMyKingHistoryList";

    public static final String URL_GET_MY_BANNER_LIST = "http://api.vendor.example/api/GetMyBannerList";

    /**
     * Built by concatenation with URL_BASIC; because both parts are constants the result is still
     * a compile-time constant, and pointing it at the test base means changing only the base
     * reference on this line.
     */
    public static final String URL_NEW_GET_MY_BANNER_LIST = HttpUtilsLi.URL_BASIC + "GetMyBanneridList";

    public static final String URL_451_COURSE = "http://api.vendor.example/api/GetMy451Vdieo";

    public static final String URL_LOGIN = "http://api.vendor.example/api/MyUpdateLogin";

    public static final String URL_REGISTER = "http://api.vendor.example/api/UpdateRegedit";

    public static final String URL_CHECK_CODE = "http://api.vendor.example/api/GetCode";

    /**
     * List counterpart of URL_GET724_CONTENT.
     */
    public static final String URL_724 = "http://api.vendor.example/api/GetFldsArticleInfoList";

    public static final String URL_GET_TAB_NUM = "http://api.vendor.example/api/GetGuBannerList";

    public static final String URL_RESET_PSW = "http://api.vendor.example/api/UpdatePasswad";

    public static final String URL_MSG_LIST = "http://api.vendor.example/api/GetArticleBanneridList";

    public static final String URL_NEWS_LIST = "http://api.vendor.example/api/GetMyNewsList";

    public static final String URL_GET_CHECK_CODE = "http://api.vendor.example/api/GetMySmCode";

    public static final String URL_CURRENT_VIDEO = "http://api.vendor.example/api/GetAppUrl";

    public static final String URL_GET_VIEWPOINT_LIST = "http://api.vendor.example/api/GetFocusArticleList";

    public static final String URL_TEACHER_LIST = "http://api.vendor.example/api/GetTeacher";

    /**
     * The book, article, newest-news and opinion list endpoints here each have a content
     * counterpart further down, named after the same item kind.
     */
    public static final String URL_BOOK_LIST = "http://api.vendor.example/api/GetBookList";

    public static final String URL_ARTICLE_LIST = "http://api.vendor.example/api/GetArticleList";

    public static final String URL_NEWEST_NEWS = "http://api.vendor.example/api/GetNewestList";

    public static final String URL_QIFU_OPINION = "http://api.vendor.example/api/GetFldsPaperList";

    public static final String URL_QIFU_OPINION_CONTENT = "http://api.vendor.example/api/GetFldsPaperContent";

    public static final String URL_NEWEST_NEWS_CONTENT = "http://api.vendor.example/api/GetNewestContent";

    public static final String URL_ARTICLE_CONTENT = "http://api.vendor.example/api/GetArticleContent";

    public static final String URL_BOOK_CONTENT = "http://api.vendor.example/api/GetBookContent";

    public static final String URL_GET_PRICE = "http://api.vendor.example/api/GetMoney";

    public static final String URL_GET_ROTATIOON_PICS = "http://api.vendor.example/api/CarouseImages";

    public static final String URL_GET_ACTION_ID = "http://api.vendor.example/api/GetActivityId";

    public static final String URL_GET_COUPON = "http://api.vendor.example/api/GetReceiveCoupon";

    public static final String URL_GET_JIANGGUTANG_LIST = "http://api.vendor.example/api/GetGuVideoList";

    public static final String URL_GET_BANNER_LIST = "http://api.vendor.example/api/GetBannerList";



}
