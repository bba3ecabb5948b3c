/*
 * Immutable pair of a school type and a demo string, both fixed at construction and exposed only
 * through getters.
 */
package com.zaltedor.mycollege.CollegeFrag;

public class SchoolGroup {
    private final String schoolType;
    private final String demo;
    public SchoolGroup(String schoolType, String demo) {
        this.schoolType = schoolType;
        this.demo = demo;
    }


    public String getSchoolType() {
        return schoolType;
    }

    public String getDemo() {
        return demo;
    }
}
