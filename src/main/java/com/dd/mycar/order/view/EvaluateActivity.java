/*
 * Lets the user rate an order and write a review, then submits it through EvaluatePresenter. The
 * shop id, type and order id come from the launching intent and the user id from CommonData. The
 * presenter is attached in init and detached in onDestroy, and reports back through the view
 * callbacks implemented here: showProgress, dismissProgress, showToast and onEvaluateRespone.
 */
package com.dd.mycar.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.order.entity.EvaluateParamInfo;
import com.dd.mycar.order.presenter.EvaluatePresenter;
import com.dd.mycar.order.presenter.EvaluatePresenterImpl;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.view.AppTitle;
import com.umeng.analytics.MobclickAgent;

public class EvaluateActivity extends BaseActivity implements EvaluateView,
		View.OnClickListener {

	private AppTitle at_evaluate_title;
	private Button evaluate_btn;
	private EditText at_evaluate_edit;
	private RatingBar at_evaluate_ratingBar;

	private String userId;
	private String shopId;
	private String type;
	private String orderId;
	private EvaluatePresenter mPresenter;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_evaluate_layout);
		init();
	}

	private void init() {
		at_evaluate_title = (AppTitle) findViewById(R.id.at_evaluate_title);
		at_evaluate_title.setTitle("评价");
		evaluate_btn = (Button) findViewById(R.id.evaluate_btn);
		at_evaluate_edit = (EditText) findViewById(R.id.at_evaluate_edit);
		at_evaluate_ratingBar = (RatingBar) findViewById(R.id.at_evaluate_ratingBar);
		evaluate_btn.setOnClickListener(this);
		mPresenter = new EvaluatePresenterImpl(this);
		// The presenter gets the activity both as constructor argument and as attached view; it
		// must be attached before any click can call evaluateOrder.
		mPresenter.attachView(this);
		intent = getIntent();
		userId = CommonData.USER_ID;
		// OrderListDetailAct.toComment puts these three extras; any that is absent reads as null.
		shopId = intent.getStringExtra("shopId");
		type = intent.getStringExtra("type");
		orderId = intent.getStringExtra("orderId");

	}

	@Override
	public void showProgress() {
		ProgressView.getInstance().dialogShow(this);
	}

	@Override
	public void dismissProgress() {
		ProgressView.getInstance().dialogDismiss();
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onEvaluateRespone(boolean success) {
		// Closes the screen after the toast, ending the review flow.
		Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.evaluate_btn:
			EvaluateParamInfo param = new EvaluateParamInfo();
			// Empty text blocks submission with a prompt; text of only spaces is not empty and
			// passes.
			if (!(at_evaluate_edit.getText().toString() == null || "".equals(at_evaluate_edit.getText().toString()))) {
				param.setInfo(at_evaluate_edit.getText().toString());
				param.setOrderId(orderId);
				// The float rating becomes a string, e.g. 3.5 stars sends "3.5".
				param.setScore(at_evaluate_ratingBar.getRating() + "");
				param.setShopId(shopId);
				param.setType(type);
				param.setUserId(userId);
				mPresenter.evaluateOrder(param);
			}else {
				this.showToast("请输入评论");
			}
			
			break;

		default:
			break;
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with attachView in init.
		mPresenter.detachView();
	}
}
