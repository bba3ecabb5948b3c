/*
 * Holds one application record as a plain set of string fields plus two flags, filled through
 * setters and read back through getters with no checks or conversion. PreferentialApplyAdapter
 * reads studentName, applyTime, status, approveResult, reason and approveTime to build each row.
 */
package com.zaltedor.mycollege.MineFrag;

class PreferentialApplyInfo {
    private  String id;
    private String userId;
    private String studentName;
    private String gender;
    private String studentSchool;
    private String teacherName;
    private String teacherPhone;
    /**
     * Times are kept as text and displayed unchanged, so their format is whatever the setter was
     * given.
     */
    private String applyTime;
    private String approveId;
    /**
     * A code kept as a String; PreferentialApplyAdapter matches it against "0" to "3" only when
     * status is true.
     */
    private String approveResult;
    /**
     * Shown by the adapter only for code "0".
     */
    private String reason;
    private String approveTime;
    /**
     * False is shown as pending. True makes the adapter read approveResult, so the two must be set
     * together.
     */
    private boolean status;
    private boolean isEditing;

    public void setApplyTime(final String applyTime) {
        this.applyTime = applyTime;
    }

    public void setApproveId(final String approveId) {
        this.approveId = approveId;
    }

    public void setApproveResult(final String approveResult) {
        this.approveResult = approveResult;
    }

    public void setApproveTime(final String approveTime) {
        this.approveTime = approveTime;
    }

    public void setEditing(final boolean editing) {
        isEditing = editing;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setReason(final String reason) {
        this.reason = reason;
    }

    /**
     * A new object starts with status false, so until this is called the record is shown as
     * pending.
     */
    public void setStatus(final boolean status) {
        this.status = status;
    }

    public void setStudentName(final String studentName) {
        this.studentName = studentName;
    }

    public void setStudentSchool(final String studentSchool) {
        this.studentSchool = studentSchool;
    }

    public void setTeacherName(final String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherPhone(final String teacherPhone) {
        this.teacherPhone = teacherPhone;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getGender() {
        return gender;
    }

    public String getStudentSchool() {
        return studentSchool;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPhone() {
        return teacherPhone;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getApproveId() {
        return approveId;
    }

    public String getApproveResult() {
        return approveResult;
    }

    public String getReason() {
        return reason;
    }

    public String getApproveTime() {
        return approveTime;
    }

    public boolean isStatus() {
        return status;
    }

    public boolean isEditing() {
        return isEditing;
    }
}
