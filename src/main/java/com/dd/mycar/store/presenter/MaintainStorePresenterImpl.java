/*
 * Presents the 4S store selection screen. Each load call shows the view's progress, then hands the
 * request to an interactor together with a string tag, and the interactor reports back through
 * onSuccess or onFailed on this object. The callbacks use that tag to choose which view binding to
 * call. attachView must come before any load, and once detachView has run, results are discarded
 * because the view is null.
 */
package com.dd.mycar.store.presenter;

import android.content.Context;

import com.dd.mycar.store.entity.AreaInfo;
import com.dd.mycar.store.entity.MaintainStoreInfo;
import com.dd.mycar.store.entity.StoreSelectParamInfo;
import com.dd.mycar.store.modle.MaintainStoreInteractor;
import com.dd.mycar.store.modle.MaintainStoreInteractorImpl;
import com.dd.mycar.store.view.MaintainStoreView;

import java.util.List;

public class MaintainStorePresenterImpl implements MaintainStorePresenter, MaintainStoreInteractor.StoreSelectResponseListener {
    private Context mContext;
    private MaintainStoreView mView;
    private MaintainStoreInteractor mInteractor;

    /**
     * The interactor is built here and kept until detachView; loads are not expected after detach,
     * since the interactor is gone.
     */
    public MaintainStorePresenterImpl(Context mContext) {
        this.mContext = mContext;
        mInteractor = new MaintainStoreInteractorImpl(mContext);
    }

    @Override
    public void attachView(MaintainStoreView view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        this.mInteractor = null;
    }

    @Override
    public void loadStoreInfos(StoreSelectParamInfo info) {
        mView.showProgress();
        mInteractor.loadStorInfo(info, this, "TAG_LOADSTOREINFO");
    }

    @Override
    public void loadAreaInfos(String cityId) {
        mView.showProgress();
        mInteractor.loadAreaInfo(cityId, this, "TAG_AREAINFO");


    }

    @Override
    public void selectStore() {

    }

    @Override
    public <T> void onSuccess(Object tag, List<T> infos) {
        if (mView != null) {
            mView.dismissProgress();
            // The tag must equal the string sent in loadStoreInfos; a tag matching neither branch
            // only dismisses the progress.
            if ("TAG_LOADSTOREINFO".equals(tag)) {
                mView.bindStoreInfos((List<MaintainStoreInfo>) infos);
            }
            if ("TAG_AREAINFO".equals(tag)) {
                mView.bindAreaInfos((List<AreaInfo>) infos);
            }
        }
    }

    @Override
    public void onFailed(Object tag, String msg) {
        if (mView != null) {
            mView.dismissProgress();
            mView.showToast(msg);
        }
    }
}
