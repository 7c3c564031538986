// Stand-in replacement for SmartRefreshLayout 1.0.x (RefreshLayout), written for this project.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as the listener callbacks see it. */
public interface RefreshLayout {
    /** Ends the running refresh: the header closes and onHeaderFinish is reported. */
    RefreshLayout finishRefresh();
}
