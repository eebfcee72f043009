/*
 * Binds a list of string maps to item_goods rows. The "content" value goes in the price field and
 * the "title" value in the name field. The icon comes from a fixed drawable array, and the
 * discount and description texts are constants. A BitmapUtils instance is configured with g2 as
 * its drawable for failed loads. Rows reuse their views through a ViewHolder stored in each row's
 * tag.
 */
package com.dd.mycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.mycar.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.HashMap;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

	List<HashMap<String, String>> list_data;
	LayoutInflater layoutInflater;
	ViewHolder holder;
	BitmapUtils bUtils;
	BitmapDisplayConfig bConfig;
	/**
	 * Six entries, indexed by position % 6. For example, position 8 uses index 2.
	 */
	int[] imgGoods = new int[] { R.drawable.g2, R.drawable.g2, R.drawable.g2,
			R.drawable.g2, R.drawable.g2, R.drawable.g2 };
	public int positionR = 0;

	public GoodsAdapter(List<HashMap<String, String>> list_data, Context context) {
		this.list_data = list_data;
		bUtils = new BitmapUtils(context);
		bConfig = new BitmapDisplayConfig();
		bConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.g2));
		bUtils.configDefaultDisplayConfig(bConfig);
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
			convertView = layoutInflater.inflate(R.layout.item_goods, null);
			holder = new ViewHolder();

			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_ig_price);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_ig_name);
			holder.img_icon = (ImageView) convertView.findViewById(R.id.img_ig_icon);
			holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_ig_discount);
			holder.tv_des = (TextView) convertView.findViewById(R.id.tv_ig_des);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A map without the key yields null, which sets empty text.
		holder.tv_price.setText(list_data.get(position).get("content"));
		holder.tv_name.setText(list_data.get(position).get("title"));

		holder.img_icon.setBackgroundResource(imgGoods[position % 6]);
		holder.tv_discount.setText("7.9折");
		holder.tv_des.setText("免费安装");
		return convertView;
	}

	private class ViewHolder {
		ImageView img_icon;
		TextView tv_name;
		TextView tv_des;
		TextView tv_price;
		TextView tv_discount;
	}
}
