/*
 * Mutable holder for a single nick string, null until set.
 */
package com.sysato.f4_plus.model;

public class ChannelNickBean{
String nick;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
