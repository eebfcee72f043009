/*
 * Callbacks a store presenter uses to hand the screen its loaded stores and the areas offered for
 * filtering.
 */
package com.dd.mycar.store.view;

import com.dd.mycar.mvp.MvpView;
import com.dd.mycar.store.entity.AreaInfo;
import com.dd.mycar.store.entity.MaintainStoreInfo;

import java.util.List;

public interface MaintainStoreView extends MvpView {

    /**
     * 绑定门店信息
     */
    void bindStoreInfos(List<MaintainStoreInfo> storeInfos);

    void bindAreaInfos(List<AreaInfo> areaInfos);
}
