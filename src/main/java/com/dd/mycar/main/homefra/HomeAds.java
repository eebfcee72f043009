/*
 * Self-loading banner carousel. Construction requests the banner list, and the callback parses it
 * with Gson: type "1" rows become pager images and type "2" rows go to the HeadLineListener. Once
 * the images are known, initData builds one ImageView and one indicator dot per image and installs
 * an endlessly paging adapter. With more than one image, a background thread posts a message every
 * 4 seconds that advances the pager on the handler's thread, and detaching from the window
 * interrupts that thread. The listener must be set before the response arrives; otherwise a type
 * "2" row throws inside the swallowed try and no banner is built.
 */
package com.dd.mycar.main.homefra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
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

import com.dd.mycar.R;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.home.bean.HomeAdList;
import com.dd.mycar.home.bean.HomeImg;
import com.dd.mycar.http.HttpCommon;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HomeAds extends RelativeLayout {

	Context context;

	View vBoot;

	ViewPager lpPager;

	PagerAdapter pAdapter;

	/**
	 * Number of banner images. It is set from the parsed list before initData runs and serves as
	 * the modulus that maps pager positions to images and dots.
	 */
	int countV = 0;

	List<ImageView> imgV_List = new ArrayList<ImageView>();

	LinearLayout lin_dian;
	/**
	 * Indicator dot sizes in px: unselected dots are 20×20 and the selected dot is 25×25, both
	 * given 9 px side margins in initView.
	 */
	LinearLayout.LayoutParams lp_normal = new LinearLayout.LayoutParams(20, 20);
	LinearLayout.LayoutParams lp_focuse = new LinearLayout.LayoutParams(25, 25);

	DisplayImageOptions options;

	ImageLoader imageLoader;

	Gson gson;

	HttpCommon hCommon;

	HeadLineListener hListener;

	List<HomeImg> list_img;

	Thread timer;

	public HomeAds(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public HomeAds(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public HomeAds(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {

		LayoutInflater inflater = LayoutInflater.from(context);

		options = new DisplayImageOptions.Builder().showImageForEmptyUri(
				R.drawable.no_resource_ad)
				.showImageOnFail(R.drawable.no_resource_ad)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();

		imageLoader = ImageLoader.getInstance();

		hCommon = HttpCommon.getInstance();
		gson = new Gson();

		vBoot = inflater.inflate(R.layout.home_ad, this, true);

		lpPager = (ViewPager) vBoot.findViewById(R.id.lp_fra_home_ad);
		lpPager.setOffscreenPageLimit(0);
		lin_dian = (LinearLayout) vBoot.findViewById(R.id.lin_fra_home_group);
		lp_normal.setMargins(9, 0, 9, 0);
		lp_focuse.setMargins(9, 0, 9, 0);

		// The request is fired during construction; its callback drives all later setup of this
		// view.
		getCenterData();

	}

	public void setHeadLineDataListener(HeadLineListener headListener) {
		this.hListener = headListener;
	}

	/**
	 * Requires list_img and countV to be set already; dealImgData calls it once parsing succeeds.
	 */
	public void initData() {
		initADImage();
		pAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				// Zero or one image reports its real count, so a single banner cannot be swiped.
				// Two or more report Integer.MAX_VALUE pages, so swiping never reaches an end.
				return countV <= 1 ? countV : Integer.MAX_VALUE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				if (position < 0) {
					position += countV;
				}

				// Pages reuse the countV ImageViews by position modulo; with 3 images, position 7
				// shows image 1. A view still attached to a parent is removed first, because a
				// view can have only one parent.
				ImageView view = imgV_List.get(position % countV);
				ViewParent vp = view.getParent();

				if (vp != null) {
					ViewGroup parent = (ViewGroup) vp;
					parent.removeView(view);
				}
				container.addView(view);
				return view;
			}

			// Views stay in the container here; instantiateItem detaches each one again when it is
			// reused.
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
			}

		};

		lpPager.setAdapter(pAdapter);

		lpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Last selected page, kept so that its dot can be reset when another page is selected.
			private int historyPosition = 0;

			@Override
			public void onPageSelected(int position) {
				// Shrinks the previously selected dot and enlarges the new one, both found by
				// position modulo countV.
				lin_dian.getChildAt(historyPosition % countV).setLayoutParams(
						lp_normal);
				lin_dian.getChildAt(historyPosition % countV)
						.setBackgroundResource(R.drawable.dot_normal);
				lin_dian.getChildAt(position % countV).setLayoutParams(
						lp_focuse);
				lin_dian.getChildAt(position % countV).setBackgroundResource(
						R.drawable.dot_focused);
				historyPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});

	}

	private void initADImage() {

		// Clearing the image list and the dots first keeps them one-to-one with list_img when data
		// arrives again.
		imgV_List.clear();
		lin_dian.removeAllViews();

		for (int i = 0; i < countV; i++) {

			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The image path is appended to the fixed service host; empty or failed loads show
			// no_resource_ad through options.
			imageLoader.displayImage("http://api.carservice.example/"+list_img.get(i).getImg(), img, options);

			imgV_List.add(img);

			View view = new View(context);

			// Only the first dot starts as selected, which matches pager page 0 and
			// historyPosition 0.
			if (i != 0) {
				view.setLayoutParams(lp_normal);
				view.setBackgroundResource(R.drawable.dot_normal);
			} else {
				view.setLayoutParams(lp_focuse);
				view.setBackgroundResource(R.drawable.dot_focused);
			}

			lin_dian.addView(view);
		}

		// Autoplay starts only when there is more than one image to rotate through.
		if(countV>1){
			timer = new Thread(new TimerRun());
			timer.start();
		}
	}

	private static final int STATUS_TIMER = 0;

	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STATUS_TIMER:
				// Runs on the thread that created this view, so only that thread touches the
				// pager. Because of the huge page count, adding one never reaches the last page in
				// practice.
				lpPager.setCurrentItem(lpPager.getCurrentItem()+1);
				break;
			}
		}
	};

	private class TimerRun implements Runnable {

		public void run() {
			// Sleeps 4000 ms between ticks; an interrupt, sent by onDetachedFromWindow, ends the
			// loop.
			while (true) {
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					return;
				}
				mhandler.sendEmptyMessage(STATUS_TIMER);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.interrupt();
		}
	}

	private void getCenterData() {
		hCommon.getDataGet(CommonData.getParm("http://api.carservice.example/bg/buss/getBannerList.do?"), callBack);
	}

	RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			dealImgData(responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};

	private void dealImgData(String result) {
		try {
			Log.e("123", result);
			BaseRes<HomeAdList> bRsp = gson.fromJson(result,new TypeToken<BaseRes<HomeAdList>>() {}.getType());

			// Only code "1001" is treated as success. Any exception, such as a null head, a null
			// type or a missing listener, is swallowed by the empty catch and leaves the banner
			// empty.
			if (bRsp.getHead().getCode().equals("1001")) {

				List<HomeImg> list_all = bRsp.getData().getRows();

				if (list_all != null && list_all.size() > 0) {

					list_img = new ArrayList<HomeImg>();

					for (int i = 0; i < list_all.size(); i++) {
						HomeImg hImg = list_all.get(i);

						if (hImg.gettType().equals("1")) {
							list_img.add(hImg);
						} else if (hImg.gettType().equals("2")) {
							hListener.getHeadLineNews(hImg);
						}
					}

					// If every row was a headline, countV is 0 and the adapter reports no pages.
					countV=list_img.size();
					initData();
				}
			}
		} catch (Exception e) {

		}
	}

}
