/*
 * Contract for loading the car picker's three levels: manufacturers, the series of one
 * manufacturer, and the models of one series.
 */
package com.dd.mycar.personal.presenter;

import com.dd.mycar.mvp.MvpPresenter;
import com.dd.mycar.personal.view.CarTypeView;

public interface CarTypePresenter extends MvpPresenter<CarTypeView> {
	public void loadManufacturers();

	public void loadSeries(String manufacturersCode);
	
	public void loadModel(String seriesCode);
}
