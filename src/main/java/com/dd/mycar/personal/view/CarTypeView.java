/*
 * View side of the car picker: it receives the manufacturer, series and model lists and shows or
 * hides a progress indicator. showToast, which the presenter also calls, comes from MvpView.
 */
package com.dd.mycar.personal.view;

import com.dd.mycar.mvp.MvpView;
import com.dd.mycar.personal.entity.ManufacturerInfo;
import com.dd.mycar.personal.entity.ModelInfo;
import com.dd.mycar.personal.entity.SeriesInfo;

import java.util.List;

public interface CarTypeView extends MvpView {
	public void bindManufacturers(List<ManufacturerInfo> manufacturerInfos);
	
	public void bindSeries(List<SeriesInfo> seriesInfos);
	
	public void bindModels(List<ModelInfo> modelInfos);
	
	public void showProgress();
	
	public void dismissProgress();
}
