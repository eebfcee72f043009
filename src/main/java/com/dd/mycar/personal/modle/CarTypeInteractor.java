/*
 * Declares asynchronous lookups for car brands, the series of a brand, and the models of a series;
 * each lookup reports back through the listener with the caller's tag.
 */
package com.dd.mycar.personal.modle;

import java.util.List;

public interface CarTypeInteractor {
	public interface CarTypeInteractorListener {
		public <T> void onSuccess(List<T> mList,Object tag);
		public  void onFailed(String msg,Object tag);
	}
	/**
	 * 获取品牌列表
	 */
	public void loadManufacturers(Object tag,final CarTypeInteractorListener listener);
	/**
	 * 获取车系列表
	 * @param bid  品牌ID
	 */
	public void loadSeries(String bid,Object tag, final CarTypeInteractorListener listener);
	/**
	 * 获取车型列表
	 * @param sid  车系ID
	 */
	public void loadModel(String sid,Object tag, final CarTypeInteractorListener listener);
}
