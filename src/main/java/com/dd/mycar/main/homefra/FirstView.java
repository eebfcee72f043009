/*
 * Start layout that inflates app_peel_page and sizes its icon view and bottom view from the screen
 * width. It needs an Activity context, because the display metrics are read through that
 * activity's window manager.
 */
package com.dd.mycar.main.homefra;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dd.mycar.R;

public class FirstView extends RelativeLayout {

	Context context;

	View v_icon, v_bottom;

	public FirstView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public FirstView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		View vBoot = LayoutInflater.from(context).inflate(
				R.layout.app_peel_page, this, true);

		v_icon = vBoot.findViewById(R.id.v_app_icon);
		v_bottom = vBoot.findViewById(R.id.v_app_bottom);

		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);

		// The icon is one third of the screen width with a fixed aspect ratio. At 1080 px wide it
		// is 360 px wide and 425 px tall (360 × 1.182371 = 425.65, truncated), with a 180 px top
		// margin.
		int width = metric.widthPixels / 3;
		LayoutParams linParams = new LayoutParams(width, (int) (width * 1.182371));
		linParams.topMargin = width / 2;
		linParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		v_icon.setLayoutParams(linParams);

		// The bottom strip is the screen width minus half the icon width. At 1080 px that is 1080
		// − 180 = 900 px wide and 115 px tall (900 × 0.1286764705882353 = 115.8), with a 120 px
		// bottom margin.
		int widthB = (metric.widthPixels - width / 2);

		LayoutParams linParamB = new LayoutParams(widthB,
				(int) (widthB * 0.1286764705882353));
		linParamB.bottomMargin = width / 3;
		linParamB.addRule(ALIGN_PARENT_BOTTOM);
		linParamB.addRule(CENTER_HORIZONTAL);
		v_bottom.setLayoutParams(linParamB);

	}

}
