/*
 * Holds one answer as the list screen parses it from the server and the adapter shows it: ids,
 * text, the replier's name and Base64 avatar, time, like count, and whether the current user has
 * liked it. All fields but zanAmount are public, and each field also has a getter and a setter.
 */
package com.zaltedor.mycollege.MineFrag.Myquestion.answerList;

import lrvUtils.Entity;

public class ItemModel_answer extends Entity{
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

    public String id;
    public String content;
    public String replierId;
    public String replierImg;
    public String replierName;
    public String answerTime;

    /**
     * Changed in place by the like and unlike handlers, by one up or down, only after the server
     * replies with flag "1".
     */
    private int zanAmount;
    /**
     * A boxed Boolean: getZanFocus returns it as it is, while isZanFocus unboxes it, which throws
     * NullPointerException if it was never set. The list parser sets it for every row it builds.
     */
    public Boolean zanFocus;

    public Boolean getZanFocus() {
        return zanFocus;
    }

    public void setZanFocus(Boolean zanFocus) {
        this.zanFocus = zanFocus;
    }

    public int getZanAmount() {
        return zanAmount;
    }

    public void setZanAmount(int zanAmount) {
        this.zanAmount = zanAmount;
    }

    public boolean isZanFocus() {
        return zanFocus;
    }

}
