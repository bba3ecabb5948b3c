/*
 * A plain holder filled through setters. The counts are stored as Integer but set from int, so
 * they are null until set. Unboxing a getter's null result into an int throws
 * NullPointerException.
 */
package com.zaltedor.mycollege.MineFrag.Myquestion;

/**
 * 我提出的一个问题：内容、时间、回答数和关注数
 */
public class ItemModel {
    private String id;
    private String questionContent;
    private String questionTime;
    /**
     * The setters take int, so once a count is set it is never null again.
     */
    private Integer focusNum;
    private Integer answerNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }

    public Integer getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public Integer getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }
}
