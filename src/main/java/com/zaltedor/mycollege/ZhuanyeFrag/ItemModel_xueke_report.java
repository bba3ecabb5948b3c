/*
 * Data holder for one entry with an ID and a name, filled through the setters and read by
 * XuekeReportDataAdapter, which shows only the name.
 */
package com.zaltedor.mycollege.ZhuanyeFrag;

import lrvUtils.Entity;

public class ItemModel_xueke_report extends Entity {
    String xuekeId;
    String xuekeName;

    public String getXuekeId() {
        return xuekeId;
    }

    public void setXuekeId(String xuekeId) {
        this.xuekeId = xuekeId;
    }

    public String getXuekeName() {
        return xuekeName;
    }

    public void setXuekeName(String xuekeName) {
        this.xuekeName = xuekeName;
    }
}
