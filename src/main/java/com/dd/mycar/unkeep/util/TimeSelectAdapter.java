/*
 * Binds service time slots with their start and end times, new and struck-through old prices, car
 * image and brand label. When built for today, each bind works out whether the slot is still open.
 * It recolours the row and writes the result into the item with setFlagS. The flags are therefore
 * a side effect of drawing and only cover rows that have been bound.
 */
package com.dd.mycar.unkeep.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.unkeep.bean.TimeSelectInfo;
import com.dd.mycar.util.NumberDeal;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.List;

/**
 * Service time slots. When isToday is set, a slot is open only if now is earlier than two hours
 * before its end hour; closed slots turn grey and are flagged.
 */
public class TimeSelectAdapter extends BaseAdapter{
	List<TimeSelectInfo> list_data;
	LayoutInflater layoutInflater;
	ViewHolder holder;
	ImageLoader imageLoader = ImageLoader.getInstance(); 
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.store_normal) // 设置图片Uri为空或是错误的时候显示的图片
	.showImageOnFail(R.drawable.store_normal) // 设置图片加载/解码过程中错误时候显示的图片
	.bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
	.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
	.cacheInMemory(true)//设置是否在内存中缓存
	.build();
	/**
	 * Created only when isToday is set. calendarT is "now" captured at construction and never
	 * refreshed. calendarS is scratch space reused for each row: only its hour is changed, and its
	 * date and minutes come from construction time.
	 */
	Calendar calendarS,calendarT;
	boolean isToday = false;
	int colorO,colorB;
	public int positionR = 0;//记录所点击数据的第几个  -- 暂时无用
	public TimeSelectAdapter(List<TimeSelectInfo> list_data,Context context,boolean isToday) {
		super();
		this.list_data = list_data;
		this.isToday = isToday;
		// colorB (grey) marks closed slots and colorO (orange) marks open ones.
		colorB = context.getResources().getColor(R.color.black_9);
		colorO = context.getResources().getColor(R.color.orange_text);
		layoutInflater = LayoutInflater.from(context);
		if (isToday) {
			calendarT = Calendar.getInstance();
			calendarS = Calendar.getInstance();
		}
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
			convertView = layoutInflater.inflate(R.layout.item_time_unkeep, null);
			holder = new ViewHolder();
			holder.tv_start_t = (TextView) convertView.findViewById(R.id.tv_itu_start_time);
			holder.tv_end_t = (TextView) convertView.findViewById(R.id.tv_itu_end_time);
			holder.tv_newP = (TextView) convertView.findViewById(R.id.tv_itu_price);
			holder.tv_oldP = (TextView) convertView.findViewById(R.id.tv_itu_4s_price);
			holder.tv_brand = (TextView) convertView.findViewById(R.id.tv_itu_origin);
			// setFlags replaces all of the paint's flags with strike-through alone, unlike the OR
			// used in ComboAdapter.
			holder.tv_oldP.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG ); //中划线  
			holder.img_icon = (ImageView) convertView.findViewById(R.id.iv_itu_car_icon);
			// Image and brand come from CommonData.carInfo and are the same for every row, so they
			// are set once at inflation and kept by recycled rows.
			imageLoader.displayImage("http://service.example/"+CommonData.carInfo.getImage(),holder.img_icon,options);
			holder.tv_brand.setText(CommonData.carInfo.getBrandName()+"授权4S店");
			holder.tv_price_start = (TextView) convertView.findViewById(R.id.tv_itu_price_start);
			holder.v_line = convertView.findViewById(R.id.v_itu_line_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_start_t.setText(list_data.get(position).getTimeInfo().getStartTime());
		holder.tv_end_t.setText(list_data.get(position).getTimeInfo().getEndTime());
		holder.tv_oldP.setText(list_data.get(position).getGoodsInfo().getOldPrice());
		holder.tv_newP.setText("￥"+list_data.get(position).getGoodsInfo().getNewPrice());
		// When not for today, colours and flags are left untouched, so the layout's defaults
		// apply.
		if (isToday) {
			// Example: end time "18:00" splits to "18", giving hour 16. An adapter created at
			// 15:20 gets calendarS at 16:20, which is after now, so the slot is open. One created
			// at 17:05 gets 16:05, so the slot is closed.
			calendarS.set(Calendar.HOUR_OF_DAY, NumberDeal.perStringToInt(list_data.get(position).getTimeInfo().getEndTime().split(":")[0])-2);//时段结束前两小时
			if (calendarT.before(calendarS)) {//当前时间早于该时刻，时段可选
				// flagS false marks the slot as selectable and true as closed. Every colour is
				// reset in both branches because rows are recycled.
				list_data.get(position).setFlagS(false);
				holder.tv_start_t.setTextColor(colorO);
				holder.tv_end_t.setTextColor(colorO);
				holder.tv_newP.setTextColor(colorO);
				holder.tv_price_start.setTextColor(colorO);
				holder.v_line.setBackgroundResource(R.drawable.line_time);
			}else {
				list_data.get(position).setFlagS(true);
				holder.tv_start_t.setTextColor(colorB);
				holder.tv_end_t.setTextColor(colorB);
				holder.tv_newP.setTextColor(colorB);
				holder.tv_price_start.setTextColor(colorB);
				holder.v_line.setBackgroundResource(R.drawable.line_time_gray);
			}
		}
		return convertView;
	}

	private class ViewHolder{
		TextView tv_start_t,tv_end_t,tv_newP,tv_oldP,tv_brand,tv_price_start;
		ImageView img_icon;
		View v_line;
	}
	
}
