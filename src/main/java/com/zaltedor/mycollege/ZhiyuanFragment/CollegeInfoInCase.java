/*
 * Plain holder for one college in a case list, with string fields set and read through matching
 * setters and getters and no checks. CollegeBaseAdapter shows its plan id, name, property, score
 * and ranking; CollegeNameAdapter shows its serial id, plan id and name.
 */
package com.zaltedor.mycollege.ZhiyuanFragment;

public class CollegeInfoInCase{
    private String collegePlanId;
    private String collegeName;
    private String collegeProperty;
    private String score;
    private String ranking;
    private String referenceYear;
    /**
     * Shown by CollegeNameAdapter in the number column; CollegeBaseAdapter numbers rows from their
     * position instead.
     */
    private String serialId;
    private String id;

    //setter method
    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setCollegePlanId(String collegePlanId) {
        this.collegePlanId = collegePlanId;
    }

    public void setCollegeProperty(String collegeProperty) {
        this.collegeProperty = collegeProperty;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    //getter method
    public String getId() {
        return id;
    }

    public String getSerialId() {
        return serialId;
    }

    public String getCollegePlanId() {
        return collegePlanId;
    }

    public String getScore() {
        return score;
    }

    public String getRanking() {
        return ranking;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getCollegeProperty() {
        return collegeProperty;
    }

    public String getReferenceYear() {
        return referenceYear;
    }
}
