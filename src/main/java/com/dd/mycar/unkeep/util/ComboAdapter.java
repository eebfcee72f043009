/*
 * Shows one row per mileage-based maintenance plan, with its nested part list, its new and
 * struck-through old price, and an optional engine-oil block. Tapping the oil block opens a
 * JYSelectDialog holding that plan's oil options. Confirming a choice calls this adapter back,
 * which copies the chosen part into the plan and asks UnKeepSelectActivity for new prices. Tapping
 * a part row asks the activity to open time selection for that plan. Both the oil block and the
 * nested list carry the plan's index as their view tag, so one adapter instance can serve every
 * row.
 */
package com.dd.mycar.unkeep.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.unkeep.act.UnKeepSelectActivity;
import com.dd.mycar.unkeep.bean.MyComboList;
import com.dd.mycar.view.ListViewForHeight;

import java.util.List;

/**
 * One instance is both the click listener for every row's oil block and the confirm callback of
 * the dialog those clicks open.
 */
public class ComboAdapter extends BaseAdapter implements JYSelectDialog.JYSelectedSureListener,View.OnClickListener{
	List<MyComboList> list_data;
	LayoutInflater layoutInflater;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call.
	 */
	ViewHolder holder;
	/**
	 * Cast to UnKeepSelectActivity for part taps and price refreshes, so the adapter only works
	 * when it is built with that activity.
	 */
	Context context;
	public ComboAdapter(List<MyComboList> list_data,Context context) {
		super();
		this.list_data = list_data;
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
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
			convertView = layoutInflater.inflate(R.layout.item_select_part_unkeep, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_ispu_title);
			holder.lin_jy = (LinearLayout) convertView.findViewById(R.id.lin_ispu_jy);
			holder.tv_jy_name = (TextView) convertView.findViewById(R.id.tv_ipk_name);
			holder.tv_jy_des = (TextView) convertView.findViewById(R.id.tv_ipk_content);
			holder.mlv_part = (ListViewForHeight) convertView.findViewById(R.id.mlv_ispu_part);
			holder.tv_new_price = (TextView) convertView.findViewById(R.id.tv_ispu_price);
			holder.tv_old_price = (TextView) convertView.findViewById(R.id.tv_ispu_4s_price);
			// Registered once per inflated row and kept by recycled rows; which plan was tapped
			// comes from the tag set during binding.
			holder.lin_jy.setOnClickListener(this);
			holder.mlv_part.setOnItemClickListener(new AdapterView.OnItemClickListener(){//添加套餐项点击监听器
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// The position argument is the part's index inside the nested list; the plan's
					// index is read from the nested list's tag instead.
					Log.e("123","aaa:"+(Integer)parent.getTag());
					((UnKeepSelectActivity)context).toTimeAct((Integer)parent.getTag());//点击进入时间选择界面
				}
			});
			// OR adds strike-through while keeping the paint's other flags.
			holder.tv_old_price.getPaint().setFlags(holder.tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG ); //中划线  
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(list_data.get(position).getMiles()+"公里保养方案");
		// Each plan carries its own part adapter, which is set again on every bind because a
		// recycled row may have shown another plan.
		holder.mlv_part.setAdapter(list_data.get(position).getpAdapter());//适配器
		holder.tv_new_price.setText("￥"+list_data.get(position).getNewPrice());
		holder.tv_old_price.setText(list_data.get(position).getOldPrice());
		holder.tv_jy_name.setText(list_data.get(position).getNameJY());
		holder.tv_jy_des.setText(list_data.get(position).getDesJY());
		// Tags are refreshed on every bind so a recycled row reports the plan it now shows, not
		// the one it was inflated for.
		holder.lin_jy.setTag(position);//将第几项请求数据设置为tag
		holder.mlv_part.setTag(position);//两个控件都可以进行点击，都需要得到tag
		// Both branches set visibility, so a recycled row never keeps the previous plan's state.
		if (list_data.get(position).isHasJY()) {
			holder.lin_jy.setVisibility(View.VISIBLE);
		}else {
			holder.lin_jy.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder{
		TextView tv_title,tv_jy_name,tv_jy_des,tv_new_price,tv_old_price;
		ListViewForHeight mlv_part;
		LinearLayout lin_jy;
	}

	@Override
	public void onSureClickListener(int position, int posiP) {
		list_data.get(posiP).setDefaultPartId(list_data.get(posiP).getComboInfo_jy().get(position).getTspart().getPartId());
		list_data.get(posiP).setNameJY(list_data.get(posiP).getComboInfo_jy().get(position).getTbmaintain().getMname());//将机油名字 改为名字选择的名字
		// An isOem value of "1" gives the 原厂 (original-factory) prefix; any other value gives 非原厂.
		if (list_data.get(posiP).getComboInfo_jy().get(position).getTspart().getIsOem().equals("1")) {
			list_data.get(posiP).setDesJY("原厂"+list_data.get(posiP).getComboInfo_jy().get(position).getTspart().getModel());
		}else {
			list_data.get(posiP).setDesJY("非原厂"+list_data.get(posiP).getComboInfo_jy().get(position).getTspart().getModel());
		}
		list_data.get(posiP).setNameJY(list_data.get(posiP).getComboInfo_jy().get(position).getTbmaintain().getMname());//将机油名字 改为名字选择的名字
		list_data.get(posiP).setPosition(position);
		((UnKeepSelectActivity)context).getPriceData(
				list_data.get(posiP).getDefaultPartId(), 
				list_data.get(posiP).getMiles(),
				posiP,
				list_data.get(posiP).getComboId());//获取--更新数据价格等信息
	}

	@Override
	public void onClick(View v) {
		// show() comes before initData because the dialog builds its list view in onCreate, which
		// runs on the first show.
		JYSelectDialog jySelectDialog = new JYSelectDialog(context);
		jySelectDialog.show();
		
		Log.e("123","点击的是："+(Integer)v.getTag());
		// This tag was set in getView and is the plan's index in list_data.
		int parentPosi = (Integer)v.getTag();
		jySelectDialog.initData(list_data.get(parentPosi).getComboInfo_jy(),list_data.get(parentPosi).getPosition());
		jySelectDialog.setParentPosition(parentPosi);
		jySelectDialog.setJYListener(ComboAdapter.this);
	}
	
}
