/*
 * A plain holder of three String fields. CaseListAdapter shows caseName and iTime; caseId is not
 * shown there. Fields that are never set read back as null.
 */
package com.zaltedor.mycollege.ZhiyuanFragment;

/**
 * One saved 志愿表 (case): its id, name and save time.
 */
public class ItemModel_caseList {
    private String caseId;
    private String caseName;
    private String iTime;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getiTime() {
        return iTime;
    }

    public void setiTime(String iTime) {
        this.iTime = iTime;
    }
}
