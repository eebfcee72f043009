/*
 * Callbacks through which the store-choice presenter delivers districts, pages of stores, and the
 * extra-service reply for one store row back to the view.
 */
package com.dd.mycar.store.view;

import com.dd.mycar.mvp.MvpView;
import com.dd.mycar.store.entity.AreaInfo;
import com.dd.mycar.store.entity.OtherStoreInfo;

import java.util.List;

public interface OtherStoreView extends MvpView{

	
	/**
	 * 填充区域信息
	 * @param areaInfos
	 */
	public void bindAreaInfos(List<AreaInfo> areaInfos); 

	/**
	 * 填充4S店信息
	 * @param infos
	 */
	public void bindStoreInfos(List<OtherStoreInfo> infos);
	
	/**
	 * 填充更多服务信息
	 * @param mInfos
	 */
	public void bindMoreService(List<OtherStoreInfo> mInfos);
}
