/*
 * Holds one college row, a name and a type taken from the server reply and shown by the adapter.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeList.dfCollege;

import lrvUtils.Entity;

public class ItemModel_df_College extends Entity {
    public String collegeName, iType;

    public String getiType() {
        return iType;
    }

    public void setiType(String iType) {
        this.iType = iType;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }
}
