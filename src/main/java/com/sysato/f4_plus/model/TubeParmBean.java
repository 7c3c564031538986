/*
 * Mutable pair of long values, life and worktime, both zero until set. Unlike Container or
 * ManualBean, it is not Serializable.
 */
package com.sysato.f4_plus.model;

public class TubeParmBean {

    long life;
    long worktime;

    public long getLife() {
        return life;
    }

    public void setLife(long life) {
        this.life = life;
    }

    public long getWorktime() {
        return worktime;
    }

    public void setWorktime(long worktime) {
        this.worktime = worktime;
    }
}
