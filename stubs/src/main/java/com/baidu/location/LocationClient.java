// Stand-in for the Baidu location SDK (not served by any registry): start() reports one network
// fix to the registered listeners on the main looper, built from the system properties
// baidu.location.province / .city / .district / .street / .lat / .lng (defaults 北京市, 北京,
// empty district and street, 39.9, 116.4; the address parts only if the option asks for them);
// stop() stops reporting.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        double lat = Double.parseDouble(System.getProperty("baidu.location.lat", "39.9"));
        double lng = Double.parseDouble(System.getProperty("baidu.location.lng", "116.4"));
        if (!option.isNeedAddress) {
            return new BDLocation(BDLocation.TypeNetWorkLocation, time, lat, lng, 40f, null, null, null, null,
                    new ArrayList<Poi>());
        }
        return new BDLocation(BDLocation.TypeNetWorkLocation, time, lat, lng, 40f,
                System.getProperty("baidu.location.province", "北京市"),
                System.getProperty("baidu.location.city", "北京"),
                System.getProperty("baidu.location.district", ""),
                System.getProperty("baidu.location.street", ""),
                new ArrayList<Poi>());
    }
}
