/*
 * Lists strings as selectable rows. The selected row gets a filled circle and darker text, and the
 * other rows get an empty circle and lighter text. The selection starts at the constructor's
 * position and changes through setSelectId. Because setSelectId only stores the index, the list
 * redraws only after notifyDataSetChanged. An index that matches no row leaves every row
 * unselected.
 */
package com.dd.mycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd.mycar.R;

import java.util.List;

public class TimeSDAdapter extends BaseAdapter {

	List<String> list_data;
	LayoutInflater layoutInflater;
	ViewHolder holder;
	/**
	 * Index of the selected row. It is compared with each row's position, and the constructor
	 * always overwrites the initial -1.
	 */
	int posiS = -1;
	int black_3,black_9;
	
	public TimeSDAdapter(List<String> list_data, Context context,int position) {
		this.list_data = list_data;
		layoutInflater = LayoutInflater.from(context);
		this.posiS = position;
		black_3 = context.getResources().getColor(R.color.black_3);
		black_9 = context.getResources().getColor(R.color.black_9);
	}
	
	public void setSelectId(int position){
		this.posiS = position;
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
		// Each row's id is its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.dia_item_jy, null);
			holder = new ViewHolder();

			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_dij_content);
			holder.v_icon = convertView.findViewById(R.id.v_dij_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_content.setText(list_data.get(position));

		// Both branches set the icon and the text colour, so a recycled row drops the selection it
		// showed before.
		if(position==posiS){
			holder.v_icon.setBackgroundResource(R.drawable.circle_selected);
			holder.tv_content.setTextColor(black_3);
		}else{
			holder.v_icon.setBackgroundResource(R.drawable.circle_unselected);
			holder.tv_content.setTextColor(black_9);
		}
		
		return convertView;
	}

	private class ViewHolder {
		TextView tv_content;
		View v_icon;
	}
}
