/*
 * Screen contract for the review page: receives the evaluation result.
 */
package com.dd.mycar.order.view;

import com.dd.mycar.mvp.MvpView;

/**
 * 评价界面接口
 */
public interface EvaluateView extends MvpView {

	void onEvaluateRespone(boolean response);
}
