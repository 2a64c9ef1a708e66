package com.evlenix.fulidashi.model;

/** 股市宝典 list row. */
public class GushiBaodianItem {
    private String title;
    private String videoUrl;
    private String teacher;
    private String imgUrl;
    private int readNum;
    private String videoId;

    public GushiBaodianItem(String title, String videoUrl, String teacher, String imgUrl, int readNum, String videoId) {
        this.title = title;
        this.videoUrl = videoUrl;
        this.teacher = teacher;
        this.imgUrl = imgUrl;
        this.readNum = readNum;
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getVideoId() {
        return videoId;
    }
}
