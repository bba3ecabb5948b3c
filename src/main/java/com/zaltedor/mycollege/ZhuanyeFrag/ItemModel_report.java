/*
 * A plain holder of three Strings. Entity makes it Serializable, so it can go whole into an Intent
 * or Bundle. It is package-private, so only this package can use it. Fields that are never set
 * stay null.
 */
package com.zaltedor.mycollege.ZhuanyeFrag;

import lrvUtils.Entity;

/**
 * One discipline result of a college, filled from the "xueke_id", "xueke_name" and "result"
 * fields of get_report_result.php.
 */
class ItemModel_report extends Entity {
    private String xueke_id;
    private String xueke_name;
    private String report_class;

    public String getXueke_id() {
        return xueke_id;
    }

    public void setXueke_id(String xueke_id) {
        this.xueke_id = xueke_id;
    }

    public String getXueke_name() {
        return xueke_name;
    }

    public void setXueke_name(String xueke_name) {
        this.xueke_name = xueke_name;
    }

    public String getReport_class() {
        return report_class;
    }

    public void setReport_class(String report_class) {
        this.report_class = report_class;
    }
}
