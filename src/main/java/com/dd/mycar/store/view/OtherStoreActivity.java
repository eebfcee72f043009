/*
 * Shows a pageable list of stores for the current city, filtered by an optional district and by a
 * flag from the launching intent, and can sort it by distance from a device location fix. Requests
 * go through the presenter, which answers through bindStoreInfos, bindAreaInfos or
 * bindMoreService. Pages pile up in mInfos until a filter or tab change calls initData to start
 * again at page 0. Once coordinates are known, either stored or posted by the location listener to
 * UIHandler on the main thread, setListdata fills in distances. Every rebind builds a new adapter
 * over mInfos and resizes the list to fit under the header bars.
 */
package com.dd.mycar.store.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.order.entity.CarInfo;
import com.dd.mycar.store.adapter.OtherStoreAdapter;
import com.dd.mycar.store.entity.AreaInfo;
import com.dd.mycar.store.entity.OtherStoreInfo;
import com.dd.mycar.store.presenter.OtherStorePresenter;
import com.dd.mycar.store.presenter.OtherStorePresenterImpl;
import com.dd.mycar.util.AutonaviLoactionListener;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.StringUtils;
import com.dd.mycar.view.AppTitle;
import com.dd.mycar.view.SelectCityDialog;
import com.dd.mycar.view.StoreTableView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 4s店选择
 */
public class OtherStoreActivity extends BaseActivity implements OtherStoreView,
		StoreTableView.TableViewSelectListener,OtherStoreAdapter.OnBtnMoreClickListener,View.OnClickListener{
	/**
	 * Created in init with this activity as its view, and detached in onDestroy.
	 */
	private OtherStorePresenter mPresenter;
	private AppTitle at_storeselect_title;
	private StoreTableView storeselect_StoreTableView;
	private ListView act_storeselect_listview;
	private OtherStoreAdapter adapter;
	/**
	 * Read from the intent extra "flag" (0 when absent). It is sent as a string with each store
	 * request and handed to each new adapter.
	 */
	private int flagW;
	/**
	 * Copied from CommonData when the activity is built and not changed here. It is sent with
	 * store, area and extra-service requests.
	 */
	private String cityId = CommonData.CITY_ID;
	/**
	 * Each loaded page is appended here. initData swaps in an empty list so that a new filter
	 * starts clean, while the load-more button keeps appending.
	 */
	private List<OtherStoreInfo> mInfos =  new ArrayList<OtherStoreInfo>();
	/**
	 * Zero-based page index, sent as a string. The load-more button raises it, and bindStoreInfos
	 * steps it back when a later page comes back empty.
	 */
	private int page = 0;
	/**
	 * District id from the area dialog. It is null until the first choice and is kept across tab
	 * changes.
	 */
	private String area;
	/**
	 * Set only by the distance tab. When it is true, setListdata sorts mInfos before binding.
	 */
	private boolean order = false;
	/**
	 * Stays null until a fix reaches UIHandler. Once both coordinates are non-null and non-zero,
	 * later pages reuse them without asking for a new fix.
	 */
	private Double geoLat;
	private Double geoLong;
	private RelativeLayout act_storeselect_loadmore_rl;
	private Button act_storeselect_loadmore_btn;
	private  LinearLayout store_carinfo_ll;
	private  TextView act_otherstore_carinfo;
	public AutonaviLoactionListener locListener;
	public LocationManagerProxy mAMapLocManager = null;
	/**
	 * Wraps UIHandler so the location listener can post its results back to this activity's
	 * thread.
	 */
	public Messenger uiMessenger;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_storeselect_layout);
		// Must be read before init, because init starts the first load with it.
		flagW = getIntent().getIntExtra("flag", 0);
		init();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消监听
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(locListener);
		} 
		mPresenter.detachView();
	}
	
	/**
	 * 初始化View
	 */
	private void init(){
		// Created first because getMyLocation hands this messenger to the listener. The handler
		// binds to the looper of the thread that creates it, here the main thread.
		uiMessenger= new Messenger(new UIHandler());
		
		store_carinfo_ll = (LinearLayout) findViewById(R.id.store_carinfo_ll);
		store_carinfo_ll.setVisibility(View.VISIBLE);
		act_otherstore_carinfo =(TextView) findViewById(R.id.act_otherstore_carinfo);
		// The car bar text is set only when CommonData holds a car.
		CarInfo mcarInfo = CommonData.carInfo;
		if (mcarInfo != null) {
			act_otherstore_carinfo.setText(mcarInfo.getBrandName()+" | "+mcarInfo.getSeriesName()+" | "+mcarInfo.getStylesName());	
		}
		
		at_storeselect_title = (AppTitle)findViewById(R.id.at_storeselect_title);
		at_storeselect_title.setTitle("4S店选择");
		
		storeselect_StoreTableView = (StoreTableView)findViewById(R.id.storeselect_StoreTableView);
		storeselect_StoreTableView.setOnTableViewSelectListener(this);
		
		act_storeselect_listview = (ListView)findViewById(R.id.act_storeselect_listview);	
		
		act_storeselect_loadmore_rl = (RelativeLayout) findViewById(R.id.act_storeselect_loadmore_rl);
		act_storeselect_loadmore_btn = (Button) findViewById(R.id.act_storeselect_loadmore_btn);
		act_storeselect_loadmore_btn.setOnClickListener(this);
		
		mPresenter = new OtherStorePresenterImpl(this);
		// Attached before initData so that the first response has a view to bind to.
		mPresenter.attachView(this);
		initData();
	}
	
	/**
	 * Restarts at page 0 with an empty mInfos and requests the first page for the current city,
	 * district and flag.
	 */
	private void initData(){
		page =0;
		mInfos = new ArrayList<OtherStoreInfo>();
		mPresenter.loadStoreInfos(cityId,page+"",area,flagW+"");
		
		
	}
	@Override
	public void showProgress() {
		ProgressView.getInstance().dialogShow(this);
	}

	@Override
	public void dismissProgress() {
		ProgressView.getInstance().dialogDismiss();
	}	
	
	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void bindStoreInfos(List<OtherStoreInfo> infos) {
		// An empty page on top of existing rows: a page-0 reply rebinds to dismiss progress, and a
		// later page steps page back. For example, if page 2 comes back empty, page drops to 1 and
		// the next press asks for 2 again. When both lists are empty, the else branch binds an
		// empty list.
		if (infos.size() == 0 && mInfos.size()!= 0) {
			showToast("无更多订单");
			act_storeselect_loadmore_rl.setVisibility(View.GONE);
			if (page == 0) {
				bindData();
			}
			
			if (page>0) {
				page--;
			}
		}else{
			// Five or more rows show the load-more row, and fewer rows hide it.
			if (infos.size()>=5) {
				act_storeselect_loadmore_rl.setVisibility(View.VISIBLE);
			}else{
				act_storeselect_loadmore_rl.setVisibility(View.GONE);
			}
			mInfos.addAll(infos);
			// A coordinate of exactly 0 counts as unknown. In that case the rows are bound
			// unsorted, a fix is requested, and setListdata runs again when the fix arrives.
			if (geoLong!=null&&geoLong!=0&&geoLat!=null&&geoLat!=0) {
				setListdata(geoLat, geoLong);
			}else{
				bindData();
				getMyLocation();
			}
		}

		
	}
	
	@Override
	public void bindAreaInfos(List<AreaInfo> areaInfos) {
		// A new dialog is built for each area reply. Choosing a district reloads from page 0, with
		// order already cleared by the area tab.
		SelectCityDialog dialog = new SelectCityDialog(this);
		dialog.show();
		dialog.setAreaData("区域选择", areaInfos);
		dialog.setOnSelectListener(new SelectCityDialog.DialogOnSelectListener() {
			@Override
			public void sureSelected(String districtId) {
				area = districtId;
				initData();
			}
		});
	}
	
	@Override
	public void onTableViewSelect(int position) {
		// Each tab first stops any pending location request. Tab 0 reloads unsorted with the
		// current district, tab 1 asks for districts (answered in bindAreaInfos), and tab 2
		// reloads with sorting on.
		switch (position) {
		case 0:
			if (mAMapLocManager != null) {
				mAMapLocManager.removeUpdates(locListener);
			}
			order = false;
			initData();
			break;
		case 1:			
			if (mAMapLocManager != null) {
				mAMapLocManager.removeUpdates(locListener);
			}
			order = false;
			mPresenter.loadAreaInfos(cityId);
			break;
		case 2:
			if (mAMapLocManager != null) {
				mAMapLocManager.removeUpdates(locListener);
			}
			// Sorting only takes effect in setListdata, so it waits until coordinates are known.
			order = true;
			initData();
			break;

		default:
			break;
		}
		
	}
	// 我的位置
	private void getMyLocation()
	{
		// The 5 must match the location case in UIHandler. Updates come at most every 60 000 ms
		// and after at least 10 m of movement. A request still waiting for its fix is replaced, not
		// left running.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(locListener);
		}
		locListener = new AutonaviLoactionListener(uiMessenger, 5);
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		mAMapLocManager.requestLocationUpdates("lbs",
				60 * 1000, 10, locListener);
	}
	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 5:// 定位结果
					AMapLocation loc = (AMapLocation) msg.obj;
					geoLat = loc.getLatitude();
					geoLong = loc.getLongitude();
					// Updates keep running after a fix, so each later fix recomputes the distances
					// and rebinds.
					setListdata(geoLat,geoLong);
					break;
				case 22222:// 定位失败
					String error = (String) msg.obj;
					mAMapLocManager.removeUpdates(locListener);
					Toast.makeText(OtherStoreActivity.this, error,
							Toast.LENGTH_SHORT).show();
					break;

				default:
					super.handleMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each shopAddrPoint is read as "lat,lng", so "30.5,114.3" gives lat2 30.5 and lng2 114.3, and
	 * StringUtils.distanceOfTwoPoints gives the distance. Stores without a point get 0, so the
	 * ascending sort puts them first.
	 */
	private void setListdata(double lat1,double lng1){
		for (int i = 0; i < mInfos.size(); i++) {
			OtherStoreInfo info = mInfos.get(i);
			if (info.getShopAddrPoint() != null) {
				double lat2 = Double.parseDouble(mInfos.get(i).getShopAddrPoint().split(",")[0]);
				double lng2 = Double.parseDouble(mInfos.get(i).getShopAddrPoint().split(",")[1]);
				double distance = StringUtils.distanceOfTwoPoints(lat1, lng1, lat2, lng2);
				info.setDistance(distance);
			}else{
				info.setDistance(0);
			}
			

		}
		if (order) {
			orderByList();
		}
		bindData();
	}
	
	/**
	 * Dismisses progress and binds a new adapter over mInfos. The list height is the display
	 * height minus the title, car-bar and tab-bar heights minus 50, for example 1920-144-96-120-50
	 * = 1510 px. Views not yet laid out report a height of 0.
	 */
	private void bindData(){
		dismissProgress();
		adapter = new OtherStoreAdapter(this, mInfos,flagW);
		act_storeselect_listview.setAdapter(adapter);
		ViewGroup.LayoutParams params = act_storeselect_listview.getLayoutParams(); 
		params.height = getWindowManager().getDefaultDisplay().getHeight()-at_storeselect_title.getHeight()-store_carinfo_ll.getHeight()- storeselect_StoreTableView.getHeight()-50;
		act_storeselect_listview.setLayoutParams(params); 
		// Set again on each rebind because a new adapter replaces the old one.
		adapter.setOnBtnMoreClickListener(this);
	}
	/**
	 * 距离列表排序
	 */
	private void orderByList() {
		// Returns -1 when o1 is nearer, so the list runs nearest first: 3.2, 0, 1.5 becomes 0,
		// 1.5, 3.2.
		Collections.sort(mInfos, new Comparator<OtherStoreInfo>() {
			
			@Override
			public int compare(OtherStoreInfo o1, OtherStoreInfo o2) {
				double distance1 = o1.getDistance();
				double distance2 = o2.getDistance();
				if (distance2 > distance1) {
					return -1;
				} else if (distance2 == distance1) {
					return 0;
				} else {
					return 1;
				}
			}
		});
		

	}
	/**
	 * Row position of the latest "more" click. bindMoreService reads it to know which row to
	 * update.
	 */
	private int showmore;
	@Override
	public void OnBtnMoreClick(String shopId,int position,String classesId,String page) {
		showmore = position;
		// page here is the adapter's string, separate from this activity's page field.
		mPresenter.loadMoreService(shopId,classesId,cityId,page);
	}
	@Override
	public void bindMoreService(List<OtherStoreInfo> mInfos) {
		// Only the first returned item is passed on. An empty reply passes null to the adapter and
		// shows a toast.
		if ( mInfos.size()>0) {
			OtherStoreInfo info = mInfos.get(0);
			adapter.updateView(showmore, act_storeselect_listview,info);
		}else {
			adapter.updateView(showmore, act_storeselect_listview,null);
			showToast("无更多服务！");
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_storeselect_loadmore_btn:
			// mInfos is not reset here, so bindStoreInfos appends the next page.
			page ++;
			mPresenter.loadStoreInfos(cityId,page+"",area,flagW+"");
			break;

		default:
			break;
		}
		
	}

	
	@Override
    public void onResume() {
         super.onResume();
         // Analytics session start, paired with onPause.
         MobclickAgent.onResume(this);
   }
   @Override
   public void onPause() {
         super.onPause();
         MobclickAgent.onPause(this);
  }
}
