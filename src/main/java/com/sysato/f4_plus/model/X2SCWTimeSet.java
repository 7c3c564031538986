package com.sysato.f4_plus.model;

import java.io.Serializable;

/**
 * One two-hour change-water slot: its start in seconds from midnight, whether it is on (state 1),
 * whether it may be switched (flag) and the run time in seconds (bigTime).
 */
public class X2SCWTimeSet implements Serializable {

    private int time;
    private int state;
    private boolean flag;
    private long bigTime;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public long getBigTime() {
        return bigTime;
    }

    public void setBigTime(long bigTime) {
        this.bigTime = bigTime;
    }
}
