// Stand-in for the Baidu SDK interface used by the app: receives fixes from LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
