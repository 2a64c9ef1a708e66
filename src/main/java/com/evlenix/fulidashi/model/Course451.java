package com.evlenix.fulidashi.model;

/** 451 course video row. */
public class Course451 {
    private String title;
    private String teacher;
    private String videoUrl;
    private String videoId;

    public Course451(String title, String teacher, String videoUrl, String videoId) {
        this.title = title;
        this.teacher = teacher;
        this.videoUrl = videoUrl;
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }
}
