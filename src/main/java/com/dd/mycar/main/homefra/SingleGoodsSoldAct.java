package com.dd.mycar.main.homefra;

import android.os.Bundle;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.view.AppTitle;

/**
 * 单品特卖列表
 */
public class SingleGoodsSoldAct extends BaseActivity {

	private AppTitle at_asg_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_single_good);

		at_asg_title = (AppTitle) findViewById(R.id.at_asg_title);
		at_asg_title.setTitle("单品特卖");
	}
}
