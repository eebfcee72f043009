/*
 * Fetches one user's profile through a PersonalCenterInteractorImpl and hands the single
 * PersonalInfo result to the view. Progress is shown before the request and hidden in either
 * callback. Callbacks that arrive after detachView has cleared the view are dropped.
 */
package com.dd.mycar.personal.presenter;

import android.content.Context;

import com.dd.mycar.personal.entity.PersonalInfo;
import com.dd.mycar.personal.modle.PersonalCenterInteractor;
import com.dd.mycar.personal.modle.PersonalCenterInteractorImpl;
import com.dd.mycar.personal.view.PersonalCenterView;

public class PersonalCenterPresenterImpl implements PersonalCenterPresenter,
		PersonalCenterInteractor.PersonalCenterInteractorListener {

	private PersonalCenterView mView;
	private PersonalCenterInteractor mInteractor;
	private Context mContext;

	public PersonalCenterPresenterImpl(Context context) {
		this.mContext = context;
		mInteractor = new PersonalCenterInteractorImpl(mContext);
	}

	@Override
	public void attachView(PersonalCenterView view) {
		this.mView = view;
	}

	@Override
	public void detachView() {
		mView = null;
		mInteractor = null;
	}

	@Override
	public void loadUserInfos(String userId) {
		// Requires attachView first, since mView is used here without a null check.
		mView.showProgress();
		mInteractor.loadUserInfo(userId, "TAG_LOADPERSONAL", this);
	}

	@Override
	public void onFailed(String message, Object tag) {
		if (mView != null) {
			mView.dismissProgress();
			mView.showToast(message);
		}
	}

	@Override
	public void onSuccess(PersonalInfo info, Object tag) {
		if (mView != null) {
			mView.dismissProgress();
			// Only results tagged TAG_LOADPERSONAL are bound; any other tag just hides the
			// progress.
			if ("TAG_LOADPERSONAL".equals(tag)) {
				mView.bindUserInfo(info);
			}
		}
	}

}
