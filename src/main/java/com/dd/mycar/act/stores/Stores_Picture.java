/*
 * Shows a store name, an image counter such as "1/5" and a swipeable pager of the store's images.
 * The image file names arrive as one comma-separated string. initData splits that string and has
 * initADImage build one ImageView per image. It then installs an adapter that, with more than one
 * image, reports Integer.MAX_VALUE pages and maps each page to a view by taking the position
 * modulo the view list, so swiping wraps around. A page listener keeps the counter in step with
 * the selected page.
 */
package com.dd.mycar.act.stores;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Stores_Picture extends RelativeLayout implements View.OnClickListener{

	Context context;
	ViewPager lpPager;
	LinearLayout lin_collect;
	PagerAdapter pAdapter;
	TextView tv_company,tv_num;
	View v_collect_icon;
	/**
	 * Holds one ImageView per entry of imgUrls, at the same index; two images get two views each,
	 * so that the three pages the pager keeps never share one view.
	 */
	List<ImageView> imgV_List = new ArrayList<ImageView>();
	
	String[] imgUrls;
	/**
	 * Number of image file names. It stays 0 when img is null, and then no pager adapter is
	 * installed and only the name is shown.
	 */
	int countV;
	
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.no_resource_ad)
			.showImageOnFail(R.drawable.no_resource_ad)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.build();
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	public Stores_Picture(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public Stores_Picture(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private void initView(){
		View vBoot = LayoutInflater.from(context).inflate(
				R.layout.stores_picture, this, true);
		lpPager = (ViewPager)vBoot.findViewById(R.id.lp_sp_stores_pic);
		tv_company = (TextView)vBoot.findViewById(R.id.tv_sp_company);
		tv_num = (TextView)vBoot.findViewById(R.id.tv_sp_num);
		lin_collect = (LinearLayout)vBoot.findViewById(R.id.lin_sp_collect);
		lin_collect.setOnClickListener(this);
		v_collect_icon = vBoot.findViewById(R.id.v_sp_collect_icon);
	}

	/**
	 * 数据列表
	 */
	public void initData(String name,String img){
		
		if(img!=null){
			imgUrls = img.split(",");
			countV = imgUrls.length;
		}
		
		tv_company.setText(name);
		if(countV>0){		
			initADImage();
			tv_num.setText("1/" + countV);
			pAdapter = new PagerAdapter() {

				//判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是 原先的那个
				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public int getCount() {
					// A single image gives one page, so there is nothing to swipe. Any other count
					// gives an effectively endless pager.
					return countV==1?1:Integer.MAX_VALUE;
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					// 对ViewPager页号求模取出View列表中要显示的项
					int posi = (position < 0 ? position + countV : position) % imgV_List.size();

					ImageView view = imgV_List.get(posi);
					// destroyItem leaves views in place, so a reused view may still have a parent.
					// Adding a view that has a parent throws IllegalStateException, so it is
					// detached first.
					ViewParent vp = view.getParent();
					if (vp != null) {
						((ViewGroup) vp).removeView(view);
					}

					container.addView(view);
					return view;
				}

				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {

				}
			};
			lpPager.setAdapter(pAdapter);
			
			lpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int index) {
					// The counter uses countV rather than the view list size. Index 7 with three
					// images shows "2/3", and index 5 with two images shows 5 % 2 + 1 = 2, "2/2".
					tv_num.setText((index % countV+1) + "/" + countV);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
		
		
		
	}
	
	private void initADImage() {
		
		// Two images get four views so that the pages around the current one never share a view.
		// For those four views, i % countV gives the URL indices 0, 1, 0, 1.
		for (int i = 0; i < (countV == 2 ? 4 : countV); i++) {
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Log.e("123", "http://files.shop.example/uploads/"+imgUrls[i % countV]);
			// Each URL is a fixed upload base plus the file name. A failed load shows
			// no_resource_ad, as configured in options.
			imageLoader.displayImage("http://files.shop.example/uploads/"+imgUrls[i % countV], img, options);
			imgV_List.add(img);
		}
	}

	@Override
	public void onClick(View v) {
	}
}
