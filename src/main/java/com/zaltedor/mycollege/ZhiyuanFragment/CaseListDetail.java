/*
 * Plain holder for one college choice in a case: order number, college id, name and property,
 * score, ranking, reference year, whether adjustment is accepted, its majors and the owning case
 * id. Each field is written and read only through its matching setter and getter, with no checks,
 * so unset strings and the list stay null and isObey stays false.
 */
package com.zaltedor.mycollege.ZhiyuanFragment;

import java.util.ArrayList;

public class CaseListDetail{

    private String id;
    private String serial; // "顺序号",
    private String collegeId;  //"学校Id"
    private String collegeName;  //"学校名称",
    private String collegeProperty; // "学校公民办"
    private String score;  // "成绩",
    private String ranking;  //"位次",
    private String referenceYear; // 参考年份
    private boolean isObey; // 是否服从调剂
    /**
     * setMajor stores the given list reference itself, so later changes to that list show through
     * getMajor.
     */
    private ArrayList<MajorInCase> major; //专业列表
    private String caseId;  // 案例id

    // setter method
    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setCollegeProperty(String collegeProperty) {
        this.collegeProperty = collegeProperty;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMajor(ArrayList<MajorInCase> major) {
        this.major = major;
    }

    /**
     * The field is isObey, but the bean-style property is "obey": setObey writes it and isObey
     * reads it.
     */
    public void setObey(boolean obey) {
        isObey = obey;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setReferenceYear(String referenceYear) {
        this.referenceYear = referenceYear;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    // getter method
    public String getId() {
        return id;
    }

    public String getSerial() {
        return serial;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getCollegeProperty() {
        return collegeProperty;
    }

    public String getScore() {
        return score;
    }

    public String getRanking() {
        return ranking;
    }

    public String getReferenceYear() {
        return referenceYear;
    }

    public boolean isObey() {
        return isObey;
    }

    public ArrayList<MajorInCase> getMajor() {
        return major;
    }

    public String getCaseId() {
        return caseId;
    }
}
