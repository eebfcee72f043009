/*
 * Takes an order's prices, codes and coupon from the launching intent, shows them, and lets the
 * user choose Alipay, WeChat or UnionPay, tracked in flagPay. Pressing pay converts price to cents
 * and starts the chosen BCPay request with bcCallback. On a SUCCESS result, uploadOrderInfo asks
 * the server for the order's status, pay code and id once per attempt, and dealData then opens
 * OrderPaySuccessAct and finishes. Backing out, by the key or the title, instead opens
 * OrderPayFailAct with the order id and coupon. The progress dialog is shown before each request
 * and dismissed when its result arrives or the request cannot start.
 */
package com.dd.mycar.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.order.entity.OrderSuccessInfo;
import com.dd.mycar.util.AppTitleOnclick;
import com.dd.mycar.util.NumberDeal;
import com.dd.mycar.util.OrderStatues;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.ToastCommon;
import com.dd.mycar.view.AppTitle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class OrderPayAct extends BaseActivity implements View.OnClickListener, AppTitleOnclick {

	private TextView need_pay_price;
	private TextView coup_pay_price;
	private TextView last_pay_price;
	private TextView payment_order_code;
	private TextView peyment_paytype;
	private RelativeLayout rel_yl;
	private RelativeLayout rel_wx;
	private RelativeLayout rel_zfb;
	private Button btn_pay;
	private View v_yl;
	private View v_wx;
	private View v_zfb;
	
	private String shopName;
	private String buyerName;
	private String buyerTel;
	private String price;
	private String neddprice;
	private String coup;
	private String orderCode;
	private String coupon_id;
	private String brand;
	private String goodsId;
	private String shopTel;
	private String type;
	
	private String status;
	private String payCode;
	private String orderId;
	/**
	 * Selected channel: 1 Alipay, 2 WeChat, 3 UnionPay, and 0 for none; initPay sets 2 during
	 * onCreate.
	 */
	private int flagPay = 0;
	/**
	 * Guards uploadOrderInfo so one payment attempt sends at most one pay-code request; payType
	 * clears it.
	 */
	boolean hasPay = false;
	private ProgressView proView;
	private HttpCommon hCommon;

	private Gson gson;
	/**
	 * Optional fields sent with every payment request; it always holds couponId, which is empty
	 * when the intent had none.
	 */
	private Map<String, String> mapOptional;
	 /**
     * 支付完成后回调的方法，根据返回的结果进行处理：
     * 支付成功-SUCCESS,支付失败-FAIL,取消支付-CANCEL,未知-UNKNOWN
     */
    BCCallback bcCallback = new BCCallback() { // 支付操作完成后，会在子线程中执行done方法
        @Override
        public void done(final BCResult bcResult) {
            // The cast gives access to the result, error and detail fields; proView is dismissed
            // here directly, while toasts and messages go through runOnUiThread.
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            proView.dialogDismiss();
            OrderPayAct.this.runOnUiThread(new Runnable() {
                @Override
                public void run() { // 在主线程UI操作
                    String result = bcPayResult.getResult();
                    
                    Log.e("123", "ss" + bcPayResult.getDetailInfo());
                    
                    Message msgs = mHandler.obtainMessage();
					msgs.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("info", bcPayResult.getDetailInfo());
					msgs.setData(bundle);
                    mHandler.sendMessage(msgs);
                    
                    // Only SUCCESS continues to the server lookup; CANCEL, FAIL and UNKNOWN just
                    // show a toast and leave the user on this screen to try again.
                    if (result.equals("SUCCESS")){
                        Toast.makeText(OrderPayAct.this, "用户支付成功", Toast.LENGTH_LONG).show();
                        uploadOrderInfo();
                    }
                    else if (result.equals("CANCEL"))
                        Toast.makeText(OrderPayAct.this, "用户取消支付",Toast.LENGTH_LONG).show();
                    else if (result.equals("FAIL")) {
                        Toast.makeText(OrderPayAct.this,"支付失败, 原因: " + bcPayResult.getErrMsg() +", "+ bcPayResult.getDetailInfo(),Toast.LENGTH_LONG).show();
                        if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED") || bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE")){
                            // 银联控件需要安装或升级
                        	Message msg = mHandler.obtainMessage();
        					msg.what = 1;
        					mHandler.sendMessage(msg);
                        }
                    }
                    else if (result.equals("UNKNOWN"))
                        Toast.makeText(OrderPayAct.this, "订单状态未知",
                                Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(OrderPayAct.this, "invalid return",
                                Toast.LENGTH_LONG).show();
                }
            });
        }
    };
    private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			int what = msg.what;
			return true;
		}
	});
	
   	@Override
   	protected void onCreate(Bundle savedInstanceState) {
   		super.onCreate(savedInstanceState);
   		
   		proView = ProgressView.getInstance();
   		
   		setContentView(R.layout.act_payment_layout);
   		
   		// Payment credentials and the WeChat app id are registered here, before any BCPay request
   		// can be made from payType.
   		BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
   		
   		BCPay.initWechatPay(OrderPayAct.this, CommonData.WXappID);
   		
   		Intent intent_data = getIntent();
 		// All extras are read before initView, which displays several of them; any missing extra
 		// is null.
 		price = intent_data.getStringExtra("price");
 		coup = intent_data.getStringExtra("coup");
 		neddprice = intent_data.getStringExtra("neddprice");
 		orderCode = intent_data.getStringExtra("orderCode");
 		coupon_id = intent_data.getStringExtra("coupon_id");
 		brand = intent_data.getStringExtra("brand");
 		shopName = intent_data.getStringExtra("shopName");
 		shopTel = intent_data.getStringExtra("shopTel");
 		goodsId = intent_data.getStringExtra("goodsId");
 		type = intent_data.getStringExtra("type");
 		
 		buyerName = intent_data.getStringExtra("buyerName");
 		buyerTel = intent_data.getStringExtra("buyerTel");
 		orderId = intent_data.getStringExtra("orderId");
 		
   		initView();
   	}
   	
   	private void initView(){
   		
   		proView = ProgressView.getInstance();
   		hCommon = HttpCommon.getInstance();
   		gson = new Gson();
   		
   		AppTitle aTitle = (AppTitle) findViewById(R.id.act_payment_title);
		aTitle.setTitle("支付方式");
		aTitle.setOnTitleListener(this);
		
		payment_order_code = (TextView) findViewById(R.id.payment_order_id);
		peyment_paytype = (TextView) findViewById(R.id.peyment_paytype);
   		need_pay_price = (TextView) findViewById(R.id.need_pay_price);
   		coup_pay_price = (TextView) findViewById(R.id.coup_pay_price);
   		last_pay_price = (TextView) findViewById(R.id.last_pay_price);
   		
   		payment_order_code.setText(orderCode);
   		peyment_paytype.setText(OrderStatues.getStatuesTitle(type));
   		need_pay_price.setText(neddprice);
   		// A null coupon amount displays as 0, but coup itself stays null and is passed on that way
   		// to the success and fail screens.
   		if (coup == null) {
				coup_pay_price.setText("0");
			} else {
				coup_pay_price.setText(coup);
				}
   		
   		last_pay_price.setText(price);

   		rel_yl = (RelativeLayout) findViewById(R.id.rel_apl_yl);
   		rel_yl.setOnClickListener(this);
   		v_yl = findViewById(R.id.v_apl_yl_check);
   		
   		rel_wx = (RelativeLayout) findViewById(R.id.rel_apl_wx);
   		rel_wx.setOnClickListener(this);
   		v_wx = findViewById(R.id.v_apl_wx_check);
   		
   		rel_zfb = (RelativeLayout) findViewById(R.id.rel_apl_zfb);
   		rel_zfb.setOnClickListener(this);
   		v_zfb = findViewById(R.id.v_apl_zfb_check);
   		
   		btn_pay = (Button) findViewById(R.id.btn_apl_pay);
   		btn_pay.setOnClickListener(this);
   		
   		mapOptional = new HashMap<String, String>();
   		
   		// Normalised to an empty string so the map never holds a null coupon id.
   		if (coupon_id == null) {
			coupon_id = "";
		}
   		mapOptional.put("couponId", coupon_id);
   		
	    initPay();
   	}
   	
	/**
	 * Preselects WeChat and draws its check mark before the user picks anything.
	 */
	private void initPay() {
		flagPay= 2;
		changeIcon();
	}
   	
   	@Override
   	public void onClick(View v) {
   		switch (v.getId()) {
		case R.id.rel_apl_yl:
			flagPay = 3;
			changeIcon();
			break;
		case R.id.rel_apl_wx:
			flagPay = 2;
			changeIcon();
			break;
		case R.id.rel_apl_zfb:
			flagPay = 1;
			changeIcon();
			break;

		case R.id.btn_apl_pay:
			if (flagPay == 0) {
				ToastCommon.showToast(OrderPayAct.this, "请选择支付方式！");
			} else {
				payType();
			}
			break;
		default:
			break;
		}
   	}
   	
   	private void payType() {
		// Reset so a success from this new attempt can upload again even after an earlier success
		// set it.
		hasPay = false;
		
		// Each channel sends price in cents; Math.round absorbs floating error, so a price parsed
		// as 19.99 gives 1998.9999999999998 and rounds to 1999, where a plain cast would give
		// 1998.
		switch (flagPay) {
		case 1:// 支付宝
			proView.dialogShow(OrderPayAct.this);
			
			//调用支付宝支付
            BCPay.getInstance(OrderPayAct.this).reqAliPaymentAsync(
            		"我的车MyCar订单",
                    (int) Math.round(NumberDeal.perStringToDouble(price) * 100.0), // 订单总金额, 单位为分
                    orderCode, // 订单号
                    mapOptional, bcCallback);
			
			break;
		case 2:// 微信
			proView.dialogShow(OrderPayAct.this);
			
			// If WeChat is missing or cannot pay, the dialog is dismissed and no request or
			// message follows.
			if (BCPay.isWXAppInstalledAndSupported() &&
					BCPay.isWXPaySupported()){
				
				//调用微信支付
				BCPay.getInstance(OrderPayAct.this).reqWXPaymentAsync(
                        "我的车MyCar订单", // 订单标题
                        (int) Math.round(NumberDeal.perStringToDouble(price) * 100.0), // 订单总金额, 单位为分
                        orderCode, // 订单号
                        mapOptional, bcCallback);
			} else {
				proView.dialogDismiss();
			}
			
			break;
		case 3:// 银联
			proView.dialogShow(OrderPayAct.this);
			
			//调用银联支付
			BCPay.getInstance(OrderPayAct.this).reqUnionPaymentAsync(
                    "我的车MyCar订单", // 订单标题
                    (int) Math.round(NumberDeal.perStringToDouble(price) * 100.0), // 订单总金额, 单位为分
                    orderCode, // 订单号
                    mapOptional, bcCallback);
			
			break;
		default:

			break;
		}
	}
   	
	/**
	 * flagPay 3 and 2 check UnionPay and WeChat; every other value, including 0, checks Alipay.
	 */
	private void changeIcon() {
		if (flagPay == 3) {
			v_yl.setBackgroundResource(R.drawable.circle_selected);
			v_wx.setBackgroundResource(R.drawable.circle_unselected);
			v_zfb.setBackgroundResource(R.drawable.circle_unselected);
		} else if (flagPay == 2) {
			v_yl.setBackgroundResource(R.drawable.circle_unselected);
			v_wx.setBackgroundResource(R.drawable.circle_selected);
			v_zfb.setBackgroundResource(R.drawable.circle_unselected);
		} else {
			v_yl.setBackgroundResource(R.drawable.circle_unselected);
			v_wx.setBackgroundResource(R.drawable.circle_unselected);
			v_zfb.setBackgroundResource(R.drawable.circle_selected);
		}
	}
   	
	private void uploadOrderInfo() {
		// Second and later calls within the same attempt return without a request.
		if (!hasPay) {
			hasPay = true;
			proView.dialogShow(OrderPayAct.this);

			// The GET goes through CommonData.getParm and hCommon, and its answer arrives in
			// callBack, which hands the body to dealData.
			hCommon.getDataGet(CommonData
							.getParm("http://service.example/api/order/getOrderPayCode.do?orderCode=" + orderCode),
					callBack);
		}
	}
	
	private void dealData(String result) {
		System.out.println("支付结果：" + result);
		try {
			// A TypeToken keeps the generic BaseRes<OrderSuccessInfo> type, which a plain class
			// literal would lose at runtime.
			BaseRes<OrderSuccessInfo> bRsp = gson.fromJson(result, 
					new TypeToken<BaseRes<OrderSuccessInfo>>(){}.getType());
			
			// A head code of 1001 with data updates status, payCode and orderId; with null data it
			// calls uploadOrderInfo, and otherwise orderId keeps the intent's value while status
			// and payCode are untouched.
			if (bRsp.getHead().getCode().equals("1001")) {
				if (bRsp.getData() != null) {
					status = bRsp.getData().getStatus();
					payCode = bRsp.getData().getPayCode();
					orderId = bRsp.getData().getOrderId();
				}else {
					uploadOrderInfo();
				}
			} else {
				ToastCommon.showToast(OrderPayAct.this, bRsp.getHead().getMsg());
			}

		} catch (Exception e) {
			// Parse errors, including a null bRsp or head, land here; the return does not skip the
			// finally block.
			ToastCommon.showToast(OrderPayAct.this, getString(R.string.notice_nodata));
			return;
		} finally {
			// Runs on every path through dealData, so the success screen opens and this activity
			// finishes even after an error toast.
			proView.dialogDismiss();
			Intent intent_success = new Intent(OrderPayAct.this, OrderPaySuccessAct.class);
			intent_success.putExtra("shop", shopName);
			intent_success.putExtra("shopTel", shopTel);
			intent_success.putExtra("price", price);
			intent_success.putExtra("orderId", orderId);
			intent_success.putExtra("status", status);
			intent_success.putExtra("payCode",payCode);
			intent_success.putExtra("couponNum", coup);
			intent_success.putExtra("couponId", coupon_id);
			startActivity(intent_success);
			finish();
		}
	}
	
	RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			dealData(responseInfo.result);
		}
		@Override
		public void onFailure(HttpException error, String msg) {
			// A network failure dismisses the dialog and leaves the user here; hasPay stays true,
			// so the pay-code request is not sent again until a new payment attempt.
			proView.dialogDismiss();
			ToastCommon.showToast(OrderPayAct.this, "请求失败！");
		}
	};
   	
   	@Override
   	public boolean onKeyDown(int keyCode, KeyEvent event) {
   		// Back opens the fail screen and finishes before super handles the same key.
   		if (keyCode==KeyEvent.KEYCODE_BACK) {
   			toPayFail();
		}
   		return super.onKeyDown(keyCode, event);
   	}
   	
   	/**
   	 * Passes the order id, which dealData may have replaced, plus the coupon extras so the fail
   	 * screen refers to this order.
   	 */
   	private void toPayFail() {
   		
   		Intent intent_fail = new Intent(OrderPayAct.this, OrderPayFailAct.class);
		intent_fail.putExtra("orderId", orderId);
		intent_fail.putExtra("couponNum", coup);
		intent_fail.putExtra("couponId", coupon_id);
		startActivity(intent_fail);
		finish();
	}
   	
	@Override
	public void setTitleOnClick() {
		toPayFail();
	}
	
	@Override
   	public void onResume() {
	   	super.onResume();
	   	// Umeng session tracking, paired with onPause below.
	   	MobclickAgent.onResume(this);
   	}
   	@Override
   	public void onPause() {
	   	super.onPause();
	   	MobclickAgent.onPause(this);
   	}
   	
}
