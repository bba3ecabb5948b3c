/*
 * Holds one admission record as six strings. AcceptListActivity fills them from a JSON item, and
 * AcceptInfoListAdapter reads them into a list row. Counts, score and position are kept as text,
 * so they are displayed exactly as the server sent them, and nothing here parses or checks them.
 */
package com.zaltedor.mycollege;

import lrvUtils.Entity;

class CollegeAcceptInfo extends Entity {
    // 招生计划号
    private String planId;
    // 院校名称
    private String collegeName;
    // 招生计划数
    private String planAmount;
    // 录取数
    private String acceptAmount;
    // 最低分
    private String minScore;
    // 最低位次
    private String minPosition;

    public void setAcceptAmount(final String acceptAmount) {
        this.acceptAmount = acceptAmount;
    }

    public void setCollegeName(final String collegeName) {
        this.collegeName = collegeName;
    }

    public void setMinPosition(final String minPosition) {
        this.minPosition = minPosition;
    }

    public void setMinScore(final String minScore) {
        this.minScore = minScore;
    }

    public void setPlanAmount(final String planAmount) {
        this.planAmount = planAmount;
    }

    /**
     * AcceptListActivity passes the item's "collegeId" value here.
     */
    public void setPlanId(final String planId) {
        this.planId = planId;
    }

    public String getPlanId() {
        return this.planId;
    }

    public String getCollegeName() {
        return this.collegeName;
    }

    public String getPlanAmount() {
        return this.planAmount;
    }

    public String getAcceptAmount() {
        return this.acceptAmount;
    }

    public String getMinScore() {
        return this.minScore;
    }

    public String getMinPosition() {
        return this.minPosition;
    }
}
