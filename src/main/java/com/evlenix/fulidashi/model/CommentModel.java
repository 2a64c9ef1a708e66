package com.evlenix.fulidashi.model;

public class CommentModel {

    /**
     * avatar : http://e.hiphotos.baidu.com/image/pic/item/24d8b1f7cde039939bf2a4e3.jpg
     * content : 真是一篇好文章
     * lickCount : 6
     * readCount : 126
     * type : 0
     */

    public String avatar;
    public String nick;
    public String content;
    public int lickCount;
    public int readCount;
    /**
     * Content kind: 0 plain text, 1 stock, 2 person; other values are not defined.
     */
    public int type;//0 无类型文字 1 股票 2人

}
