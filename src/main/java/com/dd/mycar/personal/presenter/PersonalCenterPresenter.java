/*
 * Presenter contract for loading one user's personal-center data by user id.
 */
package com.dd.mycar.personal.presenter;

import com.dd.mycar.mvp.MvpPresenter;
import com.dd.mycar.personal.view.PersonalCenterView;

public interface PersonalCenterPresenter extends MvpPresenter<PersonalCenterView> {
	public void loadUserInfos(String userId);
}
