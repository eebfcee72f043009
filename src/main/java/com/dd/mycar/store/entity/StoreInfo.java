package com.dd.mycar.store.entity;

/**
 * Base of the store rows. distance is not a JSON key: it is worked out on the phone, in km, from
 * the user's position and the store's point.
 */
public class StoreInfo {

    private double distance;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
