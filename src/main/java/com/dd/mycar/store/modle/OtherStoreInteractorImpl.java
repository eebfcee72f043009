/*
 * Fetches stores that offer other services, a city's areas, and further pages of one shop's
 * services as GET requests through HttpCommon, and turns each JSON reply into listener calls. The
 * three request methods share one reply pattern. A typed Gson parse into BaseRes calls onSuccess
 * with the data list when the head code equals "1001". Otherwise onFailed receives the head
 * message, a fixed Chinese message or the HTTP error text. loadStoreInfos also reads shared state
 * in CommonData.carInfo, which must already hold the current car.
 */
package com.dd.mycar.store.modle;

import android.content.Context;

import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.store.entity.AreaInfo;
import com.dd.mycar.store.entity.OtherStoreInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * @ClassName: OtherStoreInteractorImpl <BR/>
 */
public class OtherStoreInteractorImpl implements OtherStoreInteractor {
    private Context mContext;

    /**
     * @Description: TODO(其他服务门店查询的逻辑实现类) <BR/>
     * @param context
     */
    public OtherStoreInteractorImpl(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public void loadStoreInfos(String cityId, String page, String area, String classes, Object tag, final OtherStoreResponseListener responseListener) {
        String url = "";
        // A null area drops the area parameter. Either way the car's series id from
        // CommonData.carInfo is appended and classes is sent as classesId, so a null carInfo
        // throws before any request is sent.
        if (area == null) {
            url = "http://service.shopdata.example/api/otherGoods/searchToOtherGoods.do?cityId=" + cityId + "&page=" + page + "&classesId="
                    + classes + "&seriesId=" + CommonData.carInfo.getSeriesId();
        } else {
            url = "http://service.shopdata.example/api/otherGoods/searchToOtherGoods.do?cityId=" + cityId + "&page=" + page + "&classesId="
                    + classes + "&area=" + area + "&seriesId=" + CommonData.carInfo.getSeriesId();
        }
        HttpCommon.getInstance().getDataGet(CommonData.getParm(url), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The TypeToken preserves the list element type that erasure would lose, so
                    // data items are built as OtherStoreInfo.
                    BaseRes<List<OtherStoreInfo>> infos = new Gson().fromJson(responseInfo.result,
                            new TypeToken<BaseRes<List<OtherStoreInfo>>>() {
                            }.getType());
                    if (infos.getHead().getCode().equals("1001")) {
                        responseListener.onSuccess(tag, infos.getData());
                    } else {
                        responseListener.onFailed(tag, infos.getHead().getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    // Only a JsonSyntaxException retries with the raw BaseRes class; that parse
                    // leaves data as generic JSON, so a reply whose items do not fit
                    // OtherStoreInfo can still reveal its head code.
                    try {
                        BaseRes<List<AreaInfo>> infos = new Gson().fromJson(responseInfo.result, BaseRes.class);
                        // A 1001 head here means the data could not be read as the typed list, and
                        // that is reported as 数据为空 rather than as a success.
                        if (infos.getHead().getCode().equals("1001")) {
                            responseListener.onFailed(tag, "数据为空");
                        } else {
                            // The "" prefix makes a null head message arrive as the text null.
                            responseListener.onFailed(tag, "" + infos.getHead().getMsg());
                        }
                    } catch (Exception e1) {
                        responseListener.onFailed(tag, "数据解析异常");
                    }
                } catch (Exception e) {
                    // Other exceptions, such as a NullPointerException from an empty body, for
                    // which Gson returns null, or from a reply without head, skip the retry and
                    // report 数据解析异常.
                    responseListener.onFailed(tag, "数据解析异常");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The error text is the exception code followed directly by the message, so code 0
                // with message timeout gives 0timeout.
                responseListener.onFailed(tag, error.getExceptionCode() + msg);
            }
        });
    }

    @Override
    public void loadAreaInfos(String cityId, Object tag, final OtherStoreResponseListener responseListener) {
        // cityId is sent unchanged as the cid parameter, the same lookup the other interactors use
        // for areas.
        String url = "http://service.shopdata.example/base/getDesc.do?cid=" + cityId;
        HttpCommon.getInstance().getDataGet(CommonData.getParm(url), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    BaseRes<List<AreaInfo>> infos = new Gson().fromJson(responseInfo.result,
                            new TypeToken<BaseRes<List<AreaInfo>>>() {
                            }.getType());
                    if (infos.getHead().getCode().equals("1001")) {
                        // Area items are handed over as AreaInfo objects; failures are handled as
                        // in loadStoreInfos.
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
                        responseListener.onFailed(tag, "数据解析异常");
                    }
                } catch (Exception e) {
                    responseListener.onFailed(tag, "数据解析异常");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                responseListener.onFailed(tag, error.getExceptionCode() + msg);
            }
        });
    }

    @Override
    public void selectStore() {

    }

    @Override
    public void loadMoreService(String shopId, String classesId, String cityId, String page, Object tag,
                                final OtherStoreResponseListener responseListener) {
        // Pages within a single shop: unlike loadStoreInfos it sends shopId and no area or series
        // id, so it does not read CommonData.carInfo.
        String url = "http://service.shopdata.example/api/otherGoods/searchToOtherGoodsForPage.do?shopId=" + shopId + "&classesId=" + classesId
                + "&cityId=" + cityId + "&page=" + page;
        HttpCommon.getInstance().getDataGet(CommonData.getParm(url), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    BaseRes<List<OtherStoreInfo>> infos = new Gson().fromJson(responseInfo.result,
                            new TypeToken<BaseRes<List<OtherStoreInfo>>>() {
                            }.getType());
                    if (infos.getHead().getCode().equals("1001")) {
                        // Only this page's items are passed; nothing here accumulates earlier
                        // pages.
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
                        responseListener.onFailed(tag, "数据解析异常");
                    }
                } catch (Exception e) {
                    responseListener.onFailed(tag, "数据解析异常");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                responseListener.onFailed(tag, error.getExceptionCode() + msg);
            }
        });
    }
}
