/*
 * Shows one order's details and runs the actions on it: cancel, refund, delete, pay and review.
 * onCreate reads the order id, status, paid flag and any coupon from the intent, initView wires
 * the sub-views, and getOrderData fetches the order. dealData then fills Order_PersonInfo,
 * Order_Center and Order_Pay_Line and keeps oDetailInfo for the later jumps to payment or review.
 * Every request shares one callback, and the flagG value set just before each request decides
 * which handler reads its reply. Coupon state in coupon_id, coup and couponNum comes from the
 * intent or onActivityResult and lowers the shown price.
 */
package com.dd.mycar.order.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseFragmentAct;
import com.dd.mycar.act.order.Order_Bottom;
import com.dd.mycar.act.order.Order_Center;
import com.dd.mycar.act.order.Order_Pay_Line;
import com.dd.mycar.act.order.Order_PersonInfo;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.order.entity.OrderDetailInfo;
import com.dd.mycar.util.DealBYData;
import com.dd.mycar.util.NumberDeal;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.ToastCommon;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单详情
 */
public class OrderListDetailAct extends BaseFragmentAct implements
		View.OnClickListener {
	private RelativeLayout aTitle;
	private View v_at_back;
	private TextView tv_at_title;
	private Order_PersonInfo pInfo;
	private Order_Center order_Center;
	private Order_Bottom order_Bottom;
	private Order_Pay_Line oPay_Line;
	private String orderId;
	private String status;
	private ProgressView proView;
	private OrderDetailInfo oDetailInfo;
	private List<HashMap<String, String>> goodsList;
	private Intent intent_data;
	private TextView tv_mark;
	private View v_line_price;
	private RelativeLayout rel_price;
	private TextView tv_price;
	private String couponName;
	private String coup;
	private String couponNum;
	private String myCarPrice;
	private Gson gson;
	private HttpCommon hCommon;
	public String shopTel;
	private String goodsId;
	private String coupon_id;
	private String couponId;
	private boolean ispay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_detail);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		status = intent.getStringExtra("status");
		// Defaults to true, so without the extra the back button simply closes instead of opening
		// the pay-fail screen.
		ispay = intent.getBooleanExtra("ispay", true);
		couponName = intent.getStringExtra("couponName");
		couponNum = intent.getStringExtra("couponNum");
		coupon_id = intent.getStringExtra("couponId");
		// initView must run first: it creates proView and hCommon, which getOrderData uses, and it
		// reads status, which is set just above.
		initView();
		getOrderData();
	}

	/**
	 * 获取组件
	 */
	private void initView() {
		aTitle = (RelativeLayout) findViewById(R.id.at_aod_title);
		v_at_back = findViewById(R.id.v_at_back);
		v_at_back.setOnClickListener(this);
		tv_at_title = (TextView) findViewById(R.id.tv_at_title);
		tv_at_title.setText("订单详情");
		pInfo = (Order_PersonInfo) findViewById(R.id.op_aod_person_info);
		order_Center = (Order_Center) findViewById(R.id.oc_aod_center);
		// Both status-driven sub-views get the status before any data arrives.
		order_Center.setStatus(status);
		order_Bottom = (Order_Bottom) findViewById(R.id.ob_aod_bottom);
		// Hidden on this screen whatever the status.
		order_Bottom.setVisibility(View.GONE);
		oPay_Line = (Order_Pay_Line) findViewById(R.id.ob_aod_pay_line);
		oPay_Line.setStatus(status);
		tv_mark = (TextView) findViewById(R.id.tv_aod_code);
		v_line_price = findViewById(R.id.v_aod_list_price);
		v_line_price.setVisibility(View.VISIBLE);
		rel_price = (RelativeLayout) findViewById(R.id.rel_aod_price);
		rel_price.setVisibility(View.VISIBLE);
		tv_price = (TextView) findViewById(R.id.tv_aod_price);
		// The code line is hidden for an empty status or 1, 2, 6 or 7 and shown otherwise; for
		// example, status "3" shows it.
		if (TextUtils.isEmpty(status) || status.equals("1")
				|| status.equals("2") || status.equals("6")
				|| status.equals("7")) {
			tv_mark.setVisibility(View.GONE);
		} else {
			tv_mark.setVisibility(View.VISIBLE);
		}
		proView = ProgressView.getInstance();
		hCommon = HttpCommon.getInstance();
		gson = new Gson();
	}

	/**
	 * 获取组件数据
	 */
	private void getOrderData() {
		proView.dialogShow(this);
		// Set before sending so the shared callback routes the reply to dealData.
		flagG = 0;
		hCommon.getDataGet(
				CommonData.getParm("http://service.example/api/"
						+ "order/searchToOrder.do?orderId=" + orderId),
				callBack);
	}

	/**
	 * 退款
	 */
	public void quitOrder(boolean pay) {
		if (pay) {// 判断是否为已付款状态
			refundOrder();
		} else {// 未付款订单的取消
			proView.dialogShow(this);
			RequestParams params = new RequestParams();
			params.addBodyParameter("orderId", orderId);
			// 11 routes the reply to dealQuitData, whose toast then reads 取消成功！.
			flagG = 11;
			params.addBodyParameter("appId",
					"YOUR_APP_ID");
			hCommon.getDataPost("http://service.example/api/"
					+ "order/cancelOrder.do", params, callBack);
		}
	}

	public void refundOrder() {
		// 跳转到退款的页面
		Intent intent = new Intent(this, RefundOrderActivity.class);
		intent.putExtra("orderId", orderId);
		startActivity(intent);
		// finish removes this screen, so the refund page replaces it.
		finish();
	}

	/**
	 * Holds the kind of request in flight: 0 detail, 1 or 11 quit, 2 delete; a value with no
	 * branch leaves the reply unhandled. Because one field serves all requests, it must be set
	 * before each send.
	 */
	int flagG = 0;
	RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// Closed before dispatch; each handler closes it again in its finally block.
			proView.dialogDismiss();
			if (flagG == 0) {
				dealData(responseInfo.result);
			} else if (flagG == 1 || flagG==11) {
				dealQuitData(responseInfo.result);
			} else if (flagG == 2) {
				dealDeleteData(responseInfo.result);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			proView.dialogDismiss();
			ToastCommon.showToast(OrderListDetailAct.this, "请求失败！");
		}
	};

	/**
	 * 删除订单
	 */
	public void deleteorder() {
		proView.dialogShow(this);
		// 2 routes the reply to dealDeleteData.
		flagG = 2;
		String url = "http://service.example/api/"+"order/deleteUserOrder.do?";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",CommonData.USER_ID);
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("appId",
				"YOUR_APP_ID");
		hCommon.getDataPost(url, params, callBack);
	}

	/**
	 * 处理订单详情返回的数据
	 * 
	 * @param result
	 */
	private void dealData(String result) {
		try {
			Log.e("123", result);
			BaseRes<OrderDetailInfo> bRsp = gson.fromJson(result,
					new TypeToken<BaseRes<OrderDetailInfo>>() {
					}.getType());
			// Only code "1001" fills the views; a null data object leaves them as they are.
			if (bRsp.getHead().getCode().equals("1001")) {
				oDetailInfo = bRsp.getData();
				if (oDetailInfo != null) {
					pInfo.initCarData(oDetailInfo.getCarInfo());
					pInfo.initUserInfo(oDetailInfo.getOrders()
							.getAddresseeName(), oDetailInfo.getOrders()
							.getAddresseeTel(),
							oDetailInfo.getOrders().getDate(), oDetailInfo
									.getOrders().getTime(), 3);
					goodsId = oDetailInfo.getOrders().getGoodsId();
					// Maintenance info wins; otherwise other info becomes a one-row list with name
					// and content, and with neither the item list is left untouched.
					if (oDetailInfo.getMaintainInfo() != null) {
						goodsList = DealBYData.dealBYDate(oDetailInfo
								.getMaintainInfo());
						order_Center.oDetailItem.initData(goodsList);
					}else if(oDetailInfo.getOtherInfo()!=null){
						goodsList = new ArrayList<HashMap<String, String>>();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("name", oDetailInfo.getOtherInfo().getNAME());
						map.put("content", oDetailInfo.getOtherInfo().getCLASSES());
						goodsList.add(0, map);
						order_Center.oDetailItem.initData(goodsList);
					}
					order_Center.initStoreData(oDetailInfo.getComName(),
							oDetailInfo.getShopAddr(), oDetailInfo.getOrders()
									.getTotalPrice(),
							oDetailInfo.getShopTel());
					shopTel = oDetailInfo.getShopTel();
					// myCarPrice must be stored before setCouponInfo below, which reads it to
					// compute the shown price.
					myCarPrice = oDetailInfo.getOrders().getTotalPrice();
					oPay_Line.initStoreData(oDetailInfo.getOrders()
							.getTotalPrice(), oDetailInfo.getOrders()
							.getFsprice());
					// Set even when the line is hidden by the status rule in initView.
					tv_mark.setText("消费码：" + oDetailInfo.getOrders().getPayCode());
					setCouponInfo();
					// A coupon passed in the intent is copied into coup so toPayAct and toPayFail
					// forward it.
					if (couponNum != null) {
						coup = couponNum;
						oPay_Line.setCouponInfo(coup);
					}
				}
			} else {
				ToastCommon.showToast(this, bRsp.getHead().getMsg());
			}
		} catch (Exception e) {
			Log.e("123", ""+e.getMessage());
			ToastCommon.showToast(this, getString(R.string.notice_nodata));
		} finally {
			proView.dialogDismiss();
		}
	}

	/**
	 * 取消成功后的处理
	 * 
	 * @param result
	 */
	private void dealQuitData(String result) {
		try {
			System.out.println("result:" + result);
			BaseRes<String> bRsp = gson.fromJson(result,
					new TypeToken<BaseRes<String>>() {
					}.getType());
			if (bRsp.getHead().getCode().equals("1001")) {
				String data = bRsp.getData();
				// Empty data counts as no data and "0" as an error; any other value is a success
				// and closes the screen.
				if (TextUtils.isEmpty(data)) {
					ToastCommon.showToast(this,
							getString(R.string.notice_nodata));
					proView.dialogDismiss();
				} else if (data.equals("0")) {
					ToastCommon.showToast(this, getString(R.string.notice_error));
					proView.dialogDismiss();
				} else {
					// flagG is still the value set before the request, so it picks the wording.
					if (flagG == 1) {
						ToastCommon.showToast(this, "退单成功！");
					} else {
						ToastCommon.showToast(this, "取消成功！");
					}
					finish();
				}
			} else {
				ToastCommon.showToast(this, bRsp.getHead().getMsg());
			}
		} catch (Exception e) {
			Log.e("123", ""+e.getMessage());
			ToastCommon.showToast(this, getString(R.string.notice_nodata));
		} finally {
			proView.dialogDismiss();
		}
	}

	/**
	 * 删除成功后的处理
	 * 
	 * @param result
	 */
	private void dealDeleteData(String result) {
		try {
			BaseRes<String> bRsp = gson.fromJson(result,
					new TypeToken<BaseRes<String>>() {
					}.getType());
			// Same rule as dealQuitData: empty data, "0", or any other value for success.
			if (bRsp.getHead().getCode().equals("1001")) {
				String data = bRsp.getData();
				if (TextUtils.isEmpty(data)) {
					ToastCommon.showToast(this,
							getString(R.string.notice_nodata));
					proView.dialogDismiss();
				} else if (data.equals("0")) {
					ToastCommon.showToast(this, getString(R.string.notice_error));
					proView.dialogDismiss();
				} else {
					ToastCommon.showToast(this, "删除成功！");
					finish();
				}
			} else {
				ToastCommon.showToast(this, bRsp.getHead().getMsg());
			}
		} catch (Exception e) {
			Log.e("123", ""+e.getMessage());
			ToastCommon.showToast(this, getString(R.string.notice_nodata));
		} finally {
			proView.dialogDismiss();
		}
	}

	/**
	 * 跳转到支付页面
	 */
	public void toPayAct() {
		// Needs oDetailInfo, which only a successful detail load stores.
		Intent intent_pay = new Intent(this, OrderPayAct.class);
		intent_pay.putExtra("brand", oDetailInfo.getCarInfo().getBrandName());
		intent_pay.putExtra("shopName", oDetailInfo.getComName());
		intent_pay.putExtra("shopTel", oDetailInfo.getShopTel());
		intent_pay.putExtra("buyerName", oDetailInfo.getOrders()
				.getAddresseeName());
		intent_pay.putExtra("buyerTel", oDetailInfo.getOrders()
				.getAddresseeTel());
		// This is the shown, coupon-adjusted price from setCouponInfo, put as a CharSequence
		// extra; neddprice below carries the unadjusted total.
		intent_pay.putExtra("price", tv_price.getText());
		intent_pay.putExtra("orderId", oDetailInfo.getOrders()
				.getOrderId());
		intent_pay.putExtra("orderCode", oDetailInfo.getOrders()
				.getOrderCode());
		intent_pay.putExtra("coupon_id", coupon_id);
		intent_pay.putExtra("neddprice", oDetailInfo.getOrders()
				.getTotalPrice());
		intent_pay.putExtra("coup", coup);
		intent_pay.putExtra("type", oDetailInfo.getOrders().getTypes());
		startActivity(intent_pay);
		// This screen is finished, so returning from payment skips the detail page.
		finish();
	}

	/**
	 * 跳转到评价页面
	 */
	public void toComment() {
		Intent intent_pay = new Intent(this, EvaluateActivity.class);
		// These three extras are the ones EvaluateActivity reads.
		intent_pay.putExtra("shopId", oDetailInfo.getShopId());
		intent_pay.putExtra("type", oDetailInfo.getOrders().getTypes());
		intent_pay.putExtra("orderId", orderId);
		startActivity(intent_pay);
		finish();
	}

	/**
	 * Any RESULT_OK result is treated as a coupon choice, whatever the request code. The stored
	 * coupon_id and coup, and the price less the coupon, are what toPayAct forwards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			coupon_id = data.getStringExtra("coupon_id");
			coup = data.getStringExtra("coupon_num");
			// couponNum is updated first so setCouponInfo subtracts the newly chosen coupon.
			couponNum = coup;
			setCouponInfo();
			order_Center.setCouponInfo(
					data.getStringExtra("coupon_name"),
					data.getStringExtra("coupon_num"));
			oPay_Line.setCouponInfo(data.getStringExtra("coupon_num"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An unpaid order goes to the pay-fail screen, and super still handles the key
			// afterward.
			if (!ispay) {
				toPayFail();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Replaces this screen, carrying the order id and its coupon.
	 */
	private void toPayFail() {
		Intent intent_fail = new Intent(this, OrderPayFailAct.class);
		intent_fail.putExtra("orderId", orderId);
		intent_fail.putExtra("couponNum", coup);
		intent_fail.putExtra("couponId", coupon_id);
		startActivity(intent_fail);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 后退
		case R.id.v_at_back:
			// Same rule as the hardware back key.
			if (ispay) {
				finish();
			} else {
				toPayFail();
			}
			break;
		}
	}

	/**
	 * 设置优惠券信息
	 */
	public void setCouponInfo() {
		// With a coupon, the price is perPrice(total) minus perPrice(coupon), with the difference
		// turned to text and passed through perPrice again; without a coupon the raw total is
		// shown. myCarPrice is null until dealData runs.
		if (couponNum != null) {
			tv_price.setText(NumberDeal.perPrice(NumberDeal.perPrice(myCarPrice)
					- NumberDeal.perPrice(couponNum) + "")+"");
		} else {
			tv_price.setText(myCarPrice);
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
