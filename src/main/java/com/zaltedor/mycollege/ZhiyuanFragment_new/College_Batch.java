/*
 * Data holder for one batch entry shown by BatchAdapter: a display name, a selection flag that
 * drives how the row is highlighted, and a position.
 */
package com.zaltedor.mycollege.ZhiyuanFragment_new;

import lrvUtils.Entity;

public class College_Batch extends Entity {
    private Integer position;
    /**
     * This is a boxed Boolean that stays null until it is set, and BatchAdapter unboxes it when it
     * binds the row.
     */
    private Boolean is_selected;
    private String batch_name;

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Boolean getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(Boolean is_selected) {
        this.is_selected = is_selected;
    }

    public String getBatch_name() {
        return batch_name;
    }

    public void setBatch_name(String batch_name) {
        this.batch_name = batch_name;
    }
}
