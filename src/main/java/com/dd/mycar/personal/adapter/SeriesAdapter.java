/*
 * Adapts a list of series, or of any SeriesInfo subtype, to one text row per item showing its
 * name.
 */
package com.dd.mycar.personal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.mvp.MvpAdapter;
import com.dd.mycar.personal.entity.SeriesInfo;

import java.util.List;

/**
 * 车系列表，每行显示名称。ModlesAdapter沿用它显示车型。
 */
public class SeriesAdapter extends MvpAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * The wildcard lets ModlesAdapter pass a List<ModelInfo>. The list is held by reference, so
	 * later changes show after notifyDataSetChanged.
	 */
	private List<? extends SeriesInfo> infos;

	public SeriesAdapter(List<? extends SeriesInfo> infos, Context context) {
		this.layoutInflater = LayoutInflater.from(context);
		this.infos = infos;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view can be set up before data arrives.
		return infos == null ? 0 : infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled; a reused view gets its text overwritten below, so it cannot keep an
		// earlier row's name.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_cartype_series, null);
		}
		TextView content = (TextView) convertView.findViewById(R.id.tv_item_city_content);
		content.setText(infos.get(position).getName());
		return convertView;
	}
}
