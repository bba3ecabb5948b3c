/*
 * Holds one college row of the simulated cast list: id and name as text, and counts, lowest score
 * and lowest rank as ints.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabNews;

import lrvUtils.Entity;

/**
 * One college of a simulated 投档 list (get_prepare_cast_comment_data.php).
 */
public class ItemModel_PrepareCastComment extends Entity {
    private String sc_id;
    private String sc_name;
    /**
     * Planned places; as a primitive int it reads 0 when never set, the same as a real zero.
     */
    private int plan_num;
    /**
     * Actual count; like the other ints it defaults to 0 when never set.
     */
    private int real_num;
    private int min_score;
    private int min_position;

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

    public int getPlan_num() {
        return plan_num;
    }

    public void setPlan_num(int plan_num) {
        this.plan_num = plan_num;
    }

    public int getReal_num() {
        return real_num;
    }

    public void setReal_num(int real_num) {
        this.real_num = real_num;
    }

    public int getMin_score() {
        return min_score;
    }

    public void setMin_score(int min_score) {
        this.min_score = min_score;
    }

    public int getMin_position() {
        return min_position;
    }

    public void setMin_position(int min_position) {
        this.min_position = min_position;
    }
}
