/*
 * View contract through which the personal-center screen receives loaded user information.
 */
package com.dd.mycar.personal.view;

import com.dd.mycar.mvp.MvpView;
import com.dd.mycar.personal.entity.PersonalInfo;

public interface PersonalCenterView extends MvpView {

	void bindUserInfo(PersonalInfo info);
}
