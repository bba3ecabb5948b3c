/*
 * A plain holder of one answer's fields, filled through setters. The id and text fields are null
 * until set.
 */
package com.zaltedor.mycollege.MineFrag.Myquestion.myFocus;

/**
 * 关注问题下的一条回答：内容、时间和点赞数
 */
public class ItemModel_answerList {
    private String id;
    private String content;
    private String answerTime;
    /**
     * A package-private Integer: null until setGoodNum runs, and classes in this package can also
     * write it directly, including null.
     */
    Integer goodNum;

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

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public Integer getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }
}
