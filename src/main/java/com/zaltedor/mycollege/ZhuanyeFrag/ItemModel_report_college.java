/*
 * Serializable through Entity and package-private, so only this package builds it. Its three
 * String fields are set without checks and stay null until set.
 */
package com.zaltedor.mycollege.ZhuanyeFrag;

import lrvUtils.Entity;

/**
 * One college of a discipline's report, filled from the "scID", "scName" and "result" fields of
 * get_report_college_list.php.
 */
class ItemModel_report_college extends Entity {
    private String sc_id;
    private String sc_name;
    private String report_class;

    public String getSc_id() {
        return sc_id;
    }

    public void setSc_id(String sc_id) {
        this.sc_id = sc_id;
    }

    public String getSc_name() {
        return sc_name;
    }

    public void setSc_name(String sc_name) {
        this.sc_name = sc_name;
    }

    public String getReport_class() {
        return report_class;
    }

    public void setReport_class(String report_class) {
        this.report_class = report_class;
    }
}
