/*
 * Holds one batch's two score lines for ScoreLineYearAdapter to write into a row. All values are
 * strings and are shown exactly as given.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabNews;

public class ScoreLine {
    public String batch;
    public String scoreWenShi;
    public String scoreLiGong;

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getScoreWenShi() {
        return scoreWenShi;
    }

    public void setScoreWenShi(String scoreWenShi) {
        this.scoreWenShi = scoreWenShi;
    }

    public String getScoreLiGong() {
        return scoreLiGong;
    }

    public void setScoreLiGong(String scoreLiGong) {
        this.scoreLiGong = scoreLiGong;
    }
}
