package com.dd.mycar.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.wheelview.StringWheelAdapter;
import com.dd.wheelview.WheelViewForDate;

import java.util.Calendar;

/**
 * 年月选择对话框. Two wheels pick a year and a month; 确定 reports them as "2015" and "03" (the
 * month one-based, two digits), 取消 only closes. init must run before show().
 */
public class DataPickerDialog extends Dialog implements View.OnClickListener {
	/** 最早可选年份 */
	private static final int START_YEAR = 1990;
	/** 可选到今年之后的年数 */
	private static final int YEARS_AHEAD = 10;

	private WheelViewForDate wv_year, wv_month;
	private String[] years, months;
	private DataSureListener dataSureListener;

	public DataPickerDialog(Context context, int theme) {
		super(context, theme);
	}

	public interface DataSureListener {
		void dataSure(String yearP, String monthP);
	}

	public void setDataSureListener(DataSureListener dataSureListener) {
		this.dataSureListener = dataSureListener;
	}

	/**
	 * @param year  选中的年份; one outside the wheel's years selects this year
	 * @param month 选中的月份, zero-based; one outside 0..11 selects this month
	 * @param showT 0 只显示年, 1 年月, 2 年月 (there is no day wheel)
	 * @param title 标题
	 */
	public void init(Context context, int year, int month, int showT, String title) {
		setContentView(R.layout.data_picker_dia);
		((TextView) findViewById(R.id.tv_dpd_title)).setText(title);
		findViewById(R.id.tv_dpd_sure).setOnClickListener(this);
		findViewById(R.id.tv_dpd_cancle).setOnClickListener(this);

		Calendar calendar = Calendar.getInstance();
		int thisYear = calendar.get(Calendar.YEAR);
		years = new String[thisYear + YEARS_AHEAD - START_YEAR + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(START_YEAR + i);
		}
		months = new String[12];
		for (int i = 0; i < months.length; i++) {
			months[i] = (i < 9 ? "0" : "") + (i + 1);
		}
		if (year < START_YEAR || year >= START_YEAR + years.length) {
			year = thisYear;
		}
		if (month < 0 || month > 11) {
			month = calendar.get(Calendar.MONTH);
		}

		wv_year = (WheelViewForDate) findViewById(R.id.year);
		wv_year.setAdapter(new StringWheelAdapter(years));
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month = (WheelViewForDate) findViewById(R.id.month);
		wv_month.setAdapter(new StringWheelAdapter(months));
		wv_month.setCurrentItem(month);
		wv_month.setVisibility(showT == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dpd_sure:
			if (dataSureListener != null) {
				dataSureListener.dataSure(years[wv_year.getCurrentItem()],
						months[wv_month.getCurrentItem()]);
			}
			dismiss();
			break;
		case R.id.tv_dpd_cancle:
			dismiss();
			break;
		default:
			break;
		}
	}
}
