/*
 * A plain holder for one server version record, filled through its setters. Only myVersion has a
 * getter, so the other fields can be written here but nothing in this class reads them.
 */
package com.zaltedor.mycollege.MainForm;

/**
 * 服务器上的新版本信息
 */
public class MyVersion {
    private String apkName;
    private String myVersion;
    private String apkUrl;
    private String iTime;
    private String vMemo;
    private boolean isForce;

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getMyVersion() {
        return myVersion;
    }

    public void setMyVersion(String myVersion) {
        this.myVersion = myVersion;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setiTime(String iTime) {
        this.iTime = iTime;
    }

    public void setvMemo(String vMemo) {
        this.vMemo = vMemo;
    }

    public void setForce(boolean force) {
        isForce = force;
    }
}
