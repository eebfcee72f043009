/*
 * Lists the user's cars with brand, series, style, plate number and picture, and in delete mode
 * shows a checkbox on each row. Checkbox states live in selectDelete, one flag per position, kept
 * apart from the recycled views so a row's tick survives scrolling. setCanDelete toggles the
 * checkboxes, setAllDelete resets every flag, and getDeleteData lets the caller read which
 * positions were ticked.
 */
package com.dd.mycar.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.mvp.MvpAdapter;
import com.dd.mycar.order.entity.CarInfo;
import com.dd.mycar.personal.entity.MyCarInfo;
import com.dd.mycar.personal.entity.UserCarInfo;

import java.util.ArrayList;
import java.util.List;

public class MyCarAdapter extends MvpAdapter {

	private Context mContext;
	private List<MyCarInfo> mInfos;
	private LayoutInflater mInflater;
	private ViewHolder mHolder;
	private boolean delete = false;
	/**
	 * This must hold one flag per entry of mInfos, because getView calls get(position). Only the
	 * constructor and setAllDelete build it, from mInfos's size at that moment.
	 */
	private List<Boolean> selectDelete = new ArrayList<Boolean>();

	public MyCarAdapter(Context mContext, List<MyCarInfo> mInfos) {
		super();
		this.mContext = mContext;
		this.mInfos = mInfos;
		this.mInflater = LayoutInflater.from(mContext);
		
		for (int i = 0; i < mInfos.size(); i++) {
			selectDelete.add(false);
		}
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_my_carport, null);
			mHolder = new ViewHolder();
			mHolder.v_ici_car_icon = (ImageView) convertView
					.findViewById(R.id.v_ici_car_icon);
			mHolder.tv_ici_brand = (TextView) convertView
					.findViewById(R.id.tv_ici_brand);
			mHolder.tv_ici_series = (TextView) convertView
					.findViewById(R.id.tv_ici_series);
			mHolder.tv_ici_type = (TextView) convertView
					.findViewById(R.id.tv_ici_type);
			mHolder.item_car_check = (CheckBox) convertView
					.findViewById(R.id.item_car_check);
			mHolder.tv_carnum = (TextView) convertView
					.findViewById(R.id.tv_ici_carnum);
			// The plate number view is made visible once, at inflation.
			mHolder.tv_carnum.setVisibility(View.VISIBLE);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		MyCarInfo info = mInfos.get(position);
		UserCarInfo userCarInfo = info.getUserCarInfo();
		CarInfo carInfo = info.getCarInfo();

		mHolder.tv_ici_brand.setText(carInfo.getBrandName());
		mHolder.tv_ici_series.setText(carInfo.getSeriesName());
		mHolder.tv_ici_type.setText(carInfo.getStylesName());
		
		// 复用的条目仍挂着上一位置的监听，先解除以免改写其选中状态
		mHolder.item_car_check.setOnCheckedChangeListener(null);
		// The tick is restored from the flag rather than left on the view, which may have come
		// from another position.
		if(selectDelete.get(position)){
			mHolder.item_car_check.setChecked(true);
		}else{
			mHolder.item_car_check.setChecked(false);
		}
		
		if(delete)
			mHolder.item_car_check.setVisibility(View.VISIBLE);
		else
			mHolder.item_car_check.setVisibility(View.GONE);
		
		// The listener captures this row's position. Removing and then adding at that index swaps
		// the flag in place, so the list size and the other positions stay unchanged.
		mHolder.item_car_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isCheck) {
				selectDelete.remove(position);
				selectDelete.add(position, isCheck);
			}
		});

		String url = carInfo.getImage();
		imageLoader.displayImage("http://api.example/" + url, mHolder.v_ici_car_icon, options);
		// getNumber returns an empty string for a missing number, so setText never receives null
		// here.
		mHolder.tv_carnum.setText(userCarInfo.getNumber());
		return convertView;
	}

	/**
	 * 是否设为可删除
	 * @param delete
	 */
	public void setCanDelete(boolean delete) {
		this.delete = delete;
		notifyDataSetChanged();
	}
	
	/**
	 * 设置所有条目的选中状态
	 * @param setAll 全选中为所有
	 */
	public void setAllDelete(boolean setAll) {
		// A new list replaces the old one, so a list obtained earlier from getDeleteData does not
		// see later ticks.
		selectDelete = new ArrayList<Boolean>();
		for (int i = 0; i < mInfos.size(); i++) {
			selectDelete.add(setAll);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list, not a copy. Index i matches mInfos entry i.
	 */
	public List<Boolean> getDeleteData(){
		return selectDelete;
	}

	class ViewHolder {
		ImageView v_ici_car_icon;
		TextView tv_ici_brand, tv_ici_series, tv_ici_type, tv_carnum;
		CheckBox item_car_check;

	}

}
