/*
 * Handles both new-account registration and password reset on one form, chosen by the "flag"
 * intent extra (0 means register, any other value means reset). The user first requests an SMS
 * code for an 11-digit phone number, which starts a 60-second countdown. A background thread
 * drives it by posting a TIMER message to the handler every second. Submitting checks the
 * agreement, the code and the phone, MD5-hashes the password and posts it to the register or reset
 * endpoint. All three requests share one callback, and flagPost records which one was sent so
 * dealResult can interpret the server's data string.
 */
package com.dd.mycar.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.util.MD5Util;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.ShareData;
import com.dd.mycar.util.ToastCommon;
import com.dd.mycar.view.AppTitle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private AppTitle aTitle;
	private TextView tv_getCode;
	private LinearLayout lin_deal;
	private View v_select;
	private EditText edit_phone, edit_code, edit_pwd;
	private Button btn_dl;
	private Gson gson;
	private ProgressView proView;
	private HttpCommon hCommon;
	private String smsCode, tel;
	private String pwd;
	private View v_logo;
	private static final int TIMER = 0;
	/**
	 * Countdown length in seconds. seconds holds the remaining count: it equals totalS before any
	 * request and is 0 after a countdown ends.
	 */
	private int totalS = 60;
	private int seconds = totalS;
	/**
	 * True only while a countdown runs; the handler ignores ticks otherwise.
	 */
	private boolean isGet = false;
	/**
	 * isRun keeps the timer thread looping until finish or onDestroy clears it; dealSelected
	 * tracks the agreement checkbox, which starts checked.
	 */
	private boolean isRun = true, dealSelected = true;
	private int color_gray;
	private int flagW=0;//0注册 1修改密码
	private int flagPost=0;//0获验证码 1注册提交 2重置密码
	private TextView tv_ar_my_text;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIMER:
				// Each tick lowers seconds by one until it reaches 1. The following tick
				// re-enables the button and sets seconds to 0, so starting from 60 the button
				// comes back after about 60 ticks.
				if (isGet) {
					if (seconds > 1) {
						seconds--;
						tv_getCode.setText(seconds + "s后重新获取");
					} else {
						tv_getCode.setEnabled(true);
						tv_getCode.setTextColor(Color.WHITE);
						tv_getCode.setText(R.string.login_getcode);
						seconds = 0;
						isGet = false;
					}
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		flagW = getIntent().getIntExtra("flag", 0);
		initView();
	}

	private void initView() {
		proView = ProgressView.getInstance();
		hCommon = HttpCommon.getInstance();
		gson = new Gson();
		aTitle = (AppTitle) findViewById(R.id.at_ar_title);
		color_gray = getResources().getColor(R.color.black_9);
		tv_getCode = (TextView) findViewById(R.id.tv_ar_getcode);
		tv_getCode.setOnClickListener(this);
		edit_phone = (EditText) findViewById(R.id.edit_ar_phone);
		edit_code = (EditText) findViewById(R.id.edit_ar_code);
		edit_pwd = (EditText) findViewById(R.id.edit_ar_pwd);
		btn_dl = (Button) findViewById(R.id.btn_ar_dl);
		btn_dl.setOnClickListener(this);
		lin_deal = (LinearLayout) findViewById(R.id.lin_ar_deal);
		v_select = findViewById(R.id.v_ar_select);
		v_select.setOnClickListener(this);
		tv_ar_my_text = (TextView) findViewById(R.id.tv_ar_my_text);
		tv_ar_my_text.setOnClickListener(this);
		edit_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button follows the phone length only when seconds is at totalS or 0; between
				// those values the countdown controls it.
				if (seconds == totalS || seconds == 0) {
					// Exactly 11 characters enables the code button; any other length disables it
					// and greys it out.
					if (s.length() == 11) {
						tv_getCode.setEnabled(true);
						tv_getCode.setTextColor(Color.WHITE);
					} else {
						tv_getCode.setEnabled(false);
						tv_getCode.setTextColor(color_gray);
					}
				}
			}
		});
		// Reset mode reuses the same layout with a new-password hint, different button text and
		// the agreement row hidden.
		if (flagW == 0) {
			aTitle.setTitle("注册");
		} else {
			aTitle.setTitle("忘记密码");
			edit_pwd.setHint("请输入新密码");
			btn_dl.setText("确定");
			lin_deal.setVisibility(View.GONE);
		}
		// The timer thread starts at once and ticks for the activity's lifetime; ticks only take
		// effect while isGet is true.
		new Thread(new ThreadTimer()).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ar_my_text:
			Intent intent = new Intent(RegisterActivity.this,
					AgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_ar_getcode:
			// Start the countdown before the request goes out, and remember the number the code
			// was sent to so it can be compared at submit.
			isGet = true;
			seconds = totalS;
			tv_getCode.setText(seconds + "s后重新获取");
			tv_getCode.setTextColor(color_gray);
			tv_getCode.setEnabled(false);
			tel = edit_phone.getText().toString();
			toUpSMS(edit_phone.getText().toString());
			break;
		case R.id.btn_ar_dl:
			// The agreement check applies only to registration.
			if (flagW == 0 && !dealSelected) {
				ToastCommon.showToast(this, "请先同意《用户协议》！");
				return;
			}
			// smsCode is set only by a successful code request, which also means tel was assigned
			// before the tel.equals check below. The entered code itself is sent to the server
			// rather than compared here.
			if (smsCode == null
					|| edit_code.getText().toString().trim().equals("")) {
				ToastCommon.showToast(this, "验证码错误！");
				return;
			}
			if (!tel.equals(edit_phone.getText().toString())) {
				ToastCommon.showToast(this, "您的手机号码跟刚才获取验证码的号码不一致！");
				return;
			}
			pwd = edit_pwd.getText().toString().trim();
			if (pwd.equals("")) {
				ToastCommon.showToast(this, "请输入密码！");
				return;
			}
			// Only the MD5 hash is sent; after registration dealResult also stores it together
			// with the phone.
			pwd = MD5Util.getMd5(pwd);
			if (flagW == 0) {
				toUpRegister();
			} else {
				toUpPWD();
			}

			break;
		case R.id.v_ar_select:
			if (dealSelected) {
				v_select.setBackgroundResource(R.drawable.register_unselect);
			} else {
				v_select.setBackgroundResource(R.drawable.register_select);
			}
			dealSelected = !dealSelected;
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Dropping queued ticks and clearing isRun lets the timer thread stop within one sleep.
		// onDestroy clears isRun too, for destruction without finish.
		handler.removeCallbacksAndMessages(null);
		isRun = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRun = false;
	}

	class ThreadTimer implements Runnable {
		@Override
		public void run() {
			try {
				while (isRun) {
					Thread.sleep(1000);
					handler.sendEmptyMessage(TIMER);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void toUpSMS(String tel) {
		flagPost=0;
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", tel);
		params.addBodyParameter("appId", "YOUR_APP_ID");
		// Registration and reset ask different endpoints for the code; both replies reach
		// dealResult with flagPost 0.
		if (flagW == 0) {
			hCommon.getDataPost("http://service.example/api/user/regmandaoLogin.do", params,
					callBack);
		} else {
			hCommon.getDataPost("http://service.example/api/user/getSMS.do", params,
					callBack);
		}
	}

	public void toUpRegister() {
		// flagPost 1 tells dealResult that a successful data string is the new user id.
		flagPost=1;
		proView.dialogShow(this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userName", edit_phone.getText().toString());
		params.addBodyParameter("passWord", pwd);
		params.addBodyParameter("code", edit_code.getText().toString().trim());
		params.addBodyParameter("appId", "YOUR_APP_ID");
		hCommon.getDataPost("http://service.example/api/user/regiterAndLogin.do?", params,
				callBack);
	}

	public void toUpPWD() {
		// flagPost 2 tells dealResult that data "1" means the password was reset.
		flagPost=2;
		proView.dialogShow(this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userName", edit_phone.getText().toString());
		params.addBodyParameter("passWord", pwd);
		params.addBodyParameter("code", edit_code.getText().toString().trim());
		params.addBodyParameter("appId", "YOUR_APP_ID");
		hCommon.getDataPost("http://service.example/api/user/updatePWD.do", params,
				callBack);
	}

	RequestCallBack<String> callBack = new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			dealResult(responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			proView.dialogDismiss();
			ToastCommon.showToast(RegisterActivity.this,
					getString(R.string.notice_nodata));
		}
	};

	private void dealResult(String result) {
		try {
			Log.e("123", "result:" + result);
			BaseRes<String> bRsp = gson.fromJson(result,
					new TypeToken<BaseRes<String>>() {
					}.getType());
			if (bRsp.getHead().getCode().equals("1001")) {
				if(bRsp.getData()!=null){
					// Data "0" is always a failure. "-2" is a failure for submits, but for a code
					// request it is handled below as an account-state message; for example, a code
					// request answered with "-2" in register mode reports that the account exists.
					if (!bRsp.getData().equals("0") && (flagPost == 0 || !bRsp.getData().equals("-2"))) {
						if (flagPost == 0) {
							// Any other data for a code request is kept in smsCode, which allows
							// submission.
							smsCode = bRsp.getData();
							if (smsCode.equals("-2")) {
								smsCode = null;
								if(flagW==0){
									ToastCommon
											.showToast(RegisterActivity.this, "该账号已存在！");
								}else{
									ToastCommon
											.showToast(RegisterActivity.this, "该账号不存在！");
								}
								
							}

						} else if (flagPost == 1) {
							// After registration, the returned data becomes the global user id,
							// and the phone plus hashed password are saved as "phone#hash" before
							// RESULT_OK is returned to the caller.
							CommonData.USER_ID = bRsp.getData();
							ShareData.getInstance().setUserInfo(this,
									edit_phone.getText().toString().trim()
											+ "#" + pwd);
							setResult(RESULT_OK);
							finish();
						} else if (flagPost == 2) {
							if (bRsp.getData().equals("1")) {
								ToastCommon.showToast(RegisterActivity.this,
										"重置成功");
								Intent intent_login = new Intent(
										RegisterActivity.this,
										LoginActivity.class);
								startActivity(intent_login);
								finish();
							} else {
								ToastCommon.showToast(RegisterActivity.this,
										"重置密码失败！");
							}

						}
					} else {
						// A submit reply of "-2" reports an existing user; "0" reports a failed
						// submission.
						if(bRsp.getData().equals("-2")){
							ToastCommon.showToast(RegisterActivity.this,
									"用户已存在！");
						}else{
							ToastCommon.showToast(RegisterActivity.this, "提交失败！");
						}
					}
				}else{
					ToastCommon.showToast(RegisterActivity.this, getString(R.string.notice_nodata));
				}
			} else {
				ToastCommon.showToast(RegisterActivity.this, bRsp.getHead()
						.getMsg());
			}
		} catch (Exception e) {
			ToastCommon.showToast(RegisterActivity.this,
					getString(R.string.notice_nodata));
		} finally {
			// Dismisses the dialog on every path; code requests never showed one.
			proView.dialogDismiss();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onResume(this);
	};

	@Override
	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPause(this);
	};
}
