/*
 * Plain holder for one major inside a case, tied to a case id and a college plan id, with a serial
 * number, college name, major name and code, and a note. Every field is a string written and read
 * only through its matching setter and getter.
 */
package com.zaltedor.mycollege.ZhiyuanFragment;

public class MajorInCase{

    /**
     * Id of the case this major belongs to, as also held in CaseListDetail.caseId.
     */
    private String caseId;
    private String serialNo;  //主键编号
    private String collegeName;  // 学校名称
    /**
     * The college plan id identifies which college entry of the case this major is listed under.
     */
    private String collegePlanId;  //学校期数id
    private String majorName; // 专业名称
    private String majorCode; // 专业代码
    private String explain; // 说明

    //setter method
    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setCollegePlanId(String collegePlanId) {
        this.collegePlanId = collegePlanId;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setMajorCode(String majorCode) {
        this.majorCode = majorCode;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    // getter method
    public String getSerialNo() {
        return serialNo;
    }

    public String getMajorCode() {
        return majorCode;
    }

    public String getMajorName() {
        return majorName;
    }

    public String getExplain() {
        return explain;
    }

    public String getCollegePlanId() {
        return collegePlanId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getCaseId() {
        return caseId;
    }
}
