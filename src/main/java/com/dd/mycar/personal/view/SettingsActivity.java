/*
 * Settings screen with an about page and, for a logged-in user, a logout button that clears the
 * stored and in-memory session before closing.
 */
package com.dd.mycar.personal.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.util.ShareData;
import com.dd.mycar.view.AppTitle;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.util.Log;

public class SettingsActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = SettingsActivity.class.getName();
	private AppTitle act_setting_title;
	Button btn_exit;
	private RelativeLayout aboutmycar_rl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting_layout);
		Log.LOG = true;
		init();
	}
	
	private void init(){
		act_setting_title = (AppTitle)findViewById(R.id.act_setting_title);
		act_setting_title.setTitle("设置");
		
		btn_exit = (Button)findViewById(R.id.btn_asl_exit);
		btn_exit.setOnClickListener(this);
		// Whether the button is visible is decided once, at creation, from USER_ID.
		if(CommonData.USER_ID == null){
			btn_exit.setVisibility(View.GONE);
		}
		
		aboutmycar_rl = (RelativeLayout)findViewById(R.id.aboutmycar_rl);
		aboutmycar_rl.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aboutmycar_rl:
			Intent intent = new Intent(this,AboutMyCar.class);
			startActivity(intent);
			break;
		case R.id.btn_asl_exit:
			// Logout empties both persisted user strings, then nulls the static session fields;
			// PersonalCenterFragment reads USER_ID when it resumes and so shows the login prompt
			// after finish returns there.
			ShareData.getInstance().setUserInfo(this, "");
			ShareData.getInstance().setUserCenterInfo(this, "");
			CommonData.USER_ID = null;
			CommonData.carInfo = null;
			CommonData.sInfo = null;
			CommonData.style_id = null;
			// Ends the analytics account attribution that belonged to the signed-in user.
			MobclickAgent.onProfileSignOff();
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Session analytics are paired: every onResume here has a matching onPause call with the
		// same activity.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
