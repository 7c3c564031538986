/*
 * Serializable pairing of an int tubuler with a float slow, both set independently and zero until
 * set.
 */
package com.sysato.f4_plus.model;

import java.io.Serializable;

public class UipSlowDown implements Serializable {

    private int tubuler;
    private float slow;

    public int getTubuler() {
        return tubuler;
    }

    public void setTubuler(int tubuler) {
        this.tubuler = tubuler;
    }

    public float getSlow() {
        return slow;
    }

    public void setSlow(float slow) {
        this.slow = slow;
    }

    /**
     * With tubuler 2 and slow 0.5 it returns UipSlowDown{tubuler=2, slow=0.5}.
     */
    @Override
    public String toString() {
        return "UipSlowDown{" +
                "tubuler=" + tubuler +
                ", slow=" + slow +
                '}';
    }
}
