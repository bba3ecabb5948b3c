package com.zaltedor.mycollege.MineFrag.Myquestion.myReply;

/**
 * 我对某个问题的一条回答：内容、时间和点赞数
 */
public class ItemModelMyReplyList {
    private String id;
    private String content;
    private String replayTime;
    private int goodNum;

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

    public String getReplayTime() {
        return replayTime;
    }

    public void setReplayTime(String replayTime) {
        this.replayTime = replayTime;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }
}
