/*
 * Plain data holder for one year of a college's score line. It has getters and setters over four
 * fields and no logic of its own.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeTypeList;

public class ScoreLine_college {
    private String year;
    private String toudangline;
    private String weici;
    /**
     * This is the only numeric field; year, toudangline and weici are held as raw strings.
     */
    private  float fencha;

    /**
     * The empty constructor leaves the three strings null and fencha at 0.
     */
    public ScoreLine_college() {
    }

    public ScoreLine_college(String year, String toudangline, String weici, float fencha) {
        this.year = year;
        this.toudangline = toudangline;
        this.weici = weici;
        this.fencha = fencha;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getToudangline() {
        return toudangline;
    }

    public void setToudangline(String toudangline) {
        this.toudangline = toudangline;
    }

    public String getWeici() {
        return weici;
    }

    public void setWeici(String weici) {
        this.weici = weici;
    }

    public float getFencha() {
        return fencha;
    }

    public void setFencha(float fencha) {
        this.fencha = fencha;
    }
}
