package com.dd.mycar.store.modle;

import java.util.List;

/**
 * @ClassName: OtherStoreInteractor <BR/>
 */
public interface OtherStoreInteractor {
    /**
     * Same order as the other listeners: the tag first, then the list or the message.
     */
    public interface OtherStoreResponseListener {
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
     * The values go into the query text as given. area may be null, which drops that filter.
     */
    public void loadStoreInfos(String cityId, String page, String area, String classes, Object tag, OtherStoreResponseListener responseListener);

    /**
     * cityId is sent as the cid parameter of the shared area lookup.
     */
    public void loadAreaInfos(String cityId, Object tag, OtherStoreResponseListener responseListener);

    /**
     * @Description: TODO(选择当前的对应的门店保存到表里面） <BR/>
     */
    public void selectStore();

    /**
     * @param shopId
     * @param classesId
     * @param cityId
     * @param page
     * @Description: TODO(加载更多) <BR/>
     */
    public void loadMoreService(String shopId, String classesId, String cityId, String page, Object tag, OtherStoreResponseListener responseListener);
}
