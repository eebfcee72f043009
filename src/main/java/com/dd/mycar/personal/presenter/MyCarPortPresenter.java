/*
 * Contract for the user's car list: loading it for a user id, and deleting cars by user id and car
 * id.
 */
package com.dd.mycar.personal.presenter;

import com.dd.mycar.mvp.MvpPresenter;
import com.dd.mycar.personal.view.MyCarPortView;

public interface MyCarPortPresenter extends MvpPresenter<MyCarPortView> {
	public void loadMycarPort(String userId);
	public void deleteMyCar(String userId, String carId);
}
