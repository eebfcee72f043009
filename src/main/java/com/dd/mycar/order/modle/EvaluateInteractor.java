/*
 * Contract for submitting an order evaluation asynchronously; a listener receives success or a
 * failure message, each with the caller's tag.
 */
package com.dd.mycar.order.modle;

import com.dd.mycar.order.entity.EvaluateParamInfo;

public interface EvaluateInteractor {

    void evaluateOrder(EvaluateParamInfo param, EvaluateResponseListener listener, Object tag);

    public interface EvaluateResponseListener{
        void onSucces(Object tag);
        void onFailed(Object tag,String msg);
    }
}
