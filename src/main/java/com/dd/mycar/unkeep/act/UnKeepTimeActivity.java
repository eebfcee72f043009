/*
 * Lets the user browse one day's service time slots for a part and combo, then passes the chosen
 * slot on to MaintainStoreActivity. The shown day lives in calendar. The arrows, the price boxes
 * and a Caldroid date picker move it, and each move calls getData. getData clears the list and
 * sends a GET request whose reply callBack hands to dealData. dealData fills the prices for the
 * day before, the day itself and the day after, plus the slot list that onItemClick later reads by
 * position. calendarToday, fixed when the activity is created, limits stepping back and tells the
 * adapter whether the shown day is today.
 */
package com.dd.mycar.unkeep.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseFragmentAct;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.store.view.MaintainStoreActivity;
import com.dd.mycar.unkeep.bean.TimeAllInfo;
import com.dd.mycar.unkeep.bean.TimeSelectInfo;
import com.dd.mycar.unkeep.util.TimeSelectAdapter;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.ToastCommon;
import com.dd.mycar.view.AppTitle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: UnKeepTimeActivity
 * @Description: 时间段选择时间
 */
@SuppressLint("SimpleDateFormat")
public class UnKeepTimeActivity extends BaseFragmentAct implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private AppTitle appTitle;

	/**
	 * Read from the Intent in onCreate. getData sends partId and comboId, and onItemClick forwards
	 * all four, the last two as name and content.
	 */
	private String partId;
	private String comboId;
	private String jyName, jyContent;

	private View v_arrow_left, v_arrow_right;
	private LinearLayout lin_left, lin_right;
	private TextView tv_left_price, tv_right_price;
	private TextView tv_center_price, tv_date;
	private ListView lv_data;

	private ProgressView proView;
	private HttpCommon hCommon;
	private Gson gson;
	/**
	 * Each successful reply sets both to the same goodsInfo list, so one list-view position
	 * indexes both alike.
	 */
	private List<TimeSelectInfo> list_data, list_time;
	// 当前日期
	private Calendar calendarToday = Calendar.getInstance();

	// 选择、年月日
	private SimpleDateFormat formatter = new SimpleDateFormat("MM月dd E");
	/**
	 * The yyyy-MM-dd form is used for the request's date parameter and the date extra. formatter
	 * above gives the month, day and weekday header.
	 */
	private SimpleDateFormat formatterY = new SimpleDateFormat("yyyy-MM-dd");

	private LinearLayout lin_calendar;
	/**
	 * One picker instance is kept and shown again each time the calendar box is tapped.
	 */
	private CaldroidFragment dialogCaldroidFragment = new CaldroidFragment();

	/**
	 * The day being shown. It starts as now, the arrows move it one day at a time, and the picker
	 * replaces it with the chosen date.
	 */
	private Calendar calendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_unkeep_time);

		partId = getIntent().getStringExtra("partId");
		comboId = getIntent().getStringExtra("comboId");
		jyName = getIntent().getStringExtra("jyName");
		jyContent = getIntent().getStringExtra("jyContent");

		appTitle = (AppTitle) findViewById(R.id.at_aut_title);
		appTitle.setTitle("时间特价");

		initView();
	}

	private void initView() {
		proView = ProgressView.getInstance();
		hCommon = HttpCommon.getInstance();
		gson = new Gson();

		v_arrow_left = findViewById(R.id.v_aut_left_arrow);
		v_arrow_left.setOnClickListener(this);
		v_arrow_right = findViewById(R.id.v_aut_right_arrow);
		v_arrow_right.setOnClickListener(this);

		lin_left = (LinearLayout) findViewById(R.id.lin_aut_left_price);
		lin_left.setOnClickListener(this);
		lin_right = (LinearLayout) findViewById(R.id.lin_aut_right_price);
		lin_right.setOnClickListener(this);

		tv_left_price = (TextView) findViewById(R.id.tv_aut_left_price);
		tv_right_price = (TextView) findViewById(R.id.tv_aut_right_price);

		lv_data = (ListView) findViewById(R.id.plv_aut_time_list);
		lv_data.setOnItemClickListener(this);

		lin_calendar = (LinearLayout) findViewById(R.id.lin_aut_calendar);
		lin_calendar.setOnClickListener(this);

		tv_date = (TextView) findViewById(R.id.tv_aut_today);
		// getData, called just below, sets this same header for the requested day.
		tv_date.setText(formatter.format(new Date()));

		tv_center_price = (TextView) findViewById(R.id.tv_aut_today_price);

		// 获取数据
		getData(calendar.getTime());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_aut_left_arrow:
		case R.id.lin_aut_left_price:
			// Both calendars carry a time of day, and this one was created just after
			// calendarToday. before() alone would let today step back, so same-day-of-year is
			// refused too, in any year.
			if (calendarToday.before(calendar)
					&& calendarToday.get(Calendar.DAY_OF_YEAR) != calendar
							.get(Calendar.DAY_OF_YEAR)) {
				calendar.add(Calendar.DAY_OF_YEAR, -1);
				getData(calendar.getTime());
			} else {
				ToastCommon.showToast(this, "只能选择今天及以后的时间段！");
			}
			break;

		case R.id.v_aut_right_arrow:
		case R.id.lin_aut_right_price:
			// There is no upper limit. Adding to DAY_OF_YEAR rolls into the next month or year as
			// needed, so the last day of a year steps to the first day of the next.
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			getData(calendar.getTime());
			break;

		case R.id.lin_aut_calendar:
			initCalender();
			break;

		default:
			break;
		}
	}

	private void initCalender() {
		// The listener is set again on every open, replacing the previous one. A pick moves
		// calendar to that date, refetches and closes the dialog.
		dialogCaldroidFragment.setCaldroidListener(new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {
				calendar.setTime(date);
				getData(date);
				dialogCaldroidFragment.dismiss();
			}
		});
		Bundle bundle = new Bundle();
		dialogCaldroidFragment.setArguments(bundle);
		dialogCaldroidFragment.show(getSupportFragmentManager(), "");
	}

	/**
	 * 时间段特价的数据获取
	 * */
	private void getData(Date date) {
		// The progress dialog opened here is closed by onFailure or by the finally block in
		// dealData, so every reply path dismisses it.
		proView.dialogShow(this);
		tv_date.setText(formatter.format(date));
		// The shown day's slots only: none until its reply is in.
		lv_data.setAdapter(null);
		StringBuilder parM = new StringBuilder();
		parM.append("http://service.carapp.example/api/goods/searchTimeAll.do?");
		parM.append("stylesId=" + CommonData.style_id);
		parM.append("&partId=" + partId);
		// classId is always 1. A null extra is appended as the text "null", since string
		// concatenation turns null into that word.
		parM.append("&classId=1" + "&comboId=" + comboId);
		parM.append("&date=" + formatterY.format(date));
		parM.append("&cityId=" + CommonData.CITY_ID);
		// The assembled URL passes through CommonData.getParm before sending, and the reply
		// arrives in callBack.
		hCommon.getDataGet(CommonData.getParm(parM.toString()), callBack);
	}

	/**
	 * Because this is a field initializer, it exists before onCreate calls getData. Every request
	 * from this screen shares it.
	 */
	RequestCallBack<String> callBack = new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			dealData(responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			proView.dialogDismiss();
			ToastCommon.showToast(UnKeepTimeActivity.this, "请求失败！");
		}
	};

	private void dealData(String result) {
		Log.e("123", result);
		try {
			// The anonymous TypeToken keeps the generic BaseRes<TimeAllInfo> type at runtime,
			// which a plain class literal would lose.
			BaseRes<TimeAllInfo> bRsp = gson.fromJson(result,
					new TypeToken<BaseRes<TimeAllInfo>>() {
					}.getType());
			// Only head code 1001 fills the screen. Any other code shows the head's message as a
			// toast.
			if (bRsp.getHead().getCode().equals("1001")) {
				// These getters return "" for a missing price, so that box then shows only the ￥
				// sign.
				tv_left_price.setText("￥" + bRsp.getData().getDateBeforePrice());
				tv_right_price.setText("￥" + bRsp.getData().getDateAfterPrice());
				tv_center_price.setText("￥" + bRsp.getData().getDatePrice());

				list_time = bRsp.getData().getGoodsInfo();
				list_data = bRsp.getData().getGoodsInfo();

				TimeSelectAdapter adapter;
				// The shown day counts as today only when year, month and day-of-year all match
				// calendarToday. The adapter gets true in that case and false otherwise.
				if (calendar.get(Calendar.YEAR) == calendarToday
						.get(Calendar.YEAR)
						&& calendar.get(Calendar.MONTH) == calendarToday
								.get(Calendar.MONTH)
						&& calendar.get(Calendar.DAY_OF_YEAR) == calendarToday
								.get(Calendar.DAY_OF_YEAR)) {
					adapter = new TimeSelectAdapter(list_data, this, true);
				} else {
					adapter = new TimeSelectAdapter(list_data, this, false);
				}
				lv_data.setAdapter(adapter);
			} else {
				ToastCommon.showToast(this, bRsp.getHead().getMsg());
			}
		} catch (Exception e) {
			// Malformed JSON or a null head or data field lands here. It is only logged: the list
			// stays cleared by getData and no toast is shown.
			Log.e("123", ""+e.getMessage());
		} finally {
			proView.dialogDismiss();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A true flagS marks a slot whose time has passed, so the tap only shows a toast.
		if (!list_data.get(position).isFlagS()) {
			Intent intent_store = new Intent(this, MaintainStoreActivity.class);
			intent_store.putExtra("partId", partId);
			intent_store.putExtra("comboId", comboId);
			intent_store.putExtra("name", jyName);
			intent_store.putExtra("content", jyContent);
			intent_store.putExtra("timeId",
					list_time.get(position).getTimeInfo().getTimeId());
			// Built as "start - end", so a start of 09:00 and an end of 10:00 give "09:00 -
			// 10:00". The date extra is the shown day in yyyy-MM-dd.
			intent_store.putExtra("time", list_time.get(position).getTimeInfo()
					.getStartTime()
					+ " - " + list_time.get(position).getTimeInfo().getEndTime());
			intent_store.putExtra("date",
					formatterY.format(calendar.getTime()));
			startActivity(intent_store);
		} else {
			ToastCommon.showToast(this, "该服务时间已过！");
		}
	}

	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking. onPause closes what this opens.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
