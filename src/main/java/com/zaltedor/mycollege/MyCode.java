/*
 * Codes that handlers match against msg.what when a network request fails.
 */
package com.zaltedor.mycollege;

public class MyCode {
    // 服务器请求错误
    public static final int IS_RESPONSE_FAULT = 2001;
    // 服务器请求反馈错误
    public static final int IS_RESPONSE_NO_SUCCESSFUL = 2002;

}
