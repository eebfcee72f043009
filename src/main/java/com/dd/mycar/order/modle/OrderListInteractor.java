/*
 * Contract for loading a page of a user's orders and deleting an order. Both report through one
 * listener type whose success callback carries the order list, along with the caller's tag.
 */
package com.dd.mycar.order.modle;

import com.dd.mycar.order.entity.OrderInfo;

import java.util.List;

public interface OrderListInteractor {

    void loadOrderInfos(String userId,String status,String page,OrderListResponseListener listener,Object tag);

    void deleteOrder(String userId,String orderId,OrderListResponseListener listener,Object tag);

    public interface OrderListResponseListener{
        void onSucces(Object tag, List<OrderInfo> infos);
        void onFailed(Object tag,String msg);
    }
}
