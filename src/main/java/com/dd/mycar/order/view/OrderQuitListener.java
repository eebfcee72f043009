/*
 * A callback with a single no-argument method, quitSuccess.
 */
package com.dd.mycar.order.view;

public interface OrderQuitListener {
	public void quitSuccess();
}
