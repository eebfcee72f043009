/*
 * Posts a refund request for an order to the order API, with the reason id, the free-text
 * description and the user id all taken from the arguments. The reply is parsed into BaseRes, and
 * head code "1001" is reported as success. Any other code and any parse error both produce the
 * same refund-failed message, so the caller cannot tell them apart. Unlike the evaluate and delete
 * calls, the user id here comes from the caller rather than CommonData.
 */
package com.dd.mycar.order.modle;

import android.content.Context;

import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.http.HttpCommon;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class RefundOrderInteractorImpl implements RefundOrderInteractor {

    private Context mContext;

    public RefundOrderInteractorImpl(Context context){
        mContext = context;
    }
    @Override
    public void refundOrder(String orderId, String dictId, String describe, String userId, final Object tag,
                            final RefundOrderResponseListener listener) {
        String url = "http://api.backend.example/api/order/backOrderReason.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId",orderId);
        params.addBodyParameter("dictId",dictId);
        params.addBodyParameter("describe",describe);
        params.addBodyParameter("userId",userId);
        params.addBodyParameter("appId","YOUR_APP_ID");
        HttpCommon.getInstance().getDataPost(url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    BaseRes infos = new Gson().fromJson(responseInfo.result,BaseRes.class);
                    if (infos.getHead().getCode().equals("1001")){
                        // The success result is always null here, so the view receives null as the
                        // refund result text.
                        listener.onSucces(tag,null);
                    }else {
                        listener.onFailed(tag, "退单失败");
                    }
                }catch (Exception e){
                    // A parse failure, such as a missing head, reports the same message as a
                    // rejected refund.
                    listener.onFailed(tag, "退单失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The failure is printed to standard output and then reported to the listener.
                System.out.println(error.getExceptionCode()+msg);
                listener.onFailed(tag, error.getExceptionCode() + msg);
            }
        });
    }
}
