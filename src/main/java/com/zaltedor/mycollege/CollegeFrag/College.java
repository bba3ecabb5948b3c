/*
 * Holds one college's details as plain fields, each with a setter and a getter, and no logic links
 * them: whatever a setter stores, the matching getter returns unchanged. The five Boolean flags
 * start as false, so an object whose flags were never set reports false rather than null; every
 * other field starts as null.
 */
package com.zaltedor.mycollege.CollegeFrag;

public class College {
    private String plan_id;//院校ID
    private String introduction;//学校介绍
    private String zs_phone;//招生热线
    private String province;//学校所在省
    private String city;//学校所在市
    private String address;//学校地址
    private String schoolIp;//学校IP
    /**
     * Boxed Boolean rather than boolean, so a setter may store null and the getter then returns
     * null; callers that unbox the result need to allow for that.
     */
    private Boolean is211=false;
    private Boolean is985=false;
    private Boolean isC9=false;
    private Boolean isDf=false;
    private Boolean isDfx=false;
    /**
     * Free text kept beside the isDf and isDfx flags; no code here ties its value to either flag.
     */
    private String dfType;
    /**
     * Public, unlike the other fields, so code can read or overwrite it directly as well as
     * through setSchoolLevel and getSchoolLevel.
     */
    public String schoolLevel;//学校性质
    private String schoolManager;//学校管理部门
    private String schoolType;//学校类型
    private String schoolClass;//学校类别
    private String schoolProperty;//学校属性
    private String collegeName;//学校名字


    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setDfType(String dfType) {
        this.dfType = dfType;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Stores whatever is passed with no check, so passing null replaces the false default with
     * null.
     */
    public void setIs211(Boolean is211) {
        this.is211 = is211;
    }

    public void setIs985(Boolean is985) {
        this.is985 = is985;
    }

    public void setIsC9(Boolean isC9) {
        this.isC9 = isC9;
    }

    public void setIsDf(Boolean isDf) {
        this.isDf = isDf;
    }

    public void setIsDfx(Boolean isDfx) {
        this.isDfx = isDfx;
    }

    /**
     * Stored exactly as passed; no format or non-empty check is made on the ID.
     */
    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSchoolClass(String schoolClass) {
        this.schoolClass = schoolClass;
    }

    public void setSchoolIp(String schoolIp) {
        this.schoolIp = schoolIp;
    }

    public void setSchoolLevel(String schoolLevel) {
        this.schoolLevel = schoolLevel;
    }

    public void setSchoolManager(String schoolManager) {
        this.schoolManager = schoolManager;
    }

    public void setSchoolProperty(String schoolProperty) {
        this.schoolProperty = schoolProperty;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public void setZs_phone(String zs_phone) {
        this.zs_phone = zs_phone;
    }

    public String getSchoolLevel() {
        return schoolLevel;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getAddress() {
        return address;
    }

    public String getZs_phone() {
        return zs_phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getSchoolIp() {
        return schoolIp;
    }

    public Boolean getIs211() {
        return is211;
    }

    public Boolean getIs985() {
        return is985;
    }

    public Boolean getIsC9() {
        return isC9;
    }

    public Boolean getIsDf() {
        return isDf;
    }

    public Boolean getIsDfx() {
        return isDfx;
    }

    public String getDfType() {
        return dfType;
    }

    public String getSchoolManager() {
        return schoolManager;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public String getSchoolClass() {
        return schoolClass;
    }

    public String getSchoolProperty() {
        return schoolProperty;
    }
}
