/*
 * A plain holder for one feedback row, filled through setters and read by MyFeedBackDataAdapter
 * when it binds a row.
 */
package com.zaltedor.mycollege.MineFrag;

/**
 * 一条考生反馈：内容、时间和回复数
 */
public class ItemModel_feedBack {
    private String id;
    private String feedBackContent;
    private String iTime;
    /**
     * A primitive int, so a row whose count was never set reads 0 rather than null.
     */
    private int replayNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFeedBackContent() {
        return feedBackContent;
    }

    public void setFeedBackContent(String feedBackContent) {
        this.feedBackContent = feedBackContent;
    }

    public String getiTime() {
        return iTime;
    }

    public void setiTime(String iTime) {
        this.iTime = iTime;
    }

    public int getReplayNum() {
        return replayNum;
    }

    public void setReplayNum(int replayNum) {
        this.replayNum = replayNum;
    }
}
