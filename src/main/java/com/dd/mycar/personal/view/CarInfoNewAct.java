/*
 * Data flows from Intent extras into the views in initView, from the date dialog into btn_time's
 * text, and from the form into one POST in addCar. The progress dialog shown there is dismissed in
 * both callbacks. style_id is the only extra kept in a field, because it goes to the server rather
 * than to a view.
 */
package com.dd.mycar.personal.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.util.DateDialog;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.ToastCommon;
import com.dd.mycar.view.AppTitle;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加车辆. Shows the brand, series and style picked in CarTypeActivity, takes the plate number
 * (province button + number), the purchase month and the mileage, and saves the car to the user's
 * garage. On success it finishes; MyCarPortActivity reloads its list in onResume. A failure
 * toasts the reply's message and stays.
 */
public class CarInfoNewAct extends BaseActivity implements View.OnClickListener {

	private AppTitle at_aci_title;
	private ImageView v_car_icon;
	private TextView tv_brand, tv_series, tv_type;
	private Button btn_num, btn_time, btn_sure;
	private EditText edit_num, edit_mil;
	/**
	 * Taken from the "style_id" extra and sent as stylesId; it is never shown.
	 */
	private String style_id;
	/**
	 * An empty URI or a failed load shows store_normal instead. RGB_565 uses half the memory per
	 * pixel of ARGB_8888, and decoded images are not kept in the memory cache.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.store_normal)
			.showImageOnFail(R.drawable.store_normal)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false)
			.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_new_car);

		at_aci_title = (AppTitle) findViewById(R.id.at_aci_title);
		at_aci_title.setTitle("添加车辆");
		initView();
	}

	private void initView() {
		v_car_icon = (ImageView) findViewById(R.id.v_ici_car_icon);
		tv_brand = (TextView) findViewById(R.id.tv_ici_brand);
		tv_series = (TextView) findViewById(R.id.tv_ici_series);
		tv_type = (TextView) findViewById(R.id.tv_ici_type);
		btn_num = (Button) findViewById(R.id.btn_aci_car_num);
		edit_num = (EditText) findViewById(R.id.edit_aci_car_num);
		btn_time = (Button) findViewById(R.id.btn_aci_car_time);
		edit_mil = (EditText) findViewById(R.id.edit_aci_car_mil);
		btn_sure = (Button) findViewById(R.id.btn_aci_sure);
		btn_time.setOnClickListener(this);
		btn_sure.setOnClickListener(this);

		style_id = getIntent().getStringExtra("style_id");
		tv_brand.setText(getIntent().getStringExtra("brand"));
		// The extra key is spelled "serise"; a sender using any other key leaves this text empty.
		tv_series.setText(getIntent().getStringExtra("serise"));
		tv_type.setText(getIntent().getStringExtra("type"));
		// The "img" extra is a path appended to the server base; the picture loads asynchronously
		// and fills v_car_icon later.
		ImageLoader.getInstance().displayImage("http://api.example/" + getIntent().getStringExtra("img"),
				v_car_icon, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_aci_car_time:
			// 年月, written into the button as "2015-03"
			DateDialog.getInstance().dateDiag(this, btn_time, 1, "购车时间");
			break;
		case R.id.btn_aci_sure:
			addCar();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存车辆
	 */
	private void addCar() {
		// Shown first and dismissed at the start of both callbacks, so each way the request ends
		// closes it.
		ProgressView.getInstance().dialogShow(this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", CommonData.USER_ID);
		params.addBodyParameter("stylesId", style_id);
		// The plate number is the prefix on btn_num joined to the typed rest, e.g. "沪" + "A12345"
		// gives "沪A12345".
		params.addBodyParameter("number", btn_num.getText().toString() + edit_num.getText().toString());
		params.addBodyParameter("mile", edit_mil.getText().toString());
		// Sent exactly as the date dialog wrote it into the button. If no date was picked, the
		// button's text from the layout goes instead.
		params.addBodyParameter("buyTime", btn_time.getText().toString());
		params.addBodyParameter("appId", "YOUR_APP_ID");
		HttpCommon.getInstance().getDataPost("http://api.example/api/car/insertUserCar.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressView.getInstance().dialogDismiss();
						try {
							// A raw BaseRes is enough because only head is read; data, if present,
							// stays an untyped Gson value.
							BaseRes bRsp = new Gson().fromJson(responseInfo.result, BaseRes.class);
							if (bRsp.getHead().getCode().equals("1001")) {
								// No result is set before finishing, so a caller waiting in
								// onActivityResult receives RESULT_CANCELED.
								finish();
							} else {
								ToastCommon.showToast(CarInfoNewAct.this, bRsp.getHead().getMsg());
							}
						} catch (Exception e) {
							// An unparsable reply or a missing head shows a generic notice, and
							// the form stays open for another try.
							ToastCommon.showToast(CarInfoNewAct.this, getString(R.string.notice_nodata));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressView.getInstance().dialogDismiss();
						// A network failure shows the no-network notice; the entered values remain
						// in the form.
						ToastCommon.showToast(CarInfoNewAct.this, getString(R.string.notice_nonet));
					}
				});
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
