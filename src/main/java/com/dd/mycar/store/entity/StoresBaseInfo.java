/*
 * A store's detail data as Gson fills it: contact details, location, score and its list of
 * reviews.
 */
package com.dd.mycar.store.entity;

import java.util.List;

/**
 * 门店详情
 */
public class StoresBaseInfo {

    private String name;
    /**
     * 门店图片，多张以逗号分隔
     */
    private String img;
    private String workTime;
    private String addr;
    private String tel;
    /**
     * 经纬度 "lat,lng"（键名如此）
     */
    private String addrpiont;
    /**
     * The score arrives as a string; parse it before any comparison or arithmetic.
     */
    private String score;
    /**
     * Typed as CommentInfo, not this package's Comment class; Gson maps each array entry of the
     * reply into CommentInfo.
     */
    private List<CommentInfo> commentInfo;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getAddr() {
        return addr;
    }

    public String getTel() {
        return tel;
    }

    public String getAddrpiont() {
        return addrpiont;
    }

    public String getScore() {
        return score;
    }

    public List<CommentInfo> getCommentInfo() {
        return commentInfo;
    }
}
