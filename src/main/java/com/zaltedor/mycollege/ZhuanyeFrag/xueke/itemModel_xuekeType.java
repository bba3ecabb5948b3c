/*
 * Serializable through Entity. typeId and menTypeName are plain Strings set without checks, and
 * are null until set.
 */
package com.zaltedor.mycollege.ZhuanyeFrag.xueke;

import lrvUtils.Entity;

/**
 * One 学科门类 cell of the category grid, filled from the "id" and "name" fields of
 * get_xueke_list.php.
 */
public class itemModel_xuekeType extends Entity {
    private String typeId;
    private String menTypeName;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getMenTypeName() {
        return menTypeName;
    }

    public void setMenTypeName(String menTypeName) {
        this.menTypeName = menTypeName;
    }
}
