/*
 * Shows the FAQ as a titled screen whose questions and answers come wholly from its layout.
 */
package com.dd.mycar.personal.view;

import android.os.Bundle;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.view.AppTitle;

/**
 * 常见问题
 */
public class FAQActivity extends BaseActivity {

	private AppTitle at_faq_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_faq_layout);

		at_faq_title = (AppTitle) findViewById(R.id.at_faq_title);
		at_faq_title.setTitle("常见问题");
	}
}
