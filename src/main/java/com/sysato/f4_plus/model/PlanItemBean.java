/*
 * Serializable entry with an index, start and end strings, a float doseAmout and an int antitime.
 * The two times are kept as strings, so no parsing or ordering check happens here.
 */
package com.sysato.f4_plus.model;

import java.io.Serializable;

public class PlanItemBean implements Serializable {

    int index;
    /**
     * startT and endT are stored as given, so an endT earlier than startT is not rejected.
     */
    String startT;
    String endT;
    float doseAmout;
    int antitime;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getStartT() {
        return startT;
    }

    public void setStartT(String startT) {
        this.startT = startT;
    }

    public String getEndT() {
        return endT;
    }

    public void setEndT(String endT) {
        this.endT = endT;
    }

    public float getDoseAmout() {
        return doseAmout;
    }

    public void setDoseAmout(float doseAmout) {
        this.doseAmout = doseAmout;
    }

    public int getAntitime() {
        return antitime;
    }

    public void setAntitime(int antitime) {
        this.antitime = antitime;
    }

    /**
     * Quotes both strings, so an unset startT prints as startT='null'.
     */
    @Override
    public String toString() {
        return "PlanItemBean{" +
                "index=" + index +
                ", startT='" + startT + '\'' +
                ", endT='" + endT + '\'' +
                ", doseAmout=" + doseAmout +
                ", antitime=" + antitime +
                '}';
    }
}
