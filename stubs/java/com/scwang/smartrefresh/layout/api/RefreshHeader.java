// Stand-in replacement for SmartRefreshLayout 1.0.x (RefreshHeader), written for this project.
package com.scwang.smartrefresh.layout.api;

/** Type of the Header view named in the listener callbacks (this stand-in draws its own and passes null). */
public interface RefreshHeader {
}
