/*
 * Drives the order list screen by sending load and delete requests to the interactor. Each request
 * is tagged so the shared callbacks can tell which one finished. A success tagged
 * "TAG_LOADORDERLIST" binds the list, and one tagged "TAG_DELETEORDER" reports the deletion. Any
 * failure hides progress and shows the message. Requests need an attached view, and replies after
 * detachView are ignored.
 */
package com.dd.mycar.order.presenter;

import android.content.Context;

import com.dd.mycar.order.entity.OrderInfo;
import com.dd.mycar.order.modle.OrderListInteractor;
import com.dd.mycar.order.modle.OrderListInteractorImpl;
import com.dd.mycar.order.view.OrderListView;

import java.util.List;

public class OrderListPresenterImpl implements OrderListPresenter,OrderListInteractor.OrderListResponseListener {

    private OrderListView mView;
    private OrderListInteractor mInteratctor;
    private Context mContext;

    public OrderListPresenterImpl(Context context){
        mContext = context;
        mInteratctor = new OrderListInteractorImpl(mContext);
    }

    @Override
    public void loadOrderInfos(String userId, String status, String page) {
        // This throws if called before attachView or after detachView, since mView is null then.
        mView.showProgress();
        mInteratctor.loadOrderInfos(userId,status,page,this,"TAG_LOADORDERLIST");
    }

    @Override
    public void deleteOrder(String userId, String orderId) {
        mView.showProgress();
        mInteratctor.deleteOrder(userId,orderId,this,"TAG_DELETEORDER");
    }

    @Override
    public void attachView(OrderListView view) {

        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mInteratctor = null;
    }

    @Override
    public void onSucces(Object tag, List<OrderInfo> infos) {
        if (mView != null) {
            mView.dismissProgress();
            if ("TAG_LOADORDERLIST".equals(tag)) {
                mView.bindOrderList(infos);
            }
            // A delete success arrives with a null list, so only this tag check reaches
            // deleteResult.
            if ("TAG_DELETEORDER".equals(tag)){
                mView.deleteResult(true);
            }
        }
    }

    @Override
    public void onFailed(Object tag, String msg) {
        if (mView != null) {
            mView.dismissProgress();
            // Failures are not split by tag, so a failed delete shows only a toast, and
            // deleteResult(false) is never called.
            mView.showToast(msg);
        }
    }
}
