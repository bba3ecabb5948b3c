package com.zaltedor.mycollege.CollegeFrag.collegeList;

/**
 * One row of a Shaanxi batch list: the college name, its Shaanxi admission code (id) and its cast
 * score. collegeName is public because CollegeListDataAdapter_shanxi reads the field directly.
 */
public class ItemModel_college_shanxi {
    public String collegeName;
    private String id;
    private String score;

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
