/**
 * Stand-in for AMap's AMapLocation: an Android Location plus an error code (0 = a fix) and an error
 * text, as reported by LocationManagerProxy.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;

    /** A fix, copied from an Android location. */
    public AMapLocation(Location location) {
        super(location);
        this.errorCode = 0;
        this.errorInfo = "";
    }

    /** A failed fix: a non-zero code and a message to show. */
    public AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
