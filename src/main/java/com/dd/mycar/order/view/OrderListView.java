/*
 * Callbacks a presenter uses to deliver loaded order pages and report delete outcomes.
 */
package com.dd.mycar.order.view;

import com.dd.mycar.mvp.MvpView;
import com.dd.mycar.order.entity.OrderInfo;

import java.util.List;

public interface OrderListView extends MvpView{

	void bindOrderList(List<OrderInfo> orderInfos);
	void deleteResult(boolean result);
	
}
