/*
 * Binds a list of Coupon objects to rows built from item_coupon, one row per element. getView
 * reuses a recycled row through the ViewHolder kept in its tag, then fills name, description,
 * expiry date and amount from the coupon at that position.
 */
package com.dd.mycar.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.order.entity.Coupon;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

	private class ViewHolder {
		TextView tv_name;
		TextView tv_time;
		TextView tv_price;
		TextView tv_ic_coupon_desc;
	}
	
	/**
	 * Holder of the row being bound, reassigned on every getView call, so it is not per-row state.
	 */
	ViewHolder holder;
	LayoutInflater layoutInflater;
	List<Coupon> list_data;
	
	/**
	 * Keeps the given list itself, so getCount and getItem read what it holds at call time.
	 */
	public CouponAdapter(List<Coupon> data,Context context) {
		list_data = data;
		layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list_data.size();
	}

	@Override
	public Object getItem(int position) {
		return list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row caches its four text views in a holder set as its tag, so a recycled row skips
		// the lookups.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_coupon, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_ic_coupon_name);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_ic_coupon_time);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_ic_coupon_price);
			holder.tv_ic_coupon_desc = (TextView) convertView
					.findViewById(R.id.tv_ic_coupon_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(list_data.get(position).getNAME());
		holder.tv_ic_coupon_desc.setText("· " +list_data.get(position).getVOU_DESC());
		System.out.println("· " +list_data.get(position).getVOU_DESC());
		// Only the text before the first space of the end time is shown, so a date followed by a
		// time shows the date alone.
		holder.tv_time.setText("· 有效期至"+list_data.get(position).getEND_TIME().split(" ")[0]);
		holder.tv_price.setText(list_data.get(position).getVOU_NUM());
		return convertView;
	}

}
