/*
 * A plain data holder whose fields are Strings or booleans, set through setters with no checks. A
 * field that is never set stays null, or false for the booleans. Scores, ranks and gaps are kept
 * as the text they arrive in, so any sorting or arithmetic on them must parse first.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi;

/**
 * One admission-line row: the college's plan id, name, lowest score and rank, and its details.
 * isFlag marks a ticked row and is read and written directly by the list.
 */
public class ItemModel_TouDang_Line {
    private String id;
    private String scName;
    private String minScore;
    private String minPosition;
    private String scoreGap;
    private String batch;
    private String scProperty;
    /**
     * selected is a String, separate from isFlag; nothing in this class ties the two together.
     */
    private String selected;
    private String college_type;
    private String college_city;
    /**
     * The getters for these booleans are named isIs_985 and isIs_211.
     */
    private boolean is_985;
    private boolean is_211;
    /**
     * Starts false. isFlag(), setFlag and direct access from the package all use this one field,
     * so they always agree.
     */
    boolean isFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScName() {
        return scName;
    }

    public void setScName(String scName) {
        this.scName = scName;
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

    public void setMinPosition(String minPosition) {
        this.minPosition = minPosition;
    }

    public String getScoreGap() {
        return scoreGap;
    }

    public void setScoreGap(String scoreGap) {
        this.scoreGap = scoreGap;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getScProperty() {
        return scProperty;
    }

    public void setScProperty(String scProperty) {
        this.scProperty = scProperty;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getCollege_type() {
        return college_type;
    }

    public void setCollege_type(String college_type) {
        this.college_type = college_type;
    }

    public String getCollege_city() {
        return college_city;
    }

    public void setCollege_city(String college_city) {
        this.college_city = college_city;
    }

    public boolean isIs_985() {
        return is_985;
    }

    public void setIs_985(boolean is_985) {
        this.is_985 = is_985;
    }

    public boolean isIs_211() {
        return is_211;
    }

    public void setIs_211(boolean is_211) {
        this.is_211 = is_211;
    }

    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean flag) {
        this.isFlag = flag;
    }
}
