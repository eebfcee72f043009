/*
 * Declares loading a user's car list and deleting one car, both reporting a list or a failure
 * message plus the caller's tag.
 */
package com.dd.mycar.personal.modle;

import java.util.List;

public interface MyCarPortInteractor {
	public interface MyCarPortInteractorListener {
		public <T> void onSuccess(List<T> mList,Object tag);
		public  void onFailed(String msg,Object tag);
	}
	/**
	 * 获取车辆列表
	 */
	public void loadMycar(String userId,Object tag,final MyCarPortInteractorListener listener);
	/**
	 * 删除车辆
	 * @param carId 车辆Id
	 */
	public void deleteMycar(String userId,String carId,Object tag, final MyCarPortInteractorListener listener);
	
}
