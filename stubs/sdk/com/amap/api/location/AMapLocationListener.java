/**
 * Stand-in for AMap's location listener: receives the report of LocationManagerProxy (util's
 * AutonaviLoactionListener implements it).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
