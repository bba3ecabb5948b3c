/*
 * Holds one row of the list in ZhuanYeActivity: the ID and name parsed from the server response,
 * which ZhuanyeAdapter then displays.
 */
package com.zaltedor.mycollege.ZhuanyeFrag.zhuanye;

import lrvUtils.Entity;

public class itemModel_ZhuanYe extends Entity {

    private String Id;
    private String zhuanyeName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getZhuanyeName() {
        return zhuanyeName;
    }

    public void setZhuanyeName(String zhuanyeName) {
        this.zhuanyeName = zhuanyeName;
    }
}
