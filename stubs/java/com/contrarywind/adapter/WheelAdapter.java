// Stand-in replacement for the WheelView library (com.contrarywind WheelAdapter), written for this project.
package com.contrarywind.adapter;

/** The items a WheelView shows. */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
