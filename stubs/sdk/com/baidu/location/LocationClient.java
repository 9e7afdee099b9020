// Stand-in for Baidu location's com.baidu.location.LocationClient: reports the place in system properties stub.location.latitude/longitude/province/city/district (default Beijing).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    LocationClientOption option = new LocationClientOption();
    boolean started;
    boolean reportPending;

    final Runnable report = new Runnable() {
        @Override public void run() {
            reportPending = false;
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                schedule(option.scanSpan);
            }
        }
    };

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
        schedule(0);
    }

    /** Asks for a report: 0 when one is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        schedule(0);
        return 0;
    }

    public void stop() {
        started = false;
        reportPending = false;
        mainHandler.removeCallbacks(report);
    }

    void schedule(long delay) {
        if (!reportPending) {
            reportPending = true;
            mainHandler.postDelayed(report, delay);
        }
    }

    BDLocation locate() {
        double latitude = Double.parseDouble(System.getProperty("stub.location.latitude", "39.9288"));
        double longitude = Double.parseDouble(System.getProperty("stub.location.longitude", "116.4164"));
        Address address = !option.needAddress ? null : new Address(
                System.getProperty("stub.location.province", "北京市"),
                System.getProperty("stub.location.city", "北京市"),
                System.getProperty("stub.location.district", "东城区"));
        return new BDLocation(latitude, longitude, address);
    }
}
