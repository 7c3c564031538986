/*
 * Callbacks for a device search start, its resulting device list, and a reported new IP.
 */
package com.sysato.f4_plus.sockets;

import com.sysato.f4_plus.model.DeviceBean;

import java.util.List;

public interface UdpCallBack {
    void onSearchStart();
    void onSearchFinish( List<DeviceBean> list);
    void beConnect(String newIP);
}
