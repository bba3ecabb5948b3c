package com.zaltedor.mycollege.HomeFrag.home_tab.TabTuan;

import lrvUtils.Entity;

/**
 * One comment of a 高考团 post. Counts and states are primitive ints.
 */
public class ItemModel_tuan_comment extends Entity {
    private String id;
    private String comment;
    private String iTime;
    private int isGoodState;
    private int goodNum;
    private int replyNum;
    private int isCanDelete;
    private String userName;
    private String userImg;
    private String user_id;
    private String content_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getiTime() {
        return iTime;
    }

    public void setiTime(String iTime) {
        this.iTime = iTime;
    }

    public int getIsGoodState() {
        return isGoodState;
    }

    public void setIsGoodState(int isGoodState) {
        this.isGoodState = isGoodState;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getIsCanDelete() {
        return isCanDelete;
    }

    public void setIsCanDelete(int isCanDelete) {
        this.isCanDelete = isCanDelete;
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

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }
}
