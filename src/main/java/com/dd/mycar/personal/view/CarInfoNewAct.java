package com.dd.mycar.personal.view;

import android.os.Bundle;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.view.AppTitle;

/**
 * 添加车辆
 */
public class CarInfoNewAct extends BaseActivity {

	private AppTitle at_aci_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_new_car);

		at_aci_title = (AppTitle) findViewById(R.id.at_aci_title);
		at_aci_title.setTitle("添加车辆");
	}
}
