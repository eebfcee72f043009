package com.dd.mycar.act.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dd.mycar.R;

/**
 * 订单底部购买须知. The notes are fixed text in the layout; nothing is set from code.
 */
public class Order_Bottom extends LinearLayout {

	public Order_Bottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.order_buy_notes, this, true);
	}
}
