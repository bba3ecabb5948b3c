/*
 * Plain data holder for one selectable property option, rendered by PropertyAdapter.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi;

import lrvUtils.Entity;

public class College_property extends Entity{
    private int position;
    private String property_name;
    /**
     * Boxed, so it can be null; PropertyAdapter unboxes it and would throw on null.
     */
    private Boolean is_selected;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getProperty_name() {
        return property_name;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public Boolean getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(Boolean is_selected) {
        this.is_selected = is_selected;
    }
}
