/*
 * Holds one college name returned by a name search, on top of the base entity.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeTypeList;

import lrvUtils.Entity;

/**
 * One college found by a name search, filled from the "name" field of the search reply.
 */
public class ItemModel_Search extends Entity {
    private String collegeName;

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }
}
