/*
 * Binds HomeGoods entries to item_home_sale rows in a sale list. Goods whose class is "3" get the
 * home_bottom_by asset icon and a red discount background. All other goods get home_bottom_pq and
 * a blue background. Both the icon and the colour are set in each branch, so a reused row never
 * keeps the look of the item it showed before. The old price view gets its strike-through once,
 * when its row is inflated.
 */
package com.dd.mycar.adapter;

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
import com.dd.mycar.home.bean.HomeGoods;
import com.dd.mycar.util.NumberDeal;
import com.dd.mycar.util.TimeDeal;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class SaleGoodsAdapter extends BaseAdapter {

	List<HomeGoods> list_data;
	LayoutInflater layoutInflater;
	ViewHolder holder;
	/**
	 * RGB_565 uses two bytes per pixel instead of four. Memory caching lets rows that scroll back
	 * in reuse the decoded icons instead of decoding them again.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.build();
	ImageLoader imageLoader = ImageLoader.getInstance();
	String img_by = ImageDownloader.Scheme.ASSETS.wrap("home_bottom_by.png");
	String img_pq = ImageDownloader.Scheme.ASSETS.wrap("home_bottom_pq.png");
	/**
	 * colorB holds R.color.blue and colorR holds R.color.red.
	 */
	int colorB,colorR;
	public int positionR = 0;

	public SaleGoodsAdapter(List<HomeGoods> list_data, Context context) {
		this.list_data = list_data;
		
		//数据配置
		colorB = context.getResources().getColor(R.color.blue);
		colorR = context.getResources().getColor(R.color.red);
		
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
			convertView = layoutInflater.inflate(R.layout.item_home_sale, null);
			holder = new ViewHolder();

			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_ihs_price);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_ihs_name);
			holder.img_icon = (ImageView) convertView.findViewById(R.id.imv_ihs_type);
			holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_ihs_discount);
			holder.tv_old_price = (TextView) convertView.findViewById(R.id.tv_ihs_old_price);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_ihs_date);
			holder.tv_buy_num = (TextView) convertView.findViewById(R.id.tv_ihs_haspay);
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_ihs_area);
			holder.tv_shop = (TextView) convertView.findViewById(R.id.tv_ihs_shop_name);
			
			// The paint flag stays on the reused view, so it does not need to be set again when
			// the row is reused.
			holder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getClasses() must not be null, or this call throws NullPointerException.
		if(list_data.get(position).getClasses().equals("3")){
			imageLoader.displayImage(img_by,holder.img_icon,options);
			holder.tv_discount.setBackgroundColor(colorR);
		}else{
			imageLoader.displayImage(img_pq,holder.img_icon,options);
			holder.tv_discount.setBackgroundColor(colorB);
		}
		
		holder.tv_price.setText("￥"+list_data.get(position).getMycarPrice());
		holder.tv_name.setText(list_data.get(position).getName());
		// The formatted discount is shown with the "折" suffix, for example "7.9折".
		holder.tv_discount.setText(NumberDeal.perDistount(list_data.get(position).getDiscount()) + "折");
		holder.tv_old_price.setText(list_data.get(position).getOldPrice());
		holder.tv_date.setText(TimeDeal.dealMDHM(list_data.get(position).getEndTime()));
		// The stock number is shown as the count of buyers, followed by "人购买".
		holder.tv_buy_num.setText(list_data.get(position).getStockNum()+"人购买");
		holder.tv_area.setText(list_data.get(position).getShopArea());
		holder.tv_shop.setText(list_data.get(position).getShopName());
		
		return convertView;
	}

	private class ViewHolder {
		TextView tv_price;//销售价格
		TextView tv_name;//商品名称
		TextView tv_discount;//商品折扣
		TextView tv_old_price;//商品原价
		TextView tv_date;//截止时间
		TextView tv_buy_num;//购买人数
		TextView tv_area;//区域
		TextView tv_shop;//商家名称
		
		ImageView img_icon;
		
	}
}
