/**
 * Plain stand-in for AMap's 2D map controller (AMap map SDK): a map is a renderer, which is not
 * rebuilt here; a marker is handed to its MapView, which shows the point.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.MarkerOptions;

public class AMap {

    private final MapView view;

    AMap(MapView view) {
        this.view = view;
    }

    public void addMarker(MarkerOptions options) {
        view.showMarker(options.getPosition());
    }
}
