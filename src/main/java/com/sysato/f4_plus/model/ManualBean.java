/*
 * Serializable record of one indexed entry. It holds a switchState, a glear value, two long
 * volumes and a float flowRate, each set and read directly with no checks or links between them.
 */
package com.sysato.f4_plus.model;

import java.io.Serializable;

public class ManualBean implements Serializable {

    /**
     * Fields are package-private, so other classes in this package can read or write them without
     * going through the accessors.
     */
    int index;
    int switchState;
    int glear;
    /**
     * runVolume and remainVolume are longs, unlike the float flowRate, so they hold whole numbers
     * only.
     */
    long runVolume;
    long remainVolume;
    float flowRate;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public int getGlear() {
        return glear;
    }

    public void setGlear(int glear) {
        this.glear = glear;
    }

    public long getRunVolume() {
        return runVolume;
    }

    public void setRunVolume(long runVolume) {
        this.runVolume = runVolume;
    }

    public long getRemainVolume() {
        return remainVolume;
    }

    public void setRemainVolume(long remainVolume) {
        this.remainVolume = remainVolume;
    }

    public float getFlowRate() {
        return flowRate;
    }

    public void setFlowRate(float flowRate) {
        this.flowRate = flowRate;
    }

    /**
     * A bean with index 0 and flowRate 1.25 prints index=0 and flowRate=1.25 inside
     * ManualBean{...}, with the other fields at their zero defaults.
     */
    @Override
    public String toString() {
        return "ManualBean{" +
                "index=" + index +
                ", switchState=" + switchState +
                ", glear=" + glear +
                ", runVolume=" + runVolume +
                ", remainVolume=" + remainVolume +
                ", flowRate=" + flowRate +
                '}';
    }
}
