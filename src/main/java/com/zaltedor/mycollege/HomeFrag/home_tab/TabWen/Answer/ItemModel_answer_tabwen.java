/*
 * Holds one answer to a question as AnswerDataAdapter binds it: the replier's id, name and Base64
 * avatar text, the answer's content and time, and its like count and liked state.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabWen.Answer;

import lrvUtils.Entity;

public class ItemModel_answer_tabwen extends Entity {

    public String questionId;
    public String id;
    public String content;
    public String replierId;
    public String replierImg;
    public String replierName;
    public String answerTime;
    /**
     * The like count is the only private field, so it is reached only through getZanAmount and
     * setZanAmount.
     */
    private int zanAmount;
    public Boolean zanFocus;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Returns the wrapper as stored, which is null until setZanFocus gives it a value.
     */
    public Boolean getZanFocus() {
        return zanFocus;
    }

    public int getZanAmount() {
        return zanAmount;
    }

    public void setZanAmount(int zanAmount) {
        this.zanAmount = zanAmount;
    }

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

    public String getReplierId() {
        return replierId;
    }

    public void setReplierId(String replierId) {
        this.replierId = replierId;
    }

    public String getReplierImg() {
        return replierImg;
    }

    public void setReplierImg(String replierImg) {
        this.replierImg = replierImg;
    }

    public String getReplierName() {
        return replierName;
    }

    public void setReplierName(String replierName) {
        this.replierName = replierName;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    /**
     * Unboxes zanFocus to a primitive, so a non-null value must have been set first.
     */
    public boolean isZanFocus() {
        return zanFocus;
    }

    public void setZanFocus(Boolean zanFocus) {
        this.zanFocus = zanFocus;
    }
}
