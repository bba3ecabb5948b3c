/*
 * A plain holder of three Strings set without checks. score stays text, so comparing it with a
 * candidate's score needs parsing first; a field that is never set reads back as null.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi;

/**
 * One provincial control line: batch, score and category.
 */
public class ScoreLine_zhiyuan {
    private String batch;
    private String score;
    private String type;

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
