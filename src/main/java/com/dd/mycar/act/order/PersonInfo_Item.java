/*
 * One labeled row with two modes: an editable text field, or a clickable text that opens a
 * calendar (flagT 0) or a TimeSelectDialog and shows the picked value. setEditListener switches
 * the row to click mode. setContent with false forces it back to a read-only field, and getContent
 * returns whichever of the two holds text.
 */
package com.dd.mycar.act.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.util.TimeSelectDialog;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 客人信息
 */
public class PersonInfo_Item extends RelativeLayout implements
		View.OnClickListener, TimeSelectDialog.TSDSelectedSureListener {
	TextView tv_title, tv_click;
	EditText edit_content;
	View v_icon;
	Context context;
	View vBoot;
	/**
	 * 0 means date and any other value means time; it is only read in onClick.
	 */
	int flagT;

	public PersonInfo_Item(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PersonInfo_Item(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		vBoot = LayoutInflater.from(context).inflate(R.layout.personinfo_item,
				this, true);

		tv_title = (TextView) vBoot.findViewById(R.id.tv_pi_title);
		edit_content = (EditText) vBoot.findViewById(R.id.edit_pi_content);
		v_icon = vBoot.findViewById(R.id.v_pi_edit_icon);
		tv_click = (TextView) vBoot.findViewById(R.id.tv_pi_content);
	}

	/**
	 * 设置标签
	 * 
	 * @param title
	 */
	public void setTitle(int title) {
		tv_title.setText(title);
	}

	/**
	 * 设置文本内容
	 * 
	 * @param content
	 */
	public void setContent(String content, boolean isEditAble) {
		edit_content.setText(content);
		edit_content.setEnabled(isEditAble);
		// Passing true leaves visibility as it was, so a row in click mode keeps its clickable
		// text on screen.
		if (!isEditAble) {
			v_icon.setVisibility(View.GONE);
			// 不可点击
			edit_content.setVisibility(View.VISIBLE);
			tv_click.setVisibility(View.GONE);
		}
	}

	/**
	 * 获得内容
	 * @return
	 */
	public String getContent() {
		// A blank or all-space field falls back to the clicked text. Otherwise the field wins,
		// even when it is hidden.
		if(edit_content.getText().toString().trim().equals(""))
			return tv_click.getText().toString();
		else
			return edit_content.getText().toString();
	}

	/**
	 * 设置内容是否可编辑
	 * @param b flagT：0，表示日期；1，表示时间
	 */
	public void setEditListener(int b) {
		// 可进行编辑
		tv_click.setOnClickListener(this);
		tv_click.setVisibility(View.VISIBLE);
		edit_content.setVisibility(View.GONE);
		flagT = b;
	}

	@Override
	public void onClick(View v) {
		if (flagT == 0) {
			// 日历
			 initCalender();
		} else {
			// 时间
			TimeSelectDialog tDialog = new TimeSelectDialog(context);
			tDialog.show();
			tDialog.setTSDListener(this);
		}
	}

	private void initCalender() {
		// Same pattern that Order_PersonInfo.getUserData converts back into "yyyy-MM-dd".
		final SimpleDateFormat formatterq = new SimpleDateFormat("yyyy年MM月dd日 E");
		// 日历
		final CaldroidFragment dialogCaldroidFragment = new CaldroidFragment();
		CaldroidListener listenerq = new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {
				tv_click.setText(formatterq.format(date));
				dialogCaldroidFragment.dismiss();
			}
		};
		dialogCaldroidFragment.setCaldroidListener(listenerq);
		Bundle bundle = new Bundle();

		dialogCaldroidFragment.setArguments(bundle);
		// The context must be a FragmentActivity. The empty argument bundle leaves the calendar at
		// its defaults.
		dialogCaldroidFragment.show(((FragmentActivity) context)
				.getSupportFragmentManager(), "");
	}

	@Override
	public void onSureClickListener(String time) {
		// Callback from TimeSelectDialog; the chosen time string is shown exactly as received.
		tv_click.setText(time);
	}
}
