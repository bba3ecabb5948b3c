/*
 * A shared data holder: subclasses for posts, comments and replies inherit these five fields.
 * Because the fields are private, subclasses reach them only through the getters and setters. It
 * extends Entity, so instances can go wherever that library type is expected.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabTuan;

import lrvUtils.Entity;

/**
 * What a 高考团 post, comment and reply all carry: the id, time, like count (a primitive int,
 * so an item added locally reads 0) and the author's name and Base64 avatar.
 */
public abstract class ItemModel_tuan_base extends Entity {
    private String id;
    /**
     * Kept as the text it arrives in; nothing here parses or formats it.
     */
    private String iTime;
    private int goodNum;
    private String userName;
    private String userImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getiTime() {
        return iTime;
    }

    public void setiTime(String iTime) {
        this.iTime = iTime;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
