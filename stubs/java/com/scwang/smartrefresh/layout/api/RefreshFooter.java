// Stand-in replacement for SmartRefreshLayout 1.0.x (RefreshFooter), written for this project.
package com.scwang.smartrefresh.layout.api;

/** Type of the Footer view named in the listener callbacks (this stand-in draws its own and passes null). */
public interface RefreshFooter {
}
