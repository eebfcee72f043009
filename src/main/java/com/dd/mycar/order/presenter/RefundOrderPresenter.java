/*
 * Presenter contract for the refund screen: it submits a refund for an order with a reason id, a
 * description and a user id.
 */
package com.dd.mycar.order.presenter;

import com.dd.mycar.mvp.MvpPresenter;
import com.dd.mycar.order.view.RefundOrderView;

public interface RefundOrderPresenter extends MvpPresenter<RefundOrderView> {

    void refundOrder(String orderId,String dictId,String describe,String userId);
}
