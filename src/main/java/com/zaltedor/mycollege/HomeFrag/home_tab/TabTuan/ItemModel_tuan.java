/*
 * Holds one post with its text, comment count and flag values, on top of ItemModel_tuan_base.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabTuan;

/**
 * One 高考团 post. Counts and states are primitive ints, so a locally added post reads 0.
 */
public class ItemModel_tuan extends ItemModel_tuan_base {
    private String content;
    private int commentNum;
    private int isGood;
    /**
     * Only a setter exists in this class; it is stored but not read here.
     */
    private int isCanDelete;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getIsGood() {
        return isGood;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    public void setIsCanDelete(int isCanDelete) {
        this.isCanDelete = isCanDelete;
    }
}
