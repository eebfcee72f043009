/*
 * Callbacks through which the store-list presenter delivers loaded districts, car brands and pages
 * of stores. The fragment shows the first two as choice dialogs and appends the pages.
 */
package com.dd.mycar.store.view;

import com.dd.mycar.mvp.MvpView;
import com.dd.mycar.personal.entity.ManufacturerInfo;
import com.dd.mycar.store.entity.AreaInfo;
import com.dd.mycar.store.entity.StoreListInfo;

import java.util.List;

public interface StoreListView extends MvpView{

	
	/**
	 * 填充区域信息
	 * @param areaInfos
	 */
	public void bindAreaInfos(List<AreaInfo> areaInfos); 
	
	/**
	 * 填充汽车品牌
	 * @param manufacturerInfos
	 */
	public void bindManufacturers(List<ManufacturerInfo> manufacturerInfos);

	/**
	 * 填充4S店信息
	 * @param storeInfos
	 */
	public void bindStoreList(List<StoreListInfo> storeInfos);
}
