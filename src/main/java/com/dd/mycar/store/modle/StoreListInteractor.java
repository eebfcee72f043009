/*
 * Declares the store list, area and brand requests, whose results return asynchronously through
 * StoreListResponseListener.
 */
package com.dd.mycar.store.modle;

import java.util.List;

/**
 * @Title: StoreListInteractor.java
 */
public interface StoreListInteractor {

    /**
     * Unlike the listeners of the other store interactors, both callbacks take the tag last, after
     * the list or the message.
     */
    public interface StoreListResponseListener {
        /**
         * @Description: TODO(网络请求成功回调) <BR/>
         * @param object
         */
        public <T> void onSuccess(List<T> object, Object tag);

        /**
         * @Description: TODO(网络请求失败回调) <BR/>
         * @param msg
         */
        public void onFailed(String msg, Object tag);
    }

    public void loadStore(String brand, String cityId, String area, String page, Object tag, StoreListResponseListener responseListener);

    public void loadAreaInfo(String cid, StoreListResponseListener responseListener, Object tag);

    public void loadManufacturers(Object tag, StoreListResponseListener responseListener);

}
