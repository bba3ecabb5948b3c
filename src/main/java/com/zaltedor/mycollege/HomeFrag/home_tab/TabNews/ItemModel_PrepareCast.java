/*
 * Field-for-field model of one pre-admission list record; its public fields match the keys in the
 * comment below. PrepareCastAdapter reads only list_name from it.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabNews;

import lrvUtils.Entity;

class ItemModel_PrepareCast extends Entity {
    /**
     * prepare_order : 1
     * batch : "F"
     * key_year : "2019"
     * list_type : ""
     * list_name : "河南省2019年 运动训练、武术与民族传统体育专业提前批本科"
     **/

    public String key_year;
    public String list_type;
    public String batch;
    /**
     * Unlike the string fields, this is an int, so a missing value reads as 0 instead of null.
     */
    public int prepare_order;
    public String list_name;

    public String getKey_year() {
        return key_year;
    }

    public void setKey_year(String key_year) {
        this.key_year = key_year;
    }

    public String getList_type() {
        return list_type;
    }

    public void setList_type(String list_type) {
        this.list_type = list_type;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }


    public int getPrepare_order() {
        return prepare_order;
    }

    public void setPrepare_order(int prepare_order) {
        this.prepare_order = prepare_order;
    }

    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

}
