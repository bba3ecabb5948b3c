/*
 * A plain holder of seven String fields. The numbers are kept as the text they were given, so
 * sorting by score or rank must parse first: compared as text, "9" sorts after "10".
 */
package com.zaltedor.mycollege.ZhiyuanFragment;

/**
 * One row of a batch admission table: plan id, college, planned and real intake, lowest score and
 * rank, and the gap to the control line.
 */
public class ItemModel_information {
    private String collegeId;
    private String collegeName;
    /**
     * planNum and realNum are two separate strings; nothing here compares them.
     */
    private String planNum;
    private String realNum;
    private String minScore;
    private String minPosition;
    /**
     * scoreGap is stored as given, not worked out from minScore.
     */
    private String scoreGap;

    public String getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getPlanNum() {
        return planNum;
    }

    public void setPlanNum(String planNum) {
        this.planNum = planNum;
    }

    public String getRealNum() {
        return realNum;
    }

    public void setRealNum(String realNum) {
        this.realNum = realNum;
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
}
