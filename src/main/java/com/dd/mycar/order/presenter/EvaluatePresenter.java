/*
 * Presenter contract for the evaluation screen: it attaches an EvaluateView and submits one
 * evaluation from its parameter object.
 */
package com.dd.mycar.order.presenter;

import com.dd.mycar.mvp.MvpPresenter;
import com.dd.mycar.order.entity.EvaluateParamInfo;
import com.dd.mycar.order.view.EvaluateView;

public interface EvaluatePresenter extends MvpPresenter<EvaluateView>{

    void evaluateOrder(EvaluateParamInfo param);
}
