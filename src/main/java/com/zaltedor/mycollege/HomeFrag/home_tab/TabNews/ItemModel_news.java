/*
 * Holds one news row; every field is text except isNew, an int that is 0 until set.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabNews;

import lrvUtils.Entity;

/**
 * One row of the news list (get_news_list.php). isNew 1 shows the "new" badge.
 */
public class ItemModel_news extends Entity {
    private String id;
    private String title;
    private String publisher;
    private String iTime;
    /**
     * Only a setter exists here, so the value is stored but nothing in this class reads it.
     */
    private String flag;
    private int isNew;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    /**
     * The getter and setter names keep the field's lowercase i.
     */
    public String getiTime() {
        return iTime;
    }

    public void setiTime(String iTime) {
        this.iTime = iTime;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
