/*
 * Holds one comment entry with the user's contact number and the part name beside it; both string
 * getters turn null or empty values into "" so callers never receive null.
 */
package com.dd.mycar.store.entity;

import android.text.TextUtils;

public class CommentInfo {
    /**
     * 用户的联系方式
     */
    String tel;
    Comment comment;
    /**
     * 配件名称
     */
    String goodsName;

    public String getTel() {
        return TextUtils.isEmpty(tel) ? "" : tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public String getGoodsName() {
        return TextUtils.isEmpty(goodsName) ? "" : goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }


}
