package com.zaltedor.mycollege.CollegeFrag.collegeList;

/**
 * One row of a college list: the college name only.
 */
public class ItemModel_college {
    private String collegeName;

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }
}
