/*
 * Builds GET requests for the paged store list, a city's areas and all brands, sends them through
 * HttpCommon, and reports each Gson-parsed BaseRes reply to a StoreListResponseListener with the
 * tag last. Every reply goes the same way: a typed parse, then a check of the head code against
 * "1001" that picks onSuccess with the data list or onFailed with the head message. A
 * JsonSyntaxException gets a raw retry, and anything else gets a fixed Chinese message. HTTP
 * errors become the exception code joined to the error message.
 */
package com.dd.mycar.store.modle;

import android.content.Context;

import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.personal.entity.ManufacturerInfo;
import com.dd.mycar.store.entity.AreaInfo;
import com.dd.mycar.store.entity.StoreListInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * @Title: StoreListInteractorImpl.java
 */
public class StoreListInteractorImpl implements StoreListInteractor {
    private Context mContext;

    public StoreListInteractorImpl(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public void loadStore(String brand, String cityId, String area, String page, final Object tag,
                          final StoreListResponseListener responseListener) {
        // cityId and page are always sent; brand and area are appended only when non-null, in that
        // order, so a null brand with area A gives ...&page=P&area=A and no brand parameter.
        String url = "http://service.shopdata.example/api/shops/getShopsInfo.do?cityId=" + cityId + "&page=" + page;
        if (brand != null) {
            url = url + "&brand=" + brand;
        }
        if (area != null) {
            url = url + "&area=" + area;
        }
        // The URL passes through CommonData.getParm before the GET; the callback runs after this
        // method has returned.
        HttpCommon.getInstance().getDataGet(CommonData.getParm(url), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The TypeToken keeps StoreListInfo as the list element type, so data items
                    // are not left as generic Gson maps.
                    BaseRes<List<StoreListInfo>> infos = new Gson().fromJson(responseInfo.result,
                            new TypeToken<BaseRes<List<StoreListInfo>>>() {
                            }.getType());
                    if (infos.getHead().getCode().equals("1001")) {
                        responseListener.onSuccess(infos.getData(), tag);
                    } else {
                        responseListener.onFailed(infos.getHead().getMsg(), tag);
                    }
                } catch (JsonSyntaxException e) {
                    // A syntax error triggers a second, untyped parse that reads only the head, so
                    // a 1001 with unreadable data becomes "数据为空". A body that is no JSON at all
                    // fails that parse too, and is reported as a parse failure.
                    try {
                        BaseRes<List<AreaInfo>> infos = new Gson().fromJson(responseInfo.result, BaseRes.class);
                        if (infos.getHead().getCode().equals("1001")) {
                            responseListener.onFailed("数据为空", tag);
                        } else {
                            // Prefixing "" makes a null head message reach the listener as the
                            // text null.
                            responseListener.onFailed("" + infos.getHead().getMsg(), tag);
                        }
                    } catch (Exception e1) {
                        responseListener.onFailed("数据解析异常", tag);
                    }
                } catch (Exception e) {
                    // Reached for failures other than JSON syntax, such as a null result from an
                    // empty body or a reply without head, and reports 数据解析异常 without a retry.
                    responseListener.onFailed("数据解析异常", tag);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The exception code and message are joined with no separator, so code 500 with
                // message Error gives 500Error.
                responseListener.onFailed(error.getExceptionCode() + msg, tag);
            }
        });
    }

    @Override
    public void loadAreaInfo(String cid, final StoreListResponseListener responseListener, final Object tag) {
        // cid is sent unchanged as the only query parameter; the reply is parsed into AreaInfo
        // items.
        String url = "http://service.shopdata.example/base/getDesc.do?cid=" + cid;
        HttpCommon.getInstance().getDataGet(CommonData.getParm(url), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    BaseRes<List<AreaInfo>> infos = new Gson().fromJson(responseInfo.result,
                            new TypeToken<BaseRes<List<AreaInfo>>>() {
                            }.getType());
                    if (infos.getHead().getCode().equals("1001")) {
                        responseListener.onSuccess(infos.getData(), tag);
                    } else {
                        responseListener.onFailed(infos.getHead().getMsg(), tag);
                    }
                } catch (JsonSyntaxException e) {
                    try {
                        BaseRes<List<AreaInfo>> infos = new Gson().fromJson(responseInfo.result, BaseRes.class);
                        if (infos.getHead().getCode().equals("1001")) {
                            responseListener.onFailed("数据为空", tag);
                        } else {
                            responseListener.onFailed("" + infos.getHead().getMsg(), tag);
                        }
                    } catch (Exception e1) {
                        responseListener.onFailed("数据解析异常", tag);
                    }
                } catch (Exception e) {

                    // A failure outside JSON syntax, for example a head whose code is null, skips
                    // the retry and reports 数据解析异常.
                    responseListener.onFailed("数据解析异常", tag);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                responseListener.onFailed(error.getExceptionCode() + msg, tag);
            }
        });
    }

    @Override
    public void loadManufacturers(final Object tag,
                                  final StoreListResponseListener responseListener) {
        // The request carries no arguments of its own; only the tag and listener are kept for the
        // callback.
        String url = "http://service.shopdata.example/base/getAllBrands.do?";
        HttpCommon.getInstance().getDataGet(CommonData.getParm(url), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Items are parsed as ManufacturerInfo from the personal package, so the brand
                    // fields follow that type's field names.
                    BaseRes<List<ManufacturerInfo>> infos = new Gson().fromJson(responseInfo.result,
                            new TypeToken<BaseRes<List<ManufacturerInfo>>>() {
                            }.getType());
                    if (infos.getHead().getCode().equals("1001")) {
                        responseListener.onSuccess(infos.getData(), tag);
                    } else {
                        responseListener.onFailed(infos.getHead().getMsg(), tag);
                    }
                } catch (JsonSyntaxException e) {
                    try {
                        // A JsonSyntaxException retries with the raw BaseRes class, which reads
                        // only the head, the same way loadStore does.
                        BaseRes<List<AreaInfo>> infos = new Gson().fromJson(responseInfo.result, BaseRes.class);
                        if (infos.getHead().getCode().equals("1001")) {
                            responseListener.onFailed("数据为空", tag);
                        } else {
                            responseListener.onFailed("" + infos.getHead().getMsg(), tag);
                        }
                    } catch (Exception e1) {
                        responseListener.onFailed("数据解析异常", tag);
                    }
                } catch (Exception e) {
                    // Other failures, such as a null head, report 数据解析异常 directly.
                    responseListener.onFailed("数据解析异常", tag);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // HTTP failures produce the same joined code-and-message text as the other
                // requests.
                responseListener.onFailed(error.getExceptionCode() + msg, tag);
            }
        });
    }

}
