/*
 * Shows the coupon rules as static text from the layout under a titled bar; no data is loaded from
 * code.
 */
package com.dd.mycar.order.view;

import android.os.Bundle;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.view.AppTitle;

/**
 * 优惠券规则
 */
public class CouponRuleActivity extends BaseActivity {

	private AppTitle at_couponrule_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_couponrule_layout);

		at_couponrule_title = (AppTitle) findViewById(R.id.at_couponrule_title);
		at_couponrule_title.setTitle("优惠券规则");
	}
}
