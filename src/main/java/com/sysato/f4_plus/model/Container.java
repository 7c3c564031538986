/*
 * Serializable holder for an index, an int sSwitch and two float values, container and
 * lastContainer. Each value is written and read through plain setters and getters, with no checks
 * and no links between them.
 */
package com.sysato.f4_plus.model;

import java.io.Serializable;

public class Container implements Serializable {

    private int index;
    private int sSwitch;
    private float container;
    private float lastContainer;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getsSwitch() {
        return sSwitch;
    }

    public void setsSwitch(int sSwitch) {
        this.sSwitch = sSwitch;
    }

    public float getContainer() {
        return container;
    }

    public void setContainer(float container) {
        this.container = container;
    }

    public float getLastContainer() {
        return lastContainer;
    }

    public void setLastContainer(float lastContainer) {
        this.lastContainer = lastContainer;
    }

    /**
     * Builds a fixed-format string. For example, index 2, sSwitch 1, container 3.5 and
     * lastContainer left at its default give Container{index=2, sSwitch=1, container=3.5,
     * lastContainer=0.0}.
     */
    @Override
    public String toString() {
        return "Container{" +
                "index=" + index +
                ", sSwitch=" + sSwitch +
                ", container=" + container +
                ", lastContainer=" + lastContainer +
                '}';
    }
}
