/*
 * Binds CommentInfo entries to item_comment rows. Each row shows the goods name, the comment text,
 * the part of the publish time before the first space and a masked phone number. The adapter reads
 * the list it was given on every call, so adding to that list and then calling
 * notifyDataSetChanged shows the new rows. Rows are reused through a ViewHolder kept in each row's
 * tag.
 */
package com.dd.mycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.store.entity.CommentInfo;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	List<CommentInfo> list_data;
	LayoutInflater layoutInflater;
	/**
	 * Shared field, reassigned on every getView call and used only within that call.
	 */
	ViewHolder holder;
	String stars = "****";
	
	public CommentAdapter(List<CommentInfo> list_data, Context context) {
		this.list_data = list_data;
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
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_comment, null);
			holder = new ViewHolder();

			holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_ic_tel);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_ic_date);
			holder.tv_pj = (TextView) convertView.findViewById(R.id.tv_ic_pj_info);
			holder.tv_goods = (TextView) convertView.findViewById(R.id.tv_ic_goods_info);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_goods.setText(list_data.get(position).getGoodsName());
		holder.tv_pj.setText(list_data.get(position).getComment().getInfo());
		// Keeps the text before the first space. A time with no space is shown whole.
		holder.tv_time.setText(list_data.get(position).getComment().getPubTime().split(" ")[0]);
		
		// Numbers longer than 7 characters are masked; shorter ones are shown as they are.
		if(list_data.get(position).getTel().length()>7){
			// An 11-character number keeps indices 0-2, then adds "****", then keeps the text from
			// index 7 on, so 3 + 4 + 4 = 11 characters with indices 3-6 hidden.
			holder.tv_tel.setText(list_data.get(position).getTel().substring(0,3) + stars + list_data.get(position).getTel().substring(7));
		}else{
			holder.tv_tel.setText(list_data.get(position).getTel());
		}

		return convertView;
	}

	private class ViewHolder {
		TextView tv_goods;
		TextView tv_time;
		TextView tv_pj;
		TextView tv_tel;
	}
}
