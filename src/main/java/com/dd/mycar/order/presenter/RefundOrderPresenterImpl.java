/*
 * Drives the refund screen. refundOrder shows progress and sends the request under
 * "TAG_REFUNDORDER", and the callbacks hide progress and pass the outcome to bindRefundResult. On
 * failure the view gets both bindRefundResult(false, msg) and a toast of the same message.
 * attachView must come before refundOrder, and replies after detachView are ignored.
 */
package com.dd.mycar.order.presenter;

import android.content.Context;

import com.dd.mycar.order.modle.RefundOrderInteractor;
import com.dd.mycar.order.modle.RefundOrderInteractorImpl;
import com.dd.mycar.order.view.RefundOrderView;

public class RefundOrderPresenterImpl implements RefundOrderPresenter,RefundOrderInteractor.RefundOrderResponseListener{

    private RefundOrderView mView;
    private RefundOrderInteractor mInteractor;
    private Context mContext;

    public RefundOrderPresenterImpl(Context context){
        mContext = context;
        mInteractor = new RefundOrderInteractorImpl(mContext);
    }

    @Override
    public void attachView(RefundOrderView view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mInteractor = null;
    }

    @Override
    public void refundOrder(String orderId, String dictId, String describe, String userId) {
        // mView must be attached; after detachView both fields are null and this call throws.
        mView.showProgress();
        mInteractor.refundOrder(orderId,dictId,describe,userId,"TAG_REFUNDORDER",this);
    }

    @Override
    public void onSucces(Object tag, String result) {
        if (mView != null) {
            mView.dismissProgress();
            if ("TAG_REFUNDORDER".equals(tag)) {
                // This interactor always sends a null result, so the view gets true with a null
                // message.
                mView.bindRefundResult(true,result);
            }
        }
    }

    @Override
    public void onFailed(Object tag, String msg) {
        if (mView != null) {
            mView.dismissProgress();
            if ("TAG_REFUNDORDER".equals(tag)) {
                mView.bindRefundResult(false,msg);
            }
            // The toast is shown for every failure, whatever its tag, after the tagged result is
            // bound.
            mView.showToast(msg);
        }
    }
}
