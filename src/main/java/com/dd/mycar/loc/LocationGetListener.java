/*
 * Callback through which a location source hands a resolved Location to its consumer.
 */
package com.dd.mycar.loc;

import android.location.Location;

public interface LocationGetListener {

	void setLocationMsg(Location location);
}
