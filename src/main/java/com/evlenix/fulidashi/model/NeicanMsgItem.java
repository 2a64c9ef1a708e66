package com.evlenix.fulidashi.model;

/**
 * One 启富观点 article row: id, title, author (source), read count, time and cover; read is kept on this side.
 */
public class NeicanMsgItem {
    private String id;
    private String title;
    private String source;
    private int readNum;
    private String time;
    private String imgUrl;
    private boolean read;

    public NeicanMsgItem(String id, String title, String source, int readNum, String time, String imgUrl) {
        this.id = id;
        this.title = title;
        this.source = source;
        this.readNum = readNum;
        this.time = time;
        this.imgUrl = imgUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getTime() {
        return time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
