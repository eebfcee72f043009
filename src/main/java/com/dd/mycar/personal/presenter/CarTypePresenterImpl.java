/*
 * Drives the brand, series and model lists by passing each load request to a
 * CarTypeInteractorImpl, along with a fixed string tag and this object as the listener. The
 * interactor reports back through onSuccess or onFailed, and there the tag picks which view
 * binding gets the list. attachView must run before any load call, because the load methods use
 * mView without a null check. Callbacks that arrive after detachView find a null view and are
 * ignored.
 */
package com.dd.mycar.personal.presenter;

import android.content.Context;

import com.dd.mycar.personal.entity.ManufacturerInfo;
import com.dd.mycar.personal.entity.ModelInfo;
import com.dd.mycar.personal.entity.SeriesInfo;
import com.dd.mycar.personal.modle.CarTypeInteractor;
import com.dd.mycar.personal.modle.CarTypeInteractorImpl;
import com.dd.mycar.personal.view.CarTypeView;

import java.util.List;

public class CarTypePresenterImpl implements CarTypePresenter, CarTypeInteractor.CarTypeInteractorListener{

	private CarTypeView mView;
	private CarTypeInteractor mInteractor;
	private Context mContext;
	
	public CarTypePresenterImpl(Context context) {
		this.mContext = context;
		this.mInteractor = new CarTypeInteractorImpl(mContext);
	}	
	
	@Override
	public void loadManufacturers() {
		mInteractor.loadManufacturers("TAG_LOADMANUFACTURERS", this);
		mView.showProgress();
	}

	@Override
	public void loadSeries(String manufacturersCode) {
		mInteractor.loadSeries(manufacturersCode, "TAG_LOADSERIES", this);
		mView.showProgress();
	}

	@Override
	public void loadModel(String seriesCode) {
		mInteractor.loadModel(seriesCode, "TAG_LOADMODEL", this);
		mView.showProgress();
	}

	@Override
	public void attachView(CarTypeView view) {
		this.mView = view;
	}

	@Override
	public void detachView() {
		mView = null;
		mInteractor = null;
	}

	@Override
	public void onFailed(String message, Object tag) {
		if(mView != null) {
			mView.dismissProgress();
			mView.showToast(message);
		}
		
	}

	@Override
	public <T> void onSuccess(List<T> infos, Object tag) {
		if(mView != null) {
			mView.dismissProgress();
			if("TAG_LOADMANUFACTURERS".equals(tag)) {
				mView.bindManufacturers((List<ManufacturerInfo>) infos);
			} else if("TAG_LOADSERIES".equals(tag)) {
				mView.bindSeries((List<SeriesInfo>) infos);
			} else if("TAG_LOADMODEL".equals(tag)) {
				mView.bindModels((List<ModelInfo>) infos);
			}
		}
	}

	

}
