/*
 * Holds one college name; CollectCollegeActivity fills it from each reply entry and reads it on
 * click.
 */
package com.zaltedor.mycollege.MineFrag.MyCollectCollege;

/**
 * 收藏的一所院校
 */
public class ItemModel_collectCollege {
    private String collegeName;

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }
}
