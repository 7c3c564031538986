/*
 * Mutable holder for one message string, null until set.
 */
package com.sysato.f4_plus.model;

public class MsgMode {

    String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
