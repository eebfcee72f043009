/*
 * Renders a list of name/content pairs as stacked rows inside its inflated layout. Construction
 * inflates the container once. initData then inflates one row per map through initChild and
 * appends it to the group, reading each map's "name" and "content" keys.
 */
package com.dd.mycar.act.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.mycar.R;

import java.util.HashMap;
import java.util.List;

/**
 * 订单详情控制类
 */
public class OrderDetailItem extends LinearLayout {
	View vBoot;
	LinearLayout lin_group;
	Context context;
	LayoutInflater inflater;

	public OrderDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public OrderDetailItem(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		inflater = LayoutInflater.from(context);
		vBoot = inflater.inflate(R.layout.order_center_detail, this, true);
		lin_group = (LinearLayout) vBoot.findViewById(R.id.lin_ocd_group);
	}

	/**
	 * 传值进去，并初始化
	 * @param list_data
	 */
	public void initData(List<HashMap<String, String>> list_data){
		// Rows are only appended, so a second initData call adds to the rows already shown. An
		// empty list adds nothing, and a missing key gives a row with null text.
		for(int i = 0; i < list_data.size(); i++){
			lin_group.addView(initChild(list_data.get(i).get("name"), list_data.get(i).get("content")));
		}
	}

	/**
	 * 初始化，itemView
	 * @param project
	 * @param remark
	 * @return
	 */
	private View initChild(String project, String remark){
		// Inflated with no parent, so addView below attaches the row and gives it the group's
		// default layout params.
		View v_item = inflater.inflate(R.layout.item_order_detail, null);
		TextView tv_pro = (TextView) v_item.findViewById(R.id.tv_iod_project);
		TextView tv_rem = (TextView) v_item.findViewById(R.id.tv_iod_remark);
		tv_pro.setText(project);
		tv_rem.setText(remark);
		return v_item;
	}
}
