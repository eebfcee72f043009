/*
 * The view contract for refunds: MvpView plus bindRefundResult, which carries a success flag and a
 * message.
 */
package com.dd.mycar.order.view;

import com.dd.mycar.mvp.MvpView;

public interface RefundOrderView extends MvpView {
    void bindRefundResult(boolean success, String msg);
}
