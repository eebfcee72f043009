/*
 * One review as Gson fills it: the text and its publish time, both kept as strings.
 */
package com.dd.mycar.store.entity;

/**
 * 评论内容
 */
public class Comment {

    private String info;
    /**
     * 评论时间 yyyy-MM-dd HH:mm:ss
     */
    private String pubTime;

    public String getInfo() {
        return info;
    }

    public String getPubTime() {
        return pubTime;
    }
}
