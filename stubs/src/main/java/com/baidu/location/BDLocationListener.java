// Stand-in for the Baidu location SDK (not served by any registry): receives the location fixes of
// a LocationClient.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
