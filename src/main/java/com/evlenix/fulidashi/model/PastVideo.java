package com.evlenix.fulidashi.model;

/** Past video row. */
public class PastVideo {
    private String title;
    private String teacher;
    private String time;
    private String videoUrl;

    public PastVideo(String title, String teacher, String time, String videoUrl) {
        this.title = title;
        this.teacher = teacher;
        this.time = time;
        this.videoUrl = videoUrl;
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

    public String getVideoUrl() {
        return videoUrl;
    }
}
