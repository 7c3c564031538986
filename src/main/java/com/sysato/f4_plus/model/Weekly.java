package com.sysato.f4_plus.model;

/**
 * A weekday name and whether it is checked.
 */
public class Weekly {

    private String weekly;
    private boolean flag;

    public String getWeekly() {
        return weekly;
    }

    public void setWeekly(String weekly) {
        this.weekly = weekly;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
