/*
 * Operations the other-store screen asks of its presenter; store loads pass city, page, area and
 * class as strings, and services load per shop.
 */
package com.dd.mycar.store.presenter;

import com.dd.mycar.mvp.MvpPresenter;
import com.dd.mycar.store.view.OtherStoreView;

public interface OtherStorePresenter extends MvpPresenter<OtherStoreView> {

    /**
     * 加载门店信息
     */
    void loadStoreInfos(String cityId, String page, String area, String classes);

    void loadAreaInfos(String cityId);

    void selectStore();

    void loadMoreService(String shopId, String classesId, String cityId, String page);
}
