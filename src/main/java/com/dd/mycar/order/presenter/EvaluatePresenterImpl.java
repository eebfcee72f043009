/*
 * Drives the evaluation screen. It shows progress and hands the request to the interactor under
 * the tag "TAG_EVALUATE". When the reply arrives, it hides progress and either reports success or
 * shows the failure message as a toast. attachView must come before evaluateOrder, and replies
 * that arrive after detachView are dropped.
 */
package com.dd.mycar.order.presenter;

import android.content.Context;

import com.dd.mycar.order.entity.EvaluateParamInfo;
import com.dd.mycar.order.modle.EvaluateInteractor;
import com.dd.mycar.order.modle.EvaluateInteractorImpl;
import com.dd.mycar.order.view.EvaluateView;

public class EvaluatePresenterImpl implements EvaluatePresenter,EvaluateInteractor.EvaluateResponseListener {

    private EvaluateView mView;
    private EvaluateInteractor mInteractor;
    private Context mContext;

    public EvaluatePresenterImpl(Context context){
        mContext = context;
        mInteractor = new EvaluateInteractorImpl();
    }

    @Override
    public void attachView(EvaluateView view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // Clearing the interactor means evaluateOrder throws if it is called after detaching.
        mInteractor = null;
    }

    @Override
    public void evaluateOrder(EvaluateParamInfo param) {
        // Call only between attachView and detachView; outside that window mView is null and this
        // line throws.
        mView.showProgress();
        mInteractor.evaluateOrder(param,this,"TAG_EVALUATE");
    }

    @Override
    public void onSucces(Object tag) {
        // detachView does not cancel the request, so this check drops replies that come in after
        // the view is gone.
        if (mView != null) {
            mView.dismissProgress();
            if ("TAG_EVALUATE".equals(tag)) {
                mView.onEvaluateRespone(true);
            }
        }
    }

    @Override
    public void onFailed(Object tag, String msg) {
        if(mView != null) {
            mView.dismissProgress();
            mView.showToast(msg);
        }
    }
}
