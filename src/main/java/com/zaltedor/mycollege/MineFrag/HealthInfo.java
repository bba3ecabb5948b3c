/*
 * A plain holder of one item's id text and selected flag; status is false until it is set.
 */
package com.zaltedor.mycollege.MineFrag;

/**
 * 体检结论中的一项：序号和是否选中
 */
public class HealthInfo {
    private String id;
    private boolean status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
