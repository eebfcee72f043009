/*
 * Confirmation dialog with a title, content text and up to two buttons, sized to nearly the full
 * screen width. Its views exist only once onCreate has run, so setData is called after the dialog
 * is shown. Taps on sure, cancel or the close text report to an optional listener and then dismiss
 * the dialog.
 */
package com.dd.mycar.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.mycar.R;

public class MyCommonDialog extends AlertDialog implements View.OnClickListener {

	/**
	 * Raw pixels, not scaled by density, applied on both sides of the dialog body.
	 */
	int margin = 80;

	Context context;

	MTextView tv_content;
	TextView tv_title, tv_close;
	Button btn_cancle;
	public Button btn_sure;
	LinearLayout.LayoutParams sureParam;
	LinearLayout lin_Layout;

	public MyCommonDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyCommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dia_notice);// 自定义对话框的样式
		DisplayMetrics curMetrics = context.getResources().getDisplayMetrics();
		// Width is the screen width minus both margins, for example 1080 - 2 * 80 = 920 pixels.
		FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(
				curMetrics.widthPixels - margin * 2, FrameLayout.LayoutParams.WRAP_CONTENT);
		fParam.leftMargin = margin;
		fParam.rightMargin = margin;
		lin_Layout = (LinearLayout) findViewById(R.id.lin_dia);
		lin_Layout.setLayoutParams(fParam);

		tv_title = (TextView) findViewById(R.id.tv_dn_title);
		tv_close = (TextView) findViewById(R.id.tv_dn_close);
		tv_content = (MTextView) findViewById(R.id.tv_dn_content);
		btn_cancle = (Button) findViewById(R.id.btn_dn_cancle);
		btn_sure = (Button) findViewById(R.id.btn_dn_sure);

		tv_close.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}

	/**
	 * Fails if called before onCreate, because the views are still null. Sure is made visible
	 * first, so a reused dialog shows it again unless sure is now empty.
	 */
	public void setData(String title, String content, String sure,
			String cancle, boolean cancleAble) {
		tv_title.setText(title);
		tv_content.setMText(content);
		btn_sure.setText(sure);
		btn_sure.setVisibility(View.VISIBLE);
		// With no cancel text, the cancel button is removed and sure is stretched to full width
		// with 20-pixel side margins.
		if (cancle == null || cancle.equals("")) {
			btn_cancle.setVisibility(View.GONE);
			
			sureParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			sureParam.leftMargin = 20;
			sureParam.rightMargin = 20;
			btn_sure.setLayoutParams(sureParam);
		} else {
			btn_cancle.setText(cancle);
		}
		if (sure == null || sure.equals("")) {
			btn_sure.setVisibility(View.GONE);
		}
		// A non-cancelable dialog also hides the close text, and back or outside touches no longer
		// close it.
		if (!cancleAble) {
			tv_close.setVisibility(View.GONE);
		}
		setCancelable(cancleAble);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The listener is told before dismissing: true for sure, false for cancel or close.
		case R.id.btn_dn_sure:
			if (ondListener != null)
				ondListener.sureSelected(true);
			this.dismiss();
			break;
		case R.id.tv_dn_close:
		case R.id.btn_dn_cancle:
			if (ondListener != null)
				ondListener.sureSelected(false);
			this.dismiss();
			break;
		default:
			break;
		}
	}

	public interface DialogOnSelectListener {
		public void sureSelected(boolean flag);
	}

	private DialogOnSelectListener ondListener;

	public void setOnSelectListener(DialogOnSelectListener ondListener) {
		this.ondListener = ondListener;
	}
}
