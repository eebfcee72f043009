/*
 * Lists the parts inside one maintenance plan. Each row shows the part's maintenance name and,
 * when isShow is set, an original-factory or non-original label. When isShow is not set, the
 * second line is hidden. getAdapterList returns the backing list itself.
 */
package com.dd.mycar.unkeep.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.unkeep.bean.PartInfo;

import java.util.List;

public class PartItemAdapter extends BaseAdapter{
	List<PartInfo> list_data;
	LayoutInflater layoutInflater;
	ViewHolder holder;
	boolean isShow;//决定是否显示几原厂件
	public int positionR = 0;//记录所点击数据的第几个  -- 暂时无用
	public PartItemAdapter(List<PartInfo> list_data,Context context,boolean isShow) {
		super();
		this.list_data = list_data;
		layoutInflater = LayoutInflater.from(context);
		this.isShow = isShow;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_part_unkeep, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_ipk_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_ipk_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(list_data.get(position).getTbmaintain().getMname());
		if (isShow) {//需要显示原厂件
			// An isOem value of "1" shows 原厂件; any other value shows 非原厂.
			if (list_data.get(position).getTspart().getIsOem().equals("1")) {
				holder.tv_content.setText("原厂件");
			}else {
				holder.tv_content.setText("非原厂");
			}
		}else {
			// isShow is set by the constructor, so every row of an adapter takes the same branch.
			holder.tv_content.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private class ViewHolder{
		TextView tv_name,tv_content;
	}
	
	/**
	 * Returns the same list instance the adapter draws from, so changes made through it show up
	 * after notifyDataSetChanged.
	 */
	public List<PartInfo> getAdapterList(){
		return list_data;
		
	}
	
}
