/*
 * Contract for asking the server to refund an order with a reason id and a description, reporting
 * back through the listener with the caller's tag.
 */
package com.dd.mycar.order.modle;

public interface RefundOrderInteractor {

    void refundOrder(String orderId,String dictId,String describe,String userId,Object tag,RefundOrderResponseListener listener);

    public interface RefundOrderResponseListener{
        void onSucces(Object tag,String result);
        void onFailed(Object tag,String msg);
    }
}
