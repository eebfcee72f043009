/*
 * Declares the asynchronous requests for maintenance store search and area lookup; each reports
 * through StoreSelectResponseListener with the caller's tag first, so one listener can tell
 * concurrent requests apart.
 */
package com.dd.mycar.store.modle;

import com.dd.mycar.store.entity.StoreSelectParamInfo;

import java.util.List;

public interface MaintainStoreInteractor {

    public interface StoreSelectResponseListener {
        /**
         * @Description: TODO(网络请求成功回调) <BR/>
         * @param object
         */
        public <T> void onSuccess(Object tag, List<T> object);

        /**
         * @Description: TODO(网络请求失败回调) <BR/>
         * @param msg
         */
        public void onFailed(Object tag, String msg);
    }

    /**
     * @Description: TODO(加载门店信息的方法) <BR/>
     * @param selectParamInfo
     */
    public void loadStorInfo(StoreSelectParamInfo selectParamInfo, StoreSelectResponseListener responseListener, Object tag);

    /**
     * cid picks the city whose areas are fetched; the areas arrive as a list through onSuccess.
     */
    public void loadAreaInfo(String cid, StoreSelectResponseListener responseListener, Object tag);

    public void selectStore(StoreSelectResponseListener responseListener, Object tag);

}
