/*
 * Declares fetching one user's profile, returned as a single PersonalInfo or a failure message,
 * along with the request tag.
 */
package com.dd.mycar.personal.modle;

import com.dd.mycar.personal.entity.PersonalInfo;

public interface PersonalCenterInteractor {
	public interface PersonalCenterInteractorListener {
		public  void onSuccess(PersonalInfo info,Object tag);
		public  void onFailed(String msg,Object tag);
	}
	/**
	 * 获取个人信息
	 * @param tag 请求标记
	 */
	public void loadUserInfo(String userId,Object tag,final PersonalCenterInteractorListener listener);
}
