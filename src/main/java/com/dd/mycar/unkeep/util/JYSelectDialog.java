/*
 * Dialog that lists engine-oil options through DiaJYAdapter and reports the confirmed one. The
 * caller must first call show(), because onCreate builds the views, then call initData,
 * setParentPosition and setJYListener. Row taps only move the mark. The sure button passes the
 * marked index and the stored plan index to the listener, then dismisses the dialog.
 */
package com.dd.mycar.unkeep.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dd.mycar.R;
import com.dd.mycar.unkeep.bean.PartInfo;
import com.dd.mycar.view.ListViewForHeight;

import java.util.List;

public class JYSelectDialog extends AlertDialog implements View.OnClickListener{
	Context context;
	Button btn_sure;
	ListViewForHeight lv_jy;
	JYSelectedSureListener jListener;

	/**
	 * Starts at the index passed to initData and follows each tap until confirm.
	 */
	int posiJ = 0;//记录JY第几项
	/**
	 * Never read by the dialog itself; it is only passed back through the callback.
	 */
	int posiP;//记录是第几个套餐项
	public JYSelectDialog(Context context) {
		super(context);
		this.context = context;
	}

	public JYSelectDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views exist only after this runs, on the first show().
		setContentView(R.layout.dia_jy_select);
		btn_sure = (Button) findViewById(R.id.btn_djs_sure);
		lv_jy = (ListViewForHeight) findViewById(R.id.lv_djs_jy);
		btn_sure.setOnClickListener(this);
	}
	
	/**
	 * Uses lv_jy, so it must be called after show(); position is the option to mark when the
	 * dialog opens.
	 */
	public void initData(final List<PartInfo> list_data,int position){//机油列表数据，标明哪个原先选中
		posiJ = position;
		final DiaJYAdapter aJyAdapter =  new DiaJYAdapter(list_data, context,posiJ);
		lv_jy.setAdapter(aJyAdapter);
		lv_jy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only records and redraws the mark; nothing is reported until the sure button is
				// pressed.
				posiJ = position;
				aJyAdapter.setSelectId(posiJ);
				aJyAdapter.notifyDataSetChanged();
			}
		});
		// Gives the list full width and wrap-content height.
		LinearLayout.LayoutParams lin= new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lv_jy.setLayoutParams(lin);//重设Layout
	}
	
	public void setParentPosition(int posiP){//用来定位是第几个后期在回调中使用
		this.posiP = posiP;
	}

	@Override
	public void onClick(View view) {
		// jListener must have been set through setJYListener before the button is pressed.
		jListener.onSureClickListener(posiJ,posiP);
		dismiss();
	}

	public interface JYSelectedSureListener{
		void onSureClickListener(int position,int parentPosition);
	}

	public void setJYListener(JYSelectedSureListener jListener){
		this.jListener = jListener;
	}
}
