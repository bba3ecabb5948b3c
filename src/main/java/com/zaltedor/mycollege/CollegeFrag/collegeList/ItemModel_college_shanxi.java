/*
 * Adds the admission code and score to the college name inherited from ItemModel_college; both are
 * kept as plain text, with no numeric checks.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeList;

/**
 * One row of a Shaanxi batch list: the college name, its Shaanxi admission code (id) and its cast
 * score.
 */
public class ItemModel_college_shanxi extends ItemModel_college {
    private String id;
    private String score;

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
