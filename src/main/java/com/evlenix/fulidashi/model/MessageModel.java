package com.evlenix.fulidashi.model;

/**
 * 消息
 */
public class MessageModel {
    public String title;
    public String content;
    public String date;
    public String id;
    /**
     * Despite its name, type holds the read state, where 0 means unread.
     */
    public int type;

    /**
     * @param title 类型
     * @param content 内容
     * @param date 时间
     * @param id id
     * @param type 是否已读 0为未读
     */
    public MessageModel(String title, String content, String date, String id, int type) {
        this.title = title;
        this.content = content;
        this.date = date;
        this.id = id;
        this.type = type;
    }
}
