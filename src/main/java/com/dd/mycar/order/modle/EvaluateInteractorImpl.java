/*
 * Sends an order evaluation as a POST form to the comment endpoint and reports the outcome to the
 * listener. The body fields come from the parameter object plus the global user id. The reply is
 * parsed with Gson into a BaseRes, and only head code "1001" counts as success. Any other code, a
 * parse error or an HTTP failure ends in onFailed with the caller's tag.
 */
package com.dd.mycar.order.modle;

import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.order.entity.EvaluateParamInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class EvaluateInteractorImpl implements EvaluateInteractor {

    @Override
    public void evaluateOrder(EvaluateParamInfo param, final EvaluateResponseListener listener, final Object tag) {
        String url = "http://api.backend.example/api/comment/insertToComment.do?";
        RequestParams params = new RequestParams();
        // The user id comes from CommonData.USER_ID, not from param, so the parameter object never
        // decides who is evaluating.
        params.addBodyParameter("userId", CommonData.USER_ID);
        params.addBodyParameter("shopId", param.getShopId());
        params.addBodyParameter("type", param.getType());
        params.addBodyParameter("info", param.getInfo());
        params.addBodyParameter("score", param.getScore());
        params.addBodyParameter("orderId", param.getOrderId());
        params.addBodyParameter("appId", "YOUR_APP_ID");
        HttpCommon.getInstance().getDataPost(url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    BaseRes infos = new Gson().fromJson(responseInfo.result,BaseRes.class);
                    // "1001" is the server's success code
                    if (infos!=null&&infos.getHead().getCode().equals("1001")){
                        listener.onSucces(tag);
                    }else {
                        // The message joins the server's code and its text, so code "2001" with
                        // message "x" gives "...错误码：2001x".
                        listener.onFailed(tag,"评价失败，请重试!!!错误码："+infos.getHead().getCode()+infos.getHead().getMsg());
                    }
                }catch (Exception e){
                    // Any exception while parsing or reading the head, such as a missing head,
                    // lands here with the generic parse-error message.
                    listener.onFailed(tag, "数据解析异常");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure reports the xUtils exception code joined to the message
                // text, so 404 and "Not Found" give "404Not Found".
                listener.onFailed(tag, error.getExceptionCode() + msg);
            }
        });
    }
}
