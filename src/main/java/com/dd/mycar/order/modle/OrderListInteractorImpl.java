/*
 * Loads a user's orders by status and page with a GET, and deletes an order with a POST, both
 * against the order API. Each reply is parsed into BaseRes, where head code "1001" means success,
 * and the result goes to the listener with the caller's tag. Loading first tries a typed parse
 * into a list of OrderInfo. If that parse fails, a head-only parse follows, so a reply whose data
 * cannot be read as a list is reported with a message.
 */
package com.dd.mycar.order.modle;

import android.content.Context;

import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.order.entity.OrderInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

public class OrderListInteractorImpl implements OrderListInteractor {

    private Context mContext;

    public OrderListInteractorImpl(Context context){
        mContext = context;
    }

    @Override
    public void loadOrderInfos(String userId, String status, String page, final OrderListResponseListener listener,final Object tag) {
        String url;
        // A null status leaves the status parameter out of the query. Status "2", userId "7" and
        // page "1" give "...?status=2&userId=7&page=1".
        if (status == null){
            url = "http://api.backend.example/api/order/searchToOrderListByPara.do?userId="+userId+"&page="+page;
        }else {
            url = "http://api.backend.example/api/order/searchToOrderListByPara.do?status="+status+"&userId="+userId+"&page="+page;
        }

        // The finished URL passes through CommonData.getParm before the GET is issued.
        HttpCommon.getInstance().getDataGet(CommonData.getParm(url), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    // The TypeToken keeps the generic type BaseRes<List<OrderInfo>> at runtime, so
                    // Gson builds OrderInfo elements instead of untyped maps.
                    BaseRes<List<OrderInfo>> infos = new Gson().fromJson(responseInfo.result,new TypeToken<BaseRes<List<OrderInfo>>>(){}.getType());
                    // Only head code "1001" is success. If the reply has no data field, the list
                    // handed on is null.
                    if (infos.getHead().getCode().equals("1001")){
                        listener.onSucces(tag,infos.getData());
                    }else {
                        listener.onFailed(tag, infos.getHead().getMsg());
                    }
                }catch (JsonSyntaxException e){
                    // data is not a list: re-read only the head to report why
                    try{
                        BaseRes infos = new Gson().fromJson(responseInfo.result,BaseRes.class);
                        if (infos.getHead().getCode().equals("1001")){
                            // Code "1001" with unreadable data counts as an empty result. It goes
                            // to onFailed with the empty-data message, so the view shows a toast
                            // instead of binding a list.
                            listener.onFailed(tag, "数据为空");
                        }else {
                            listener.onFailed(tag, ""+infos.getHead().getMsg());
                        }
                    }catch (Exception e1){
                        // The head-only parse failed as well, so the reply is reported as
                        // unparsable.
                        listener.onFailed(tag, "数据解析异常");
                    }
                }catch (Exception e){
                    // Failures other than JSON syntax, such as a missing head, end here.
                    listener.onFailed(tag, "数据解析异常");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                listener.onFailed(tag, error.getExceptionCode() + msg);
            }
        });
    }

    @Override
    public void deleteOrder(String userId, String orderId, final OrderListResponseListener listener, final Object tag) {
        String url = "http://api.backend.example/api/order/deleteUserOrder.do?";
        RequestParams params = new RequestParams();
        // The userId argument is not sent; the body uses the global CommonData.USER_ID instead.
        params.addBodyParameter("userId", CommonData.USER_ID);
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("appId", "YOUR_APP_ID");
        HttpCommon.getInstance().getDataPost(url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    BaseRes infos = new Gson().fromJson(responseInfo.result,BaseRes.class);
                    if (infos.getHead().getCode().equals("1001")){
                        // Success carries a null list; the presenter tells this call apart from a
                        // load by its tag, not by the list.
                        listener.onSucces(tag,null);
                    }else {
                        listener.onFailed(tag, "删除失败");
                    }
                }catch (Exception e){
                    listener.onFailed(tag, "删除失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // An HTTP failure passes the exception code joined to the message straight to the
                // listener.
                listener.onFailed(tag, error.getExceptionCode() + msg);
            }
        });
    }
}
