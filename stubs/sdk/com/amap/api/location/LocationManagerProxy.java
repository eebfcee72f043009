/**
 * Stand-in for AMap's LocationManagerProxy: the device is Android's LocationManager. A request posts
 * one report to the listener on the main thread: the last known position of the GPS, network or
 * passive provider (the first there is; a test or the launcher sets it), or a failed AMapLocation when
 * there is none or the app may not read it. removeUpdates drops a report still pending.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    /** Error code of a failed fix: no position known. */
    private static final int ERROR_NO_FIX = 1;
    /** Error code of a failed fix: no location permission. */
    private static final int ERROR_NO_PERMISSION = 2;

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> pending = new HashMap<AMapLocationListener, Runnable>();

    private LocationManagerProxy(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** minTime and minDistance are accepted and not used: one report is made per request. */
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        removeUpdates(listener);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                pending.remove(listener);
                listener.onLocationChanged(locate());
            }
        };
        pending.put(listener, report);
        handler.post(report);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable report = pending.remove(listener);
        if (report != null) {
            handler.removeCallbacks(report);
        }
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            try {
                for (String name : PROVIDERS) {
                    Location last = lastKnown(manager, name);
                    if (last != null) {
                        return new AMapLocation(last);
                    }
                }
            } catch (SecurityException e) {
                return new AMapLocation(ERROR_NO_PERMISSION, "定位失败，没有定位权限");
            }
        }
        return new AMapLocation(ERROR_NO_FIX, "定位失败，无法获取当前位置");
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (IllegalArgumentException e) { // provider not on this device
            return null;
        }
    }
}
