/*
 * Shows a store's opening hours, address and phone number, and turns two buttons into actions.
 * initData fills the text views and keeps a location string. The map button passes that string to
 * StoresMapActivity under the extra "loc". The call button reads the number back from the phone
 * text view and opens the dialer with it.
 */
package com.dd.mycar.act.stores;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.act.StoresMapActivity;

/**
 * 门店展示
 */
public class Stores_Center extends LinearLayout implements View.OnClickListener{

	Context context;
	
	TextView tv_hours,tv_address,tv_tel;
	Button btn_map,btn_call;
	
	String loc;
	
	public Stores_Center(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public Stores_Center(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	/**
	 * Both constructors call this. Inflating with attachToRoot true makes this view the parent, so
	 * the lookups search the layout just added to it.
	 */
	private void initView(){
		View vBoot = LayoutInflater.from(context).inflate(
				R.layout.stores_center, this, true);
		tv_hours = (TextView)vBoot.findViewById(R.id.tv_sc_stores_hours);
		tv_address = (TextView)vBoot.findViewById(R.id.tv_sc_company_loc);
		tv_tel = (TextView)vBoot.findViewById(R.id.tv_sc_company_tel);
		btn_map = (Button)vBoot.findViewById(R.id.btn_sc_company_map);
		btn_call = (Button)vBoot.findViewById(R.id.btn_sc_company_call);
		
		btn_map.setOnClickListener(this);
		btn_call.setOnClickListener(this);
	}

	/**
	 * 数据赋值
	 */
	public void initData(String hours,String addr,String tel,String loc){
		tv_hours.setText("营业时间:" + hours);
		tv_address.setText(addr);
		tv_tel.setText(tel);
		// This value is kept only for the map button. Until initData runs it is null, and that
		// null is what the map intent carries.
		this.loc = loc;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent_map;
		switch (v.getId()) {
		case R.id.btn_sc_company_map:
			
			intent_map = new Intent(context,StoresMapActivity.class);
			intent_map.putExtra("loc", loc);
			context.startActivity(intent_map);
			break;
		case R.id.btn_sc_company_call:
			// The number comes from the text view rather than a stored field, so it is whatever
			// initData last set there.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ tv_tel.getText()));
			// The dialer is started as a new task, which lets the intent be started from a context
			// that is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		}
	}


}
