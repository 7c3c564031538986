// Stand-in replacement for SmartRefreshLayout 1.0.x (RefreshState), written for this project.
package com.scwang.smartrefresh.layout.constant;

/** The pull-down states SmartRefreshLayout goes through. */
public enum RefreshState {
    None, PullDownToRefresh, PullDownCanceled, ReleaseToRefresh, RefreshReleased, Refreshing, RefreshFinish
}
