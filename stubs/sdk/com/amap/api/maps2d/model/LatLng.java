/**
 * Plain stand-in for AMap's LatLng (AMap map SDK; a map renderer is not rebuilt): a point in
 * degrees.
 */
package com.amap.api.maps2d.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
