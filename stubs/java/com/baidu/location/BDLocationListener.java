// Stand-in for the Baidu location SDK's result callback (com.baidu.location.BDLocationListener),
// called by LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
