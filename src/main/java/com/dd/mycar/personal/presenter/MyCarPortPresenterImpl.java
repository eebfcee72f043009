/*
 * Loads and deletes the user's cars through a MyCarPortInteractorImpl, tagging each request so the
 * shared callbacks know which one finished. Each request shows progress on the view first, and
 * each callback hides it unless the view has been detached. A delete result reaches the view as a
 * boolean rather than as a list.
 */
package com.dd.mycar.personal.presenter;

import android.content.Context;

import com.dd.mycar.personal.entity.MyCarInfo;
import com.dd.mycar.personal.modle.MyCarPortInteractor;
import com.dd.mycar.personal.modle.MyCarPortInteractorImpl;
import com.dd.mycar.personal.view.MyCarPortView;

import java.util.List;

public class MyCarPortPresenterImpl implements MyCarPortPresenter,
		MyCarPortInteractor.MyCarPortInteractorListener {

	private MyCarPortView mView;
	private MyCarPortInteractor mInteractor;
	private Context mContext;

	public MyCarPortPresenterImpl(Context context) {
		this.mContext = context;
		mInteractor = new MyCarPortInteractorImpl(mContext);
	}
	

	@Override
	public void attachView(MyCarPortView view) {
		this.mView = view;
	}

	@Override
	public void detachView() {
		mView = null;
		mInteractor = null;
	}

	@Override
	public void loadMycarPort(String userId) {
		// Requires attachView first, since mView is used here without a null check.
		mView.showProgress();
		mInteractor.loadMycar(userId, "TAG_LOADMYCAR", this);
		
	}

	@Override
	public <T> void onSuccess(List<T> infos, Object tag) {
		if (mView != null) {
			mView.dismissProgress();
			// The two checks are separate ifs, but the tags differ, so at most one branch runs. A
			// successful delete ignores infos.
			if ("TAG_LOADMYCAR".equals(tag)) {
				mView.bindMycar((List<MyCarInfo>)infos);
			}if("TAG_DELETE_MYCAR".equals(tag)) {
				mView.deleteMyCar(true);
			}
		}
	}

	@Override
	public void onFailed(String message, Object tag) {
		if (mView != null) {
			mView.dismissProgress();
			// A failed delete goes to deleteMyCar(false) so the view shows its own message. Any
			// other failure toasts the interactor's message.
			if("TAG_DELETE_MYCAR".equals(tag)) {
				mView.deleteMyCar(false);
			} else {
				mView.showToast(message);
			}
		}
	}


	@Override
	public void deleteMyCar(String userId, String carId) {
		mView.showProgress();
		mInteractor.deleteMycar(userId, carId, "TAG_DELETE_MYCAR", this);
	}

}
