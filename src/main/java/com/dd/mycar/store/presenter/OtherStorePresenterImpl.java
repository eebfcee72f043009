/*
 * Drives the other-store screen. Every load shows progress on the view and forwards its arguments
 * with a fixed tag string to an interactor, which answers through onSuccess or onFailed on this
 * object. The tag chosen when a request is made decides which bind method receives the list, so
 * each request method and its branch in onSuccess must use the same string. Both callbacks ignore
 * results once detachView has cleared the view.
 */
package com.dd.mycar.store.presenter;

import android.content.Context;

import com.dd.mycar.store.modle.OtherStoreInteractor;
import com.dd.mycar.store.modle.OtherStoreInteractorImpl;
import com.dd.mycar.store.view.OtherStoreView;

import java.util.List;

public class OtherStorePresenterImpl implements OtherStorePresenter, OtherStoreInteractor.OtherStoreResponseListener {
    private Context mContext;
    private OtherStoreView mView;
    private OtherStoreInteractor mInteractor;

    public OtherStorePresenterImpl(Context mContext) {
        this.mContext = mContext;
        mInteractor = new OtherStoreInteractorImpl(mContext);
    }

    @Override
    public void attachView(OtherStoreView view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        this.mInteractor = null;
    }

    /**
     * Requires attachView first, because mView is used here without a null check.
     */
    @Override
    public void loadStoreInfos(String cityId, String page, String area, String classes) {
        mView.showProgress();
        mInteractor.loadStoreInfos(cityId, page, area, classes, "TAG_LOADSTOREINFO", this);
    }

    @Override
    public void loadAreaInfos(String cityId) {
        mView.showProgress();
        mInteractor.loadAreaInfos(cityId, "TAG_AREAINFO", this);
    }

    @Override
    public void loadMoreService(String shopId, String classesId, String cityId, String page) {
        mView.showProgress();
        mInteractor.loadMoreService(shopId, classesId, cityId, page, "TAG_MORESERVICE", this);
    }

    @Override
    public void selectStore() {

    }

    @Override
    public <T> void onSuccess(Object tag, List<T> infos) {
        if (mView != null) {
            mView.dismissProgress();
            if ("TAG_LOADSTOREINFO".equals(tag)) {
                // The raw List casts leave element types unchecked; a list of the wrong type for
                // its tag only shows up when the view reads it.
                mView.bindStoreInfos((List) infos);
            }
            if ("TAG_AREAINFO".equals(tag)) {
                mView.bindAreaInfos((List) infos);
            }
            if ("TAG_MORESERVICE".equals(tag)) {
                mView.bindMoreService((List) infos);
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
