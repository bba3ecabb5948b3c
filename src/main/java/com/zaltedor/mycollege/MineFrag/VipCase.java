/*
 * Carries one case entry for a user on top of Entity: ids, a name, push and read times as text,
 * and a read flag, all through plain setters and getters. VipCaseAdapter uses caseName, pushTime
 * and the read flag.
 */
package com.zaltedor.mycollege.MineFrag;

import lrvUtils.Entity;

class VipCase extends Entity {
    private String caseId;
    private String caseName;
    private String userId;
    private String pushTime;
    private String readTime;
    /**
     * False, the default for a new object, makes VipCaseAdapter show the unread badge.
     */
    private boolean isRead;

    public void setCaseId(final String caseId) {
        this.caseId = caseId;
    }

    public void setCaseName(final String caseName) {
        this.caseName = caseName;
    }

    public void setPushTime(final String pushTime) {
        this.pushTime = pushTime;
    }

    public void setRead(final boolean read) {
        isRead = read;
    }

    public void setReadTime(final String readTime) {
        this.readTime = readTime;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public String getCaseId() {

        return caseId;
    }

    public String getCaseName() {
        return caseName;
    }

    public String getUserId() {
        return userId;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getReadTime() {
        return readTime;
    }

    public boolean isRead() {
        return isRead;
    }
}
