/*
 * Serializable record pairing an int index with two floats, rmp and flow. All three default to
 * zero and are set independently.
 */
package com.sysato.f4_plus.model;

import java.io.Serializable;

public class FivePumpFlow implements Serializable {

    private int index;
    private float rmp;
    private float flow;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getRmp() {
        return rmp;
    }

    public void setRmp(float rmp) {
        this.rmp = rmp;
    }

    public float getFlow() {
        return flow;
    }

    public void setFlow(float flow) {
        this.flow = flow;
    }

    /**
     * For index 1, rmp 30 and flow 2.5 it returns FivePumpFlow{index=1, rmp=30.0, flow=2.5}.
     */
    @Override
    public String toString() {
        return "FivePumpFlow{" +
                "index=" + index +
                ", rmp=" + rmp +
                ", flow=" + flow +
                '}';
    }
}
