/*
 * A plain pair of text fields with getters and setters; nothing here checks the id or parses the
 * Uri string.
 */
package com.zaltedor.mycollege.MineFrag;

/**
 * 申请资料中的一张照片："item0" 为添加按钮，其余项保存图片的 Uri 字符串
 */
public class FilePict {
    private String id;
    private String uriStr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUriStr() {
        return uriStr;
    }

    public void setUriStr(String uriStr) {
        this.uriStr = uriStr;
    }
}
