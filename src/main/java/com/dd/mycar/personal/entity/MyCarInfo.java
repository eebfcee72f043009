/*
 * Pairs a user's own car record with its model details; MyCarAdapter reads both parts for each row
 * it draws.
 */
package com.dd.mycar.personal.entity;

import com.dd.mycar.order.entity.CarInfo;

public class MyCarInfo {
	private UserCarInfo userCarInfo;
	private CarInfo carInfo;

	public UserCarInfo getUserCarInfo() {
		return userCarInfo;
	}

	public void setUserCarInfo(UserCarInfo userCarInfo) {
		this.userCarInfo = userCarInfo;
	}

	public CarInfo getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
	}

}
