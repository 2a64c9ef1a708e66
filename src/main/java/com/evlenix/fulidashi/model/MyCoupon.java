package com.evlenix.fulidashi.model;

/**
 * 我的优惠券：图片、面额（标题）与领取时间
 */
public class MyCoupon {
    private final String imgUrl;
    private final String title;
    private final String time;

    public MyCoupon(String imgUrl, String title, String time) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.time = time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
