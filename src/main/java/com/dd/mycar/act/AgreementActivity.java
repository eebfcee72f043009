/*
 * Shows the user agreement as a titled screen whose WebView loads a fixed agreement page from the
 * network.
 */
package com.dd.mycar.act;

import android.os.Bundle;
import android.webkit.WebView;

import com.dd.mycar.R;
import com.dd.mycar.view.AppTitle;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {

	private AppTitle act_agreement_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, which otherwise returns null for the title
		// view.
		setContentView(R.layout.act_agreement_layout);

		act_agreement_title = (AppTitle) findViewById(R.id.act_agreement_title);
		act_agreement_title.setTitle("用户协议");
		((WebView) findViewById(R.id.agreement_webview)).loadUrl("http://share.example/uploads/xieyi/xieyi.html");
	}
}
