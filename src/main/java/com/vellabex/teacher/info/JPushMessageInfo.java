/*
 * Holds a pushed system message's text and its extras as raw strings. It is built either empty or
 * from both values at once.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

/**
 * @describe 接收短信推送的系统消息
 *
 */
public class JPushMessageInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    private String messge;
    private String extras;

    public JPushMessageInfo() {
        super();
    }

    /**
     * Either argument may be null. Both are stored unchanged, and extras is not parsed here.
     */
    public JPushMessageInfo(String messge, String extras) {
        super();
        this.messge = messge;
        this.extras = extras;
    }

    public String getMessge() {
        return messge;
    }

    public void setMessge(String messge) {
        this.messge = messge;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}
