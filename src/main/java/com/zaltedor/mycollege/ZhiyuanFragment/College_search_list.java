/*
 * Holds one college row from a search result, extending lrvUtils.Entity: id, name, cutoff score
 * and position, batch, score gap, property, type, two tier flags, a selection category and a saved
 * flag. Each field has a plain getter and setter with no checks; scores and positions stay strings
 * as received, and the booleans are false until set.
 */
package com.zaltedor.mycollege.ZhiyuanFragment;

import lrvUtils.Entity;

class College_search_list extends Entity {

    private String id; //学校期数id
    /**
     * Accessors keep the underscore, as getSc_name and setSc_name, and sc_property and sc_type
     * follow the same pattern.
     */
    private String sc_name; //学校名称
    private String minScore; //投档线
    private String minPosition; //投档位次
    private String batch; //批次
    private String scoreGap; //分数位次差
    private String sc_property; //属性：公办、民办、合作办学
    private String sc_type; //类型：文、理
    private boolean is_211; //是否为211
    private boolean is_985; //是否为985
    private String selected; //目标(表c)、备选(表b)、垫底(表a)
    private boolean isFlag; //收藏(true)/未收藏(false)

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSc_name() {
        return sc_name;
    }

    public void setSc_name(String sc_name) {
        this.sc_name = sc_name;
    }

    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }

    public String getMinPosition() {
        return minPosition;
    }

    public void setMinPosition(String minPosition) { this.minPosition = minPosition; }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getScoreGap() {
        return scoreGap;
    }

    public void setScoreGap(String scoreGap) {
        this.scoreGap = scoreGap;
    }

    public String getSc_property() {
        return sc_property;
    }

    public void setSc_property(String sc_property) {
        this.sc_property = sc_property;
    }

    public String getSc_type() {
        return sc_type;
    }

    public void setSc_type(String sc_type) { this.sc_type = sc_type; }

    /**
     * The getter name is "is" joined to the field name, giving isIs_211; isIs_985 is formed the
     * same way.
     */
    public boolean isIs_211() {
        return is_211;
    }

    public void setIs_211(boolean is_211) {
        this.is_211 = is_211;
    }

    public boolean isIs_985() {
        return is_985;
    }

    public void setIs_985(boolean is_985) {
        this.is_985 = is_985;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * Accessors for isFlag are named isFlag and setFlag, so the bean-style property is "flag".
     */
    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }

}
