/*
 * Loads store lists, areas and manufacturers for the store list screen. Each request goes to an
 * interactor with a tag string, and the interactor answers through onSuccess or onFailed on this
 * object, where the tag selects the view binding. Unlike the other store presenters, this
 * listener's callbacks take the list or message first and the tag second. Results that arrive
 * after detachView are dropped because the view is null.
 */
package com.dd.mycar.store.presenter;

import android.content.Context;

import com.dd.mycar.store.modle.StoreListInteractor;
import com.dd.mycar.store.modle.StoreListInteractorImpl;
import com.dd.mycar.store.view.StoreListView;

import java.util.List;

/**
 * 门店列表
 */
public class StoreListPresenterImpl implements StoreListPresenter, StoreListInteractor.StoreListResponseListener {
    private Context mContext;
    private StoreListView mView;
    private StoreListInteractor mInteractor;

    public StoreListPresenterImpl(Context mContext) {
        this.mContext = mContext;
        mInteractor = new StoreListInteractorImpl(mContext);
    }

    @Override
    public void loadStoreList(String brand, String cityId, String area, String page) {
        mView.showProgress();
        mInteractor.loadStore(brand, cityId, area, page, "TAG_LOADSTORELIST", this);

    }


    @Override
    public void attachView(StoreListView view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        this.mInteractor = null;
    }

    /**
     * Three tags are recognised; a tag matching none of them still dismisses the progress but
     * binds nothing.
     */
    @Override
    public <T> void onSuccess(List<T> infos, Object tag) {
        if (mView != null) {
            mView.dismissProgress();
            if ("TAG_LOADSTORELIST".equals(tag)) {
                mView.bindStoreList((List) infos);
            }
            if ("TAG_AREAINFO".equals(tag)) {
                mView.bindAreaInfos((List) infos);
            }
            if ("TAG_LOADMANUFACTURERS".equals(tag)) {
                mView.bindManufacturers((List) infos);
            }

        }
    }

    @Override
    public void onFailed(String msg, Object tag) {
        if (mView != null) {
            mView.dismissProgress();
            mView.showToast(msg);
        }
    }


    /**
     * The tag passed here must stay equal to the one tested in onSuccess, or the areas are never
     * bound.
     */
    @Override
    public void loadAreaInfos(String cityId) {
        mView.showProgress();
        mInteractor.loadAreaInfo(cityId, this, "TAG_AREAINFO");

    }

    @Override
    public void loadManufacturers() {
        mInteractor.loadManufacturers("TAG_LOADMANUFACTURERS", this);
        mView.showProgress();
    }
}
