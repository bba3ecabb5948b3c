/*
 * Adds the comment text, reply count, like state and delete permission to the shared base fields.
 * The two id fields can be written but have no getters here, so nothing in this class reads them
 * back.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabTuan;

/**
 * One comment of a 高考团 post. Counts and states are primitive ints.
 */
public class ItemModel_tuan_comment extends ItemModel_tuan_base {
    private String comment;
    /**
     * Callers read this as a flag; this class gives its values no meaning.
     */
    private int isGoodState;
    private int replyNum;
    private int isCanDelete;
    private String user_id;
    private String content_id;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getIsGoodState() {
        return isGoodState;
    }

    public void setIsGoodState(int isGoodState) {
        this.isGoodState = isGoodState;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getIsCanDelete() {
        return isCanDelete;
    }

    public void setIsCanDelete(int isCanDelete) {
        this.isCanDelete = isCanDelete;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }
}
