/**
 * Plain stand-in for AMap's MarkerOptions (AMap map SDK; a map renderer is not rebuilt): where a
 * marker stands.
 */
package com.amap.api.maps2d.model;

public class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
