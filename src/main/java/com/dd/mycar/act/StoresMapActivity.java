package com.dd.mycar.act;

import android.os.Bundle;

import com.dd.mycar.R;

/**
 * 门店地图
 */
public class StoresMapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_stores_map);
	}
}
