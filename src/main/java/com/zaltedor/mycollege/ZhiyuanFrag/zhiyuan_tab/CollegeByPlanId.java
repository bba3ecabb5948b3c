/*
 * Plain data holder for one college's details: the find-by-plan activity fills it through its
 * setters while parsing the server reply, and its display code then reads it back through the
 * getters. All fields are public, so the accessors are a convention, not a guard. The activity
 * stores "" rather than null in every String it later tests with isEmpty(), and dfType is the only
 * String it copies without that normalising step.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab;

public class CollegeByPlanId {

    /**
     * Left as "" rather than null when the server sends nothing usable; the activity checks for
     * that "" to hide the admission-code row.
     */
    public String plan_id;
    public String introduction;

    /**
     * The flags start as false, so a record built without tier data reads as belonging to none of
     * the tiers. They are boxed Boolean, so a setter can still store null here.
     */
    public Boolean isC9 = false;
    public Boolean isDf = false;
    public Boolean isDfx = false;
    /**
     * Set by the activity from the reply whether or not isDf is true, but displayed only alongside
     * isDf.
     */
    public String dfType;
    public String collegeName;
    public String address;
    public String zs_phone;
    public String province;
    public String city;
    public String schoolIp;
    public String schoolManager;
    public String schoolType;//学校类型
    public String schoolClass;//院校类型
    public String schoolProperty;
    public String schoolLevel;// 学校级别

    public Boolean is211 = false;
    public Boolean is985 = false;

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public Boolean getC9() {
        return isC9;
    }

    public void setC9(Boolean c9) {
        isC9 = c9;
    }

    /**
     * getDf/setDf and getIsDf/setIsDf further down read and write the same isDf field, and
     * getDfx/setDfx and getIsDfx/setIsDfx share isDfx. The activity writes through the short names
     * and reads through the Is names, so a change to one pair must keep the other in step.
     */
    public Boolean getDf() {
        return isDf;
    }

    public void setDf(Boolean df) {
        isDf = df;
    }

    public Boolean getDfx() {
        return isDfx;
    }

    public void setDfx(Boolean dfx) {
        isDfx = dfx;
    }

    public String getDfType() {
        return dfType;
    }

    public void setDfType(String dfType) {
        this.dfType = dfType;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZs_phone() {
        return zs_phone;
    }

    public void setZs_phone(String zs_phone) {
        this.zs_phone = zs_phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSchoolIp() {
        return schoolIp;
    }

    public void setSchoolIp(String schoolIp) {
        this.schoolIp = schoolIp;
    }

    public Boolean getIs211() {
        return is211;
    }

    public void setIs211(Boolean is211) {
        this.is211 = is211;
    }

    public Boolean getIs985() {
        return is985;
    }

    public void setIs985(Boolean is985) {
        this.is985 = is985;
    }

    public Boolean getIsDf() {
        return isDf;
    }

    public void setIsDf(Boolean isDf) {
        this.isDf = isDf;
    }

    public Boolean getIsDfx() {
        return isDfx;
    }

    public void setIsDfx(Boolean isDfx) {
        this.isDfx = isDfx;
    }

    public String getSchoolManager() {
        return schoolManager;
    }

    public void setSchoolManager(String schoolManager) {
        this.schoolManager = schoolManager;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public String getSchoolClass() {
        return schoolClass;
    }

    public void setSchoolClass(String schoolClass) {
        this.schoolClass = schoolClass;
    }

    public String getSchoolProperty() {
        return schoolProperty;
    }

    public void setSchoolProperty(String schoolProperty) {
        this.schoolProperty = schoolProperty;
    }

    public String getSchoolLevel() {
        return schoolLevel;
    }

    public void setSchoolLevel(String schoolLevel) {
        this.schoolLevel = schoolLevel;
    }
}
