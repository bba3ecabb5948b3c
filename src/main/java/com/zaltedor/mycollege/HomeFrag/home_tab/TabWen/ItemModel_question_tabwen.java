/*
 * Holds one question for the question list: its id, text, asker details, post time, answer and
 * focus counts, and whether it is followed. WenDataAdapter reads these values through the getters.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabWen;

import lrvUtils.Entity;

public class ItemModel_question_tabwen extends Entity {
    /**
     * Every field is a public boxed type, so any of them can be null. The accessors for isFocus
     * are named getFocus and setFocus rather than after the field.
     */
    public Boolean isFocus;            //是否被关注
    public String id;               //问题ID
    public String content;         //问题内容
    public String questionerId;    //提出问题用户ID
    /**
     * WenDataAdapter base64-decodes this value, so a null or non-base64 string fails there when
     * the row is bound.
     */
    public String questionerImg;   //提出问题用户头像
    public String questionerName;  //提出问题用户名
    public String iTime;           //发布时间
    /**
     * Both counts are Integer, and WenDataAdapter calls toString on them directly, so a null count
     * throws NullPointerException during binding.
     */
    public Integer answerNum;      //回答数
    public Integer focusNum;       //关注数

    public Boolean getFocus() {
        return isFocus;
    }

    public void setFocus(Boolean focus) {
        isFocus = focus;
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

    public String getQuestionerId() {
        return questionerId;
    }

    public void setQuestionerId(String questionerId) {
        this.questionerId = questionerId;
    }

    public String getQuestionerImg() {
        return questionerImg;
    }

    public void setQuestionerImg(String questionerImg) {
        this.questionerImg = questionerImg;
    }

    public String getQuestionerName() {
        return questionerName;
    }

    public void setQuestionerName(String questionerName) {
        this.questionerName = questionerName;
    }

    public String getiTime() {
        return iTime;
    }

    public void setiTime(String iTime) {
        this.iTime = iTime;
    }

    public Integer getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(Integer answerNum) {
        this.answerNum = answerNum;
    }

    public Integer getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(Integer focusNum) {
        this.focusNum = focusNum;
    }
}
