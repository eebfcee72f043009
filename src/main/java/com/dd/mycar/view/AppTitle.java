/*
 * Title bar view that inflates its layout into itself and shows a title text and a back control. A
 * back tap calls the registered AppTitleOnclick if there is one, and otherwise finishes the
 * hosting Activity.
 */
package com.dd.mycar.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.util.AppTitleOnclick;

public class AppTitle extends RelativeLayout implements View.OnClickListener{

	AppTitleOnclick aOnclick;
	Context context;
	View v_back;
	TextView tv_title;


	public AppTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public AppTitle(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Inflating with attach set to true makes this view the parent, so the lookups below search
	 * the inflated children.
	 */
	private void initView() {
		View v_boot = LayoutInflater.from(context).inflate(R.layout.app_title,
				this, true);
		v_back = v_boot.findViewById(R.id.v_at_back);
		v_back.setOnClickListener(this);
		tv_title = (TextView) v_boot.findViewById(R.id.tv_at_title);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	/**
	 * INVISIBLE keeps the back control's space in the layout, unlike GONE.
	 */
	public void setBackGone() {
		v_back.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		Activity activity;
		if (aOnclick != null)
			aOnclick.setTitleOnClick();
		else {
			// Without a listener, the context must be an Activity, or this cast fails.
			activity = (Activity) context;
			activity.finish();
		}
	}

	public void setOnTitleListener(AppTitleOnclick as) {
		aOnclick = as;
	}

}
