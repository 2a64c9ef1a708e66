package com.evlenix.fulidashi.model;

/** 启富讲股堂 list row. */
public class JgtMsgItem {
    private String videoUrl;
    private String imgUrl;
    private String title;
    private String teacher;
    private String time;
    private int readNum;
    private String videoId;

    public JgtMsgItem(String videoUrl, String imgUrl, String title, String teacher, String time, int readNum, String videoId) {
        this.videoUrl = videoUrl;
        this.imgUrl = imgUrl;
        this.title = title;
        this.teacher = teacher;
        this.time = time;
        this.readNum = readNum;
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTime() {
        return time;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getVideoId() {
        return videoId;
    }
}
