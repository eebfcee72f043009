/*
 * Presenter operations for a store list: stores by brand, city, area and page, a city's areas, and
 * manufacturers.
 */
package com.dd.mycar.store.presenter;

import com.dd.mycar.mvp.MvpPresenter;
import com.dd.mycar.store.view.StoreListView;

public interface StoreListPresenter extends MvpPresenter<StoreListView> {
    /**
     * 加载门店
     */
    public void loadStoreList(String brand, String cityId, String area, String page);

    void loadAreaInfos(String cityId);

    void loadManufacturers();
}
