/*
 * An immutable event: both fields are final and set only in the constructor, so one instance can
 * go to several subscribers without being changed.
 */
package com.zaltedor.mycollege.eventbus.message;

/**
 * EventBus 消息：what 为消息代码，message 为内容
 */
public class MyEventBus {

    private final String what;
    private final String message;

    public MyEventBus(String what, String message) {
        this.what = what;
        this.message = message;
    }

    public String getWhat() {
        return what;
    }

    public String getMessage() {
        return message;
    }
}
