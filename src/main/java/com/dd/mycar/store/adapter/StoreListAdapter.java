/*
 * Binds store list rows with a name, an address, a distance, a star image and score text, the shop
 * brand, and a picture loaded through the inherited imageLoader. Rows are recycled through a
 * ViewHolder held in each view's tag. The list passed to the constructor is read directly by
 * position.
 */
package com.dd.mycar.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.mvp.MvpAdapter;
import com.dd.mycar.store.entity.StoreListInfo;
import com.dd.mycar.util.NumberDeal;

import java.util.List;

public class StoreListAdapter extends MvpAdapter {

	private LayoutInflater mInflater;
	private List<StoreListInfo> mInfos;
	private Context mContext; 
	private ViewHolder mHolder;
	
	public StoreListAdapter(Context mContext, List<StoreListInfo> mInfos) {
		super();
		this.mContext = mContext;
		this.mInfos = mInfos;
		mInflater = LayoutInflater.from(mContext);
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
	public View getView(int position, View convertview, ViewGroup parent) {
		// Views are looked up once per inflated row; the shared mHolder field is overwritten on
		// every bind and used only within that call.
		if(convertview == null){
			convertview = mInflater.inflate(R.layout.item_storelist_layout, null);
			mHolder = new ViewHolder();
			mHolder.store_item_img = (ImageView) convertview.findViewById(R.id.store_item_img);
			mHolder.company_name = (TextView) convertview.findViewById(R.id.company_name);
			mHolder.place = (TextView) convertview.findViewById(R.id.place);
			mHolder.distance = (TextView) convertview.findViewById(R.id.distance);
			mHolder.evaluate_img = (ImageView) convertview.findViewById(R.id.evaluate_img);
			mHolder.evaluate_num = (TextView) convertview.findViewById(R.id.evaluate_num);
			mHolder.service_manufacturer = (TextView) convertview.findViewById(R.id.service_manufacturer);
			convertview.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertview.getTag();
		}
		StoreListInfo info = mInfos.get(position);
		if(info != null){
			mHolder.company_name.setText(info.getName());
			mHolder.place.setText(info.getShopAddr());
			// Distance is shown raw with a km suffix, so 1.5 becomes "1.5 km".
			mHolder.distance.setText(info.getDistance()+" km");
			// 评分
			if(info.getScoreAvg() != null){
				// The value is truncated to an int before an image is chosen, so 4.6 shows grade
				// 4, while 0 or anything above 5 hides the image but keeps its space.
				int score = (int) NumberDeal.perScore(info.getScoreAvg());
				mHolder.evaluate_img.setVisibility(View.VISIBLE);
				if (score > 0 && score <= 1) {
					mHolder.evaluate_img
							.setImageResource(R.drawable.evaluate_grade_1);
				} else if (score == 2) {
					mHolder.evaluate_img
							.setImageResource(R.drawable.evaluate_grade_2);
				} else if (score == 3) {
					mHolder.evaluate_img
							.setImageResource(R.drawable.evaluate_grade_3);
				} else if (score == 4) {
					mHolder.evaluate_img
							.setImageResource(R.drawable.evaluate_grade_4);
				} else if (score == 5) {
					mHolder.evaluate_img
							.setImageResource(R.drawable.evaluate_grade_5);
				} else {
					mHolder.evaluate_img.setVisibility(View.INVISIBLE);
				}
			}else{
				// A store without a score is shown with the top-grade image and the text 5.0 分.
				mHolder.evaluate_img.setVisibility(View.VISIBLE);
				mHolder.evaluate_img.setImageResource(R.drawable.evaluate_grade_5);
			}
			// 评分数字
			if(info.getScoreAvg() != null){
				System.out.println(info.getScoreAvg());
				// The text keeps the untruncated value, so the image and the number can differ, as
				// with grade 4 beside 4.6分.
				mHolder.evaluate_num.setText(NumberDeal.perScore(info.getScoreAvg())+"分");
				System.out.println(NumberDeal.perScore(info.getScoreAvg())+"...");
			}else{
				mHolder.evaluate_num.setText("5.0"+" 分");
			}
			mHolder.service_manufacturer.setText(info.getShopBrand());
		}
		String url = info.getImg();
		
		// The image name is appended to a fixed upload base path and displayed through the
		// imageLoader and options inherited from MvpAdapter.
		imageLoader.displayImage("http://files.example/uploads/"+url, mHolder.store_item_img, this.options);
		
		return convertview;
	}
	
	class ViewHolder{
		ImageView store_item_img;
		TextView company_name;
		TextView place;
		TextView distance;
		ImageView evaluate_img;
		TextView evaluate_num;
		TextView service_manufacturer;
	}
}
