/*
 * Turns store search and area parameters into GET requests sent through HttpCommon, then parses
 * each JSON reply with Gson into a BaseRes for the caller's listener. A head code equal to "1001"
 * leads to onSuccess with the data list. Anything else leads to onFailed with the head message, a
 * fixed Chinese message or the HTTP error text. Anonymous RequestCallBack objects capture the
 * final listener and tag, so results arrive after the method has returned.
 */
package com.dd.mycar.store.modle;

import android.content.Context;

import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.store.entity.AreaInfo;
import com.dd.mycar.store.entity.MaintainStoreInfo;
import com.dd.mycar.store.entity.StoreSelectParamInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 小保养门店查询的逻辑处理类
 */
public class MaintainStoreInteractorImpl implements MaintainStoreInteractor {
    private Context mContext;

    public MaintainStoreInteractorImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void loadStorInfo(StoreSelectParamInfo selectParamInfo, final StoreSelectResponseListener responseListener, final Object tag) {
        String url = "";
        // A null area leaves the area parameter out entirely; otherwise the same query gets &area=
        // appended last, so a missing area never sends the text null.
        if (selectParamInfo.getArea() == null) {
            url = "http://service.shopdata.example/api/goods/searchGoodsAll.do?stylesId=" + selectParamInfo.getStylesId() + "&partId=" + selectParamInfo.getPartId() + "&classId=" + selectParamInfo.getClassId() + "&date=" + selectParamInfo.getDate() + "&time=" + selectParamInfo.getTime() + "&comboId=" + selectParamInfo.getComboId() + "&page=" + selectParamInfo.getPage() + "&cityId=" + selectParamInfo.getCityId();
        } else {
            url = "http://service.shopdata.example/api/goods/searchGoodsAll.do?stylesId=" + selectParamInfo.getStylesId() + "&partId=" + selectParamInfo.getPartId() +
                    "&classId=" + selectParamInfo.getClassId() + "&date=" + selectParamInfo.getDate() + "&time=" + selectParamInfo.getTime() +
                    "&comboId=" + selectParamInfo.getComboId() + "&page=" + selectParamInfo.getPage() + "&cityId=" + selectParamInfo.getCityId() + "&area=" + selectParamInfo.getArea();
        }
        // CommonData.getParm receives the finished URL before the GET is issued; the callback
        // below runs when the reply arrives.
        HttpCommon.getInstance().getDataGet(CommonData.getParm(url), new RequestCallBack<String>() {

            @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        // The TypeToken keeps the List<MaintainStoreInfo> element type that
                        // erasure would drop, so data items become MaintainStoreInfo objects with
                        // their formatting price getters.
                        BaseRes<List<MaintainStoreInfo>> infos = new Gson().fromJson(responseInfo.result, new TypeToken<BaseRes<List<MaintainStoreInfo>>>() {
                        }.getType());
                        if (infos.getHead().getCode().equals("1001")) {
                            responseListener.onSuccess(tag, infos.getData());
                        } else {
                            responseListener.onFailed(tag, infos.getHead().getMsg());
                        }
                    } catch (Exception e) {
                        // Any exception from the typed parse or the head check lands here,
                        // including a null result from an empty body or a reply without head. The
                        // retry with the raw BaseRes class reads data without an element type, so
                        // items that do not fit MaintainStoreInfo no longer stop the parse and the
                        // head decides the message. If this retry or its head check fails too, the
                        // reply is reported as 数据解析异常.
                        try {
                            BaseRes<List<MaintainStoreInfo>> infos = new Gson().fromJson(responseInfo.result, BaseRes.class);
                            // A 1001 head whose data failed the typed parse is reported as 数据为空
                            // through onFailed.
                            if (infos.getHead().getCode().equals("1001")) {
                                responseListener.onFailed(tag, "数据为空");
                            } else {
                                // Concatenating with "" turns a null head message into the text
                                // null instead of passing null to the listener.
                                responseListener.onFailed(tag, "" + infos.getHead().getMsg());
                            }
                        } catch (Exception e1) {
                            responseListener.onFailed(tag, "数据解析异常");
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // The numeric exception code is prefixed to the message with no separator, so
                    // code 404 with message Not Found reaches the listener as 404Not Found.
                    responseListener.onFailed(tag, error.getExceptionCode() + msg);
                }
            }

        );
    }

    @Override
    public void loadAreaInfo(String cid, final StoreSelectResponseListener responseListener, final Object tag) {
        String url = "http://service.shopdata.example/base/getDesc.do?cid=" + cid;
        HttpCommon.getInstance().getDataGet(CommonData.getParm(url), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Unlike loadStorInfo, only a JsonSyntaxException gets the raw retry; every other
                // failure, and a failed retry, reports 数据为空, so this method never sends 数据解析异常.
                try {
                    BaseRes<List<AreaInfo>> infos = new Gson().fromJson(responseInfo.result, new TypeToken<BaseRes<List<AreaInfo>>>() {
                    }.getType());
                    if (infos.getHead().getCode().equals("1001")) {
                        responseListener.onSuccess(tag, infos.getData());
                    } else {
                        responseListener.onFailed(tag, infos.getHead().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    try {
                        BaseRes<List<AreaInfo>> infos = new Gson().fromJson(responseInfo.result, BaseRes.class);
                        if (infos.getHead().getCode().equals("1001")) {
                            responseListener.onFailed(tag, "数据为空");
                        } else {
                            responseListener.onFailed(tag, "" + infos.getHead().getMsg());
                        }
                    } catch (Exception e1) {
                        responseListener.onFailed(tag, "数据为空");
                    }
                } catch (Exception e) {

                    responseListener.onFailed(tag, "数据为空");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                responseListener.onFailed(tag, error.getExceptionCode() + msg);
            }
        });
    }

    @Override
    public void selectStore(final StoreSelectResponseListener responseListener, final Object tag) {
    }

}
