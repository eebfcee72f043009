/*
 * Presenter contract for the order list screen: it loads a page of orders, optionally filtered by
 * status, and deletes an order.
 */
package com.dd.mycar.order.presenter;

import com.dd.mycar.mvp.MvpPresenter;
import com.dd.mycar.order.view.OrderListView;

public interface OrderListPresenter extends MvpPresenter<OrderListView>{

    void loadOrderInfos(String userId,String status,String page);

    void deleteOrder(String userId,String orderId);
}
