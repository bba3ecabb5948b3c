/*
 * Plain holder for one list entry, with a typeId and a zhuanyeTypeName that are both strings,
 * filled from the JSON reply and read by the adapter and the click handler.
 */
package com.zaltedor.mycollege.ZhuanyeFrag.zhuanyeType;

import lrvUtils.Entity;

public class ItemModel_ZhuanyeType extends Entity
{
    private String typeId;
    private String zhuanyeTypeName;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getZhuanyeTypeName() {
        return zhuanyeTypeName;
    }

    public void setZhuanyeTypeName(String zhuanyeTypeName) {
        this.zhuanyeTypeName = zhuanyeTypeName;
    }
}
