/*
 * A plain text holder read by MyFeedBackReplyDataAdapter; both fields stay null until their
 * setters run.
 */
package com.zaltedor.mycollege.MineFrag;

/**
 * 反馈的一条回复：时间和内容
 */
public class ItemModel_feedBck_Reply {
    private String iTime;
    private String content;

    public String getiTime() {
        return iTime;
    }

    public void setiTime(String iTime) {
        this.iTime = iTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
