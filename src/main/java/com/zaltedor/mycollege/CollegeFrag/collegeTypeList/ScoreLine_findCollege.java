/*
 * Holds one admission line as four strings, so FindAdapter passes each straight to setText without
 * conversion.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeTypeList;

/**
 * One past admission line of a college: year, lowest cast score, its rank (position) and batch.
 */
public class ScoreLine_findCollege {
    private String year;
    private String score;
    /**
     * The rank matching the lowest score in that year, kept as text.
     */
    private String position;
    private String batch;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }
}
