/*
 * A plain holder of three String fields with no checks; a field that is never set reads back as
 * null.
 */
package com.zaltedor.mycollege.ZhiyuanFragment;

/**
 * One announcement row: id, title and publisher.
 */
public class ItemModel_caseContent {
    /**
     * id is kept as text exactly as it was handed in.
     */
    private String id;
    private String title;
    private String publisher;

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
}
