/*
 * Shows one store on an AMap map. It reads the store's coordinates from the "loc" extra, places a
 * single marker there, and reports the page's resume and pause to Umeng analytics.
 */
package com.dd.mycar.act;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dd.mycar.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 门店地图：extra "loc"为门店坐标"lat,lng"，在地图上标出
 */
public class StoresMapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_stores_map);
		// Expects exactly "lat,lng", e.g. "31.23,121.47" gives lat 31.23 and lng 121.47; a missing
		// extra, a string with no comma or a non-number throws here.
		String[] loc = getIntent().getStringExtra("loc").split(",");
		LatLng point = new LatLng(Double.parseDouble(loc[0]), Double.parseDouble(loc[1]));
		AMap aMap = ((MapView) findViewById(R.id.map)).getMap();
		aMap.addMarker(new MarkerOptions().position(point));
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPause(this);
	}
}
