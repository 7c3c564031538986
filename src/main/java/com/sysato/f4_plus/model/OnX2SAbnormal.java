/*
 * Callback contract: implementers receive an int index and an int state.
 */
package com.sysato.f4_plus.model;

public interface OnX2SAbnormal {
    void result(int index, int state);
}
