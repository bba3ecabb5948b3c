/*
 * Plain holder whose name stays null until setCollegeName is called.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeList;

/**
 * One row of a college list: the college name. collegeName is package-visible because
 * CollegeListDataAdapter_shanxi reads the field directly.
 */
public class ItemModel_college {
    String collegeName;

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }
}
