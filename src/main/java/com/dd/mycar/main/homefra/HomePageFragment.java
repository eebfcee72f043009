/*
 * Builds the home tab from its layout. It wires the ad view's headline callback to the center
 * view, opens the message center from the message button, and reports page start and end to Umeng.
 */
package com.dd.mycar.main.homefra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dd.mycar.R;
import com.dd.mycar.act.PersonalMsgCenterAct;
import com.dd.mycar.home.bean.HomeImg;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页：广告轮播、服务入口和单品特卖。HomeAds和HomeBottomList在加载布局时就发出请求，所以头条监听在
 * 布局加载后立即设置，头条转给HomeCenter显示。
 */
public class HomePageFragment extends Fragment implements HeadLineListener, View.OnClickListener {

	private HomeAds ha_fra_home;
	private HomeCenter hc_fra_center;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params from XML are ignored and the
		// fragment's container sets its size.
		View view = inflater.inflate(R.layout.fra_hompage, null);
		ha_fra_home = (HomeAds) view.findViewById(R.id.ha_fra_home);
		// The ad view passes its headline back through getHeadLineNews, which hands it to
		// hc_fra_center, found on the next line.
		ha_fra_home.setHeadLineDataListener(this);
		hc_fra_center = (HomeCenter) view.findViewById(R.id.hc_fra_center);
		view.findViewById(R.id.btn_ht_message).setOnClickListener(this);
		return view;
	}

	@Override
	public void getHeadLineNews(HomeImg headImg) {
		// Depends on hc_fra_center having been found in onCreateView; this fragment adds nothing
		// to the headline before handing it on.
		hc_fra_center.setHeadNews(headImg);
	}

	/**
	 * Only the message button registers this listener, so the clicked view's id is not checked.
	 */
	@Override
	public void onClick(View v) {
		// 消息中心
		startActivity(new Intent(getActivity(), PersonalMsgCenterAct.class));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
