package com.zaltedor.mycollege.HomeFrag.home_tab.TabTuan;

import lrvUtils.Entity;

/**
 * One reply to a 高考团 comment. Counts and states are primitive ints.
 */
public class ItemModel_comment_reply extends Entity {
    private String id;
    private String content;
    private String iTime;
    private int goodNum;
    private String userImg;
    private String userName;
    private int isGoodState;
    private int isCanDelete;
    private String reply_id;
    private String comment_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIsGoodState() {
        return isGoodState;
    }

    public void setIsGoodState(int isGoodState) {
        this.isGoodState = isGoodState;
    }

    public int getIsCanDelete() {
        return isCanDelete;
    }

    public void setIsCanDelete(int isCanDelete) {
        this.isCanDelete = isCanDelete;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
