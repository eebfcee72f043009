/*
 * Operations a store-selection screen asks of its presenter: load stores from one parameter
 * object, load a city's areas, choose a store.
 */
package com.dd.mycar.store.presenter;

import com.dd.mycar.mvp.MvpPresenter;
import com.dd.mycar.store.entity.StoreSelectParamInfo;
import com.dd.mycar.store.view.MaintainStoreView;

public interface MaintainStorePresenter extends MvpPresenter<MaintainStoreView> {

    /**
     * 加载门店信息
     *
     * @param info 门店查询参数
     */
    void loadStoreInfos(StoreSelectParamInfo info);

    void loadAreaInfos(String cityId);

    void selectStore();
}
