/*
 * A plain holder of one question's fields, filled through setters.
 */
package com.zaltedor.mycollege.MineFrag.Myquestion.myFocus;

/**
 * 一个问题（我关注的或我回答过的）：内容、时间、回答数和关注数
 */
public class ItemModel_myFocus {
    /**
     * id is public, so it can be written directly as well as through setId; both reach the same
     * field.
     */
    public String id;
    private String content;
    private String questionTime;
    /**
     * The Integer counts are null until set. The setters take int, and an unset count unboxed from
     * its getter throws NullPointerException.
     */
    private Integer replyNum;
    private Integer focusNum;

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

    public String getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }

    public Integer getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public Integer getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }
}
