/*
 * Static about screen: it inflates its layout and sets the title bar text, with no other logic.
 */
package com.dd.mycar.personal.view;

import android.os.Bundle;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.view.AppTitle;

public class AboutMyCar extends BaseActivity {

	private AppTitle at_aboutmycar_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_aboutmycar_layout);
		
		// The cast requires the layout's at_aboutmycar_title view to be an AppTitle.
		at_aboutmycar_title = (AppTitle) findViewById(R.id.at_aboutmycar_title);
		at_aboutmycar_title.setTitle("关于");
	}
}
