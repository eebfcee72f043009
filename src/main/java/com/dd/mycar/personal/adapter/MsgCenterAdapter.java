/*
 * Fills one row per PersonalMsg with its title, content, publication time and a marker view, and
 * reuses inflated rows through a tagged ViewHolder. The list is held by reference, so its size and
 * content follow whatever the caller changes before the next redraw.
 */
package com.dd.mycar.personal.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.personal.entity.PersonalMsg;

import java.util.List;

public class MsgCenterAdapter extends BaseAdapter {
	List<PersonalMsg> list_data;
	ViewHolder holder;
	LayoutInflater layoutInflater;
	
	public MsgCenterAdapter(List<PersonalMsg> data,Context mContext){
		this.list_data=data;
		layoutInflater=LayoutInflater.from(mContext);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = layoutInflater.inflate(R.layout.item_msg, null);
			holder = new ViewHolder();
			holder.v_icon=convertView.findViewById(R.id.v_im_new_icon);
			holder.tv_title=(TextView) convertView.findViewById(R.id.tv_im_title);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_im_time);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_im_content);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// getSTATUS returns "1" for a null or empty status, so only an explicit "0" shows the
		// marker. INVISIBLE rather than GONE keeps the space the marker takes.
		if(list_data.get(position).getSTATUS().equals("0")){
			holder.v_icon.setVisibility(View.VISIBLE);
		}else{
			holder.v_icon.setVisibility(View.INVISIBLE);
		}
		
		Log.e("123", "single "+list_data.get(position).isSingleLine());
		// The flag is inverted: a message whose isSingleLine is true gets multi-line content.
		holder.tv_content.setSingleLine(!list_data.get(position).isSingleLine());
		holder.tv_title.setText(list_data.get(position).getMSG_TITLE());
		holder.tv_content.setText(list_data.get(position).getMSG_COMMENT());
		// Only the text before the first space of PUB_TIME is shown, so a value with a date and a
		// time split by a space shows the date alone. A value with no space shows whole.
		holder.tv_time.setText(list_data.get(position).getPUB_TIME().split(" ")[0]);
		return convertView;
	}
	
	private class ViewHolder{
		View v_icon;
		TextView tv_title,tv_time,tv_content;
	}
}
