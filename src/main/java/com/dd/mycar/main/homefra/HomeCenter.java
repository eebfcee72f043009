/*
 * Home-page shortcut row and notice bar. Three shortcuts open MyCarPortActivity with flag 0, 4 or
 * 2, or LoginActivity with the same flag when no user is logged in. setHeadNews supplies the
 * notice text and its link. Tapping the notice opens the link stored as the view's tag, preferring
 * the stock browser and falling back to any app that can view it.
 */
package com.dd.mycar.main.homefra;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.act.LoginActivity;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.home.bean.HomeImg;
import com.dd.mycar.personal.view.MyCarPortActivity;

public class HomeCenter extends LinearLayout implements View.OnClickListener {

	Context context;
	
	LinearLayout lin_by,lin_pq,lin_jy;
	
	TextView tv_notice;
	
	public HomeCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public HomeCenter(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView(){
		View vBoot = LayoutInflater.from(context).inflate(R.layout.home_center, this,
				true);
		lin_by=(LinearLayout)vBoot.findViewById(R.id.lin_hc_by);
		lin_by.setOnClickListener(this);
		lin_pq=(LinearLayout)vBoot.findViewById(R.id.lin_hc_pq);
		lin_pq.setOnClickListener(this);
		lin_jy=(LinearLayout)vBoot.findViewById(R.id.lin_hc_jy);
		lin_jy.setOnClickListener(this);
		
		tv_notice=(TextView)vBoot.findViewById(R.id.tv_hc_notice);
		tv_notice.setOnClickListener(this);
	}
	
	/**
	 * Sets the text only and leaves any tag in place, so a tap still opens the link from the last
	 * setHeadNews call.
	 */
	public void initdata(String news){
		tv_notice.setText(news);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.lin_hc_by:
			judgeLogin(0);
			break;
		case R.id.lin_hc_pq:
			judgeLogin(4);
			break;
		case R.id.lin_hc_jy:
			judgeLogin(2);
			break;

		case R.id.tv_hc_notice:
			// Without a tag there is no link yet, so the tap does nothing.
			if(tv_notice.getTag()!=null){
				Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(tv_notice.getTag().toString())); 
				it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
				try {
					context.startActivity(it);
				} catch (ActivityNotFoundException e) {
					// Without the stock browser, any app that views the link opens it.
					context.startActivity(it.setComponent(null));
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	public void setHeadNews(HomeImg hImg){
		tv_notice.setText(hImg.getInfo());
		// The URL is kept as the view's tag so onClick can read it; a null URL makes the notice do
		// nothing on tap.
		tv_notice.setTag(hImg.getUrl());
	}
	
	private void judgeLogin(int flag){
		// A null USER_ID means no user is logged in; either target activity receives the same
		// flag.
		if(CommonData.USER_ID==null){
			Intent intent_login=new Intent(context,LoginActivity.class);
			intent_login.putExtra("flag", flag);
			context.startActivity(intent_login);
		}else{
			Intent intent_car=new Intent(context,MyCarPortActivity.class);
			intent_car.putExtra("flag", flag);
			context.startActivity(intent_car);
		}
	}

}
