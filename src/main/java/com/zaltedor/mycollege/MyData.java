/*
 * Holds app-wide values as statics. Settings are loaded once from a class-path properties file
 * when the class is first used. Session values live only in memory and change only through the
 * setters. Every setting getter returns a non-null string, because missing keys default to "", and
 * the session strings start as "".
 */
package com.zaltedor.mycollege;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 全局数据：设置来自 mycollege.properties，会话数据只在内存中
 */
public class MyData {

    // Settings are read once from the class path; a missing file leaves every setting "".
    private static final Properties settings = new Properties();

    static {
        // Read as UTF-8 through a Reader, because Properties.load on a raw InputStream treats
        // bytes as ISO-8859-1 and would garble Chinese values.
        try (InputStream in = MyData.class.getResourceAsStream("/mycollege.properties")) {
            if (in != null) {
                settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 会话数据，默认 ""（switch、Log 和表单都不接受 null）
    private static String userName = "";
    private static String userIcon = "";
    private static String userRegisterType = "";
    private static String tokenCode = "";
    private static String studentType = "";
    private static boolean haveVipCase = false;

    /**
     * Trims each value, so spaces left in the file don't end up in URLs or keys; an absent key
     * gives "".
     */
    private static String setting(String key) {
        return settings.getProperty(key, "").trim();
    }

    // 服务器地址，以 "/" 结尾
    public static String getUrlStr() {
        return setting("server.url");
    }

    // 签名密钥
    public static String getSecretKey() {
        return setting("secret.key");
    }

    public static String getApi_ver() {
        return setting("api.ver");
    }

    // 解密推送消息的 RSA 公钥（Base64）
    public static String getPublicKey() {
        return setting("rsa.public.key");
    }

    // 分享地址，不带结尾的 "/"
    public static String getShareUrl() {
        return setting("share.url");
    }

    // APK 下载地址，不带结尾的 "/"
    public static String getApk_url() {
        return setting("apk.url");
    }

    // 短信网关
    public static String getSmsHost() {
        return setting("sms.host");
    }

    public static String getSmsPort() {
        return setting("sms.port");
    }

    // WebSocket 推送地址
    public static String getPushUrl() {
        return setting("push.url");
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        MyData.userName = userName;
    }

    public static String getUserIcon() {
        return userIcon;
    }

    public static void setUserIcon(String userIcon) {
        MyData.userIcon = userIcon;
    }

    // "0" 普通用户，"1"~"4" VIP
    public static String getUserRegisterType() {
        return userRegisterType;
    }

    public static void setUserRegisterType(String userRegisterType) {
        MyData.userRegisterType = userRegisterType;
    }

    public static String getTokenCode() {
        return tokenCode;
    }

    public static void setTokenCode(String tokenCode) {
        MyData.tokenCode = tokenCode;
    }

    public static String getStudentType() {
        return studentType;
    }

    public static void setStudentType(String studentType) {
        MyData.studentType = studentType;
    }

    public static boolean isHaveVipCase() {
        return haveVipCase;
    }

    public static void setHaveVipCase(boolean haveVipCase) {
        MyData.haveVipCase = haveVipCase;
    }
}
