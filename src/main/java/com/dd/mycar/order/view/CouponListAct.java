/*
 * Shows the user's coupons, fetched with one GET request whose endpoint depends on the "flag"
 * extra. When opened with a flag, it also returns the tapped coupon to the caller. onCreate reads
 * the extras, initView builds the helpers and views, and getData shows a progress dialog and sends
 * the request. callBack hands the body to dealData, which parses it with Gson and either fills the
 * list through CouponAdapter or shows the empty-state logo and notice. list_data, set in dealData,
 * is what onItemClick indexes.
 */
package com.dd.mycar.order.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.order.adapter.CouponAdapter;
import com.dd.mycar.order.entity.Coupon;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.ToastCommon;
import com.dd.mycar.view.AppTitle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的优惠券
 */
public class CouponListAct extends BaseActivity implements
		 AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView lv_list;
	private List<Coupon> list_data;
	private ProgressView proView;
	private HttpCommon hCommon;
	private Gson gson;
	private int flagW;
	private TextView tv_notice;
	private String price;
	private View v_logo;
	private Button coupon_rule_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_coupon);
		// -1 when the extra is absent; this value selects both the request in getData and whether
		// a tap returns a result.
		flagW = getIntent().getIntExtra("flag", -1);
		price = getIntent().getStringExtra("price");
		initView();
		getData();
	}

	/**
	 * 获取组件
	 */
	private void initView() {
		proView = ProgressView.getInstance();
		hCommon = HttpCommon.getInstance();
		gson = new Gson();
		AppTitle at_login_title = (AppTitle) findViewById(R.id.at_login_title);
		at_login_title.setTitle("我的优惠券");
		coupon_rule_btn = (Button) findViewById(R.id.coupon_rule_btn);
		coupon_rule_btn.setOnClickListener(this);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The logo is a third of the screen width, 1.18 times as tall, with a top margin of a
		// third of that width: on a 1080-pixel-wide screen that is 360 by 424 with a margin of
		// 120.
		int width = metric.widthPixels / 3;
		// 适配logo
		v_logo = findViewById(R.id.v_coupon_logo);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(width,
				(int) (width * 1.18));
		linParams.topMargin = width / 3;
		v_logo.setLayoutParams(linParams);

		lv_list = (ListView) findViewById(R.id.lv_ac_coupon_list);

		lv_list.setOnItemClickListener(this);
		tv_notice = (TextView) findViewById(R.id.tv_ac_no_coupon);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		proView.dialogShow(this);
		StringBuilder parM = new StringBuilder();
		// With a flag, the query filters by limitmoney=price, and a missing price extra becomes
		// the text "null" through string concatenation; without a flag it asks with status=0.
		if (flagW != -1) {
			parM.append("http://service.example/api/"
					+ "coupon/searchToVoucherInfo.do?");
			parM.append("limitmoney=" + price);

		} else {
			parM.append("http://service.example/api/"
					+ "coupon/searchToVoucher.do?");
			parM.append("status=0");
		}
		// Both branches get types and userId, so list mode sends types=-1; for example flag 2 and
		// price "150" give searchToVoucherInfo.do?limitmoney=150&types=2&userId=..., and the URL
		// then goes through CommonData.getParm before the request.
		parM.append("&types=" + flagW);
		parM.append("&userId=" + CommonData.USER_ID);
		hCommon.getDataGet(CommonData.getParm(parM.toString()), callBack);

	}

	RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			dealData(responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// dealData is not reached on failure, so the dialog is closed here.
			proView.dialogDismiss();
			ToastCommon.showToast(CouponListAct.this,
					getString(R.string.notice_nonet));
		}
	};

	/**
	 * 处理数据
	 * 
	 * @param result
	 */
	public void dealData(String result) {
		try {
			BaseRes<List<Coupon>> bRsp = gson.fromJson(result,
					new TypeToken<BaseRes<List<Coupon>>>() {
					}.getType());
			// Any head code other than "1001" shows the server's message; parse errors or a
			// missing head land in the catch.
			if (bRsp.getHead().getCode().equals("1001")) {
				// A null or empty list leaves the adapter unset and reveals the logo and notice.
				if (bRsp.getData() != null && bRsp.getData().size() > 0) {
					list_data = bRsp.getData();
					CouponAdapter cAdapter = new CouponAdapter(list_data, this);
					lv_list.setAdapter(cAdapter);
				} else {
					v_logo.setVisibility(View.VISIBLE);
					tv_notice.setVisibility(View.VISIBLE);
				}
			} else {
				ToastCommon.showToast(this, bRsp.getHead().getMsg());
			}
		} catch (Exception e) {
			ToastCommon.showToast(this, getString(R.string.notice_nodata));
		} finally {
			// Runs on every path, so the dialog opened in getData closes once a response is
			// handled.
			proView.dialogDismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The default -1 (我的优惠券) makes the list view-only. Any other value, the order type
		// from the order form, returns the chosen coupon's id, number and name with RESULT_OK and
		// closes. The position indexes list_data, which is filled together with the adapter.
		if (flagW != -1) {
			Intent intent_Coupon = new Intent();
			intent_Coupon.putExtra("coupon_id", list_data.get(position).getID());
			intent_Coupon.putExtra("coupon_num", list_data.get(position)
					.getVOU_NUM());
			intent_Coupon.putExtra("coupon_name", list_data.get(position)
					.getNAME());
			setResult(Activity.RESULT_OK, intent_Coupon);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_rule_btn:
			Intent i = new Intent(this, CouponRuleActivity.class);
			startActivity(i);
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
}
