/*
 * Holds one reply with its text and flags, on top of ItemModel_tuan_base.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabTuan;

/**
 * One reply to a 高考团 comment. Counts and states are primitive ints.
 */
public class ItemModel_comment_reply extends ItemModel_tuan_base {
    private String content;
    /**
     * 0 until set, like isCanDelete.
     */
    private int isGoodState;
    private int isCanDelete;
    /**
     * reply_id and comment_id have setters only; nothing in this class reads them back.
     */
    private String reply_id;
    private String comment_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsGoodState() {
        return isGoodState;
    }

    public void setIsGoodState(int isGoodState) {
        this.isGoodState = isGoodState;
    }

    public int getIsCanDelete() {
        return isCanDelete;
    }

    public void setIsCanDelete(int isCanDelete) {
        this.isCanDelete = isCanDelete;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
