// Stand-in replacement for the WheelView library (com.contrarywind OnItemSelectedListener), written for this project.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
