/*
 * Data holder for one college-type filter option and whether it is chosen, rendered by
 * ConditionAdapter.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi;

import lrvUtils.Entity;

class ItemModel_condition extends Entity {
    private String college_type;
    /**
     * Boxed; ConditionAdapter throws if this is left null.
     */
    private Boolean is_selected;

    public Boolean getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(Boolean is_selected) {
        this.is_selected = is_selected;
    }

    public String getCollege_type() {
        return college_type;
    }

    public void setCollege_type(String college_type) {
        this.college_type = college_type;
    }
}
