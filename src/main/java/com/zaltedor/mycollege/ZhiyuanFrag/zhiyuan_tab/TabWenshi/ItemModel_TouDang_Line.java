package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi;

/**
 * One row of a 投档线 table (toudang_line.php): plan id, college name, lowest score and rank, and
 * the gap to the batch line, all as the server sends them.
 */
public class ItemModel_TouDang_Line {
    private String id;
    private String scName;
    private String minScore;
    private String minPosition;
    private String scoreGap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScName() {
        return scName;
    }

    public void setScName(String scName) {
        this.scName = scName;
    }

    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }

    public String getMinPosition() {
        return minPosition;
    }

    public void setMinPosition(String minPosition) {
        this.minPosition = minPosition;
    }

    public String getScoreGap() {
        return scoreGap;
    }

    public void setScoreGap(String scoreGap) {
        this.scoreGap = scoreGap;
    }
}
