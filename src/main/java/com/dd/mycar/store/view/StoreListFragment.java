/*
 * Lists service outlets for the current city, filtered by an optional brand and district, and
 * loads further pages when the user pulls up from the end. Presenter replies arrive through
 * bindStoreList, bindManufacturers and bindAreaInfos. Becoming visible, a filter choice or the
 * distance tab resets mInfos and page before loading, while a pull appends the next page. Once
 * coordinates are known, stored or from a fix posted to UIHandler, setListdata fills in distances,
 * sorts when the distance tab is active, and rebinds. Hiding the fragment stops location updates
 * and, if a request had been made, clears the coordinates.
 */
package com.dd.mycar.store.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.dd.mycar.R;
import com.dd.mycar.act.StoresDetailActivity;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.personal.entity.ManufacturerInfo;
import com.dd.mycar.store.adapter.StoreListAdapter;
import com.dd.mycar.store.entity.AreaInfo;
import com.dd.mycar.store.entity.StoreListInfo;
import com.dd.mycar.store.presenter.StoreListPresenter;
import com.dd.mycar.store.presenter.StoreListPresenterImpl;
import com.dd.mycar.util.AutonaviLoactionListener;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.StringUtils;
import com.dd.mycar.view.AppTitle;
import com.dd.mycar.view.SelectCityDialog;
import com.dd.mycar.view.StoreTableView;
import com.dd.pulltoref.lib.ILoadingLayout;
import com.dd.pulltoref.lib.PullToRefreshBase;
import com.dd.pulltoref.lib.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@ContentView(R.layout.act_storelist_layout)
public class StoreListFragment extends Fragment implements StoreListView,
		StoreTableView.TableViewSelectListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Built in init with the host activity and attached to this fragment. It is detached in
	 * onDetach.
	 */
	private StoreListPresenter mPresenter;
	private StoreTableView ac_storelist_tableview;
	private PullToRefreshListView storelist_listview;
	private AppTitle at_storelist_title;
	private StoreListAdapter mAdapter;

	private String cityId = CommonData.CITY_ID;
	/**
	 * Zero-based page, sent as a string. Each pull raises it, and it is stepped back when a later
	 * page comes back empty.
	 */
	private int page = 0;
	/**
	 * Brand id from the brand dialog, null until one is chosen. It is sent with the district on
	 * every load.
	 */
	private String brand;
	private String area;
	/**
	 * Pages are appended here. Each filter path replaces it before loading page 0, because
	 * initData itself never resets it.
	 */
	private List<StoreListInfo> mInfos =  new ArrayList<StoreListInfo>();
	private boolean order = false;
	
	/**
	 * Stays null until a fix arrives. It is cleared when the fragment is hidden, so the next
	 * showing asks for a fresh fix.
	 */
	private Double geoLat;
	private Double geoLong;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.act_storelist_layout, null);
		// init runs here because the views exist only after inflation.
		init(view);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Stops updates before detaching the presenter, since the listener posts to this
		// fragment's handler.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(locListener);
		}
		mPresenter.detachView();
	}
	
	/**
	 * 初始化View
	 */
	private void init(View view) {
		// Created first because getMyLocation hands this messenger to the listener. The handler
		// binds to the main thread's looper.
		uiMessenger = new Messenger(new UIHandler());
		at_storelist_title = (AppTitle) view.findViewById(R.id.at_storelist_title);
		ac_storelist_tableview = (StoreTableView) view.findViewById(R.id.ac_storelist_tableview);
		storelist_listview = (PullToRefreshListView) view.findViewById(R.id.storelist_listview);
		
		//上下拉刷新
		storelist_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 设置模式
		storelist_listview.setOnRefreshListener(this);
		//条目点击
		storelist_listview.setOnItemClickListener(this);
		
		at_storelist_title.setTitle("服务网点");
		at_storelist_title.setBackGone();
		ac_storelist_tableview.setTabText("品牌", "区域", "距离");
		ac_storelist_tableview.setOnTableViewSelectListener(this);

		mPresenter = new StoreListPresenterImpl(getActivity());
		mPresenter.attachView(this);
		initRefreshView();
	}
	/**
	 * 初始化上下拉刷新控件
	 */
	private void initRefreshView(){
		// Header labels (true,false) and footer labels (false,true) are set separately.
		ILoadingLayout startLabels = storelist_listview.getLoadingLayoutProxy(true,false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = storelist_listview.getLoadingLayoutProxy(false,true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Showing always restarts at page 0 with an empty list.
		if (isVisibleToUser) {
			page =0;
			mInfos = new ArrayList<StoreListInfo>();
			initData();
		}else{
			if (mAMapLocManager != null) {
				// Coordinates are cleared only when a manager exists; without one, no fix can have
				// set them.
				geoLat = null;
				geoLong = null;
				mAMapLocManager.removeUpdates(locListener);
			}
		}
	}
	/**
	 * Sends the current brand, city, district and page. Callers reset mInfos and page themselves
	 * when they want a fresh list.
	 */
	private void initData() {
		mPresenter.loadStoreList(brand,cityId,area,page+"");
	}

	@Override
	public void showProgress() {
		ProgressView.getInstance().dialogShow(getActivity());
	}

	@Override
	public void dismissProgress() {
		ProgressView.getInstance().dialogDismiss();
	}	
	
	@Override
	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void bindStoreList(List<StoreListInfo> storeInfos) {
		// Ends the pull animation before either branch, so the footer stops spinning after any
		// reply.
		storelist_listview.onRefreshComplete();
		// A null or empty reply on page 0 binds mInfos to clear old rows and dismiss progress. On
		// a later page it steps page back: if a pull for page 3 returns nothing, page becomes 2
		// and the next pull asks for 3 again.
		if (storeInfos == null|| storeInfos.size()==0) {//无更多数据
			showToast("无更多数据！");
			if (page == 0) {
				bindData();
			}
			
			if (page > 0) {
				page--;
			}
			
		} else {
			mInfos.addAll(storeInfos);
			// A coordinate of exactly 0 counts as unknown. The rows are shown unsorted, a fix is
			// requested, and setListdata runs again when it arrives.
			if (geoLong!=null&&geoLong!=0&&geoLat!=null&&geoLat!=0) {//如果有经纬度变量直接更新列表
				setListdata(geoLat, geoLong);
			}else{//没有经纬度获得经纬度
				
				bindData();
				getMyLocation();
			}
		}
	}
	
	@Override
	public void onTableViewSelect(int position) {
		// Each tab stops pending location updates. Tab 0 asks for brands (answered in
		// bindManufacturers), tab 1 asks for districts (answered in bindAreaInfos), and tab 2
		// restarts with sorting on, keeping brand and district.
		switch (position) {
		case 0:
			if (mAMapLocManager != null) {
				mAMapLocManager.removeUpdates(locListener);
			}
			order = false;
			mPresenter.loadManufacturers();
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
			mInfos = new ArrayList<StoreListInfo>();
			// Sorting is applied in setListdata, once coordinates are known.
			order = true;
			page =0;
			initData();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void bindAreaInfos(List<AreaInfo> areaInfos) {
		SelectCityDialog dialog = new SelectCityDialog(getActivity());
		dialog.show();
		dialog.setAreaData("区域选择", areaInfos);
		// Choosing a district restarts at page 0 and keeps the current brand.
		dialog.setOnSelectListener(new SelectCityDialog.DialogOnSelectListener() {
			@Override
			public void sureSelected(String districtId) {
				area = districtId;
				mInfos = new ArrayList<StoreListInfo>();
				page = 0;
				initData();
			}
		});
	}
	
	@Override
	public void bindManufacturers(List<ManufacturerInfo> manufacturerInfos) {
		SelectCityDialog dialog = new SelectCityDialog(getActivity());
		dialog.show();
		dialog.setBrandData(getActivity(),"选择品牌", manufacturerInfos);
		// Choosing a brand restarts at page 0 and keeps the current district.
		dialog.setOnSelectListener(new SelectCityDialog.DialogOnSelectListener() {
			@Override
			public void sureSelected(String  brandId) {
				brand = brandId;
				mInfos = new ArrayList<StoreListInfo>();
				page = 0;
				initData();
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String shopId = null;
		if (mInfos != null) {
			// List positions run one ahead of mInfos indices, so position 1 opens mInfos[0]. The
			// shop id goes to the detail screen under "shopId".
			shopId = mInfos.get(position-1).getShopId();
		}
	
		Intent intent = new Intent(getActivity(), StoresDetailActivity.class); 
		intent.putExtra("shopId", shopId);
		startActivity(intent);
	}
	
	// 我的位置
	public AutonaviLoactionListener locListener;
	/**
	 * What code for a location fix. It is used both when building the listener and in UIHandler,
	 * which keeps the two in step.
	 */
	public static final int MY_LOCATION = 5;
	public LocationManagerProxy mAMapLocManager = null;
	public Messenger uiMessenger;
	private void getMyLocation()
	{
		Log.e("123", "获取定位、。、");
		// A request still waiting for its fix is replaced, not left running.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(locListener);
		}
		locListener = new AutonaviLoactionListener(uiMessenger, MY_LOCATION);
		mAMapLocManager = LocationManagerProxy.getInstance(getActivity());
		mAMapLocManager.requestLocationUpdates("lbs",
				60 * 1000, 10, locListener);
	}
	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MY_LOCATION:
					AMapLocation loc = (AMapLocation) msg.obj;
					geoLat = loc.getLatitude();
					geoLong = loc.getLongitude();
					// Updates keep running, so each later fix re-sorts and rebinds the list.
					setListdata(geoLat,geoLong);
					Log.e("123", "geoLat"+geoLat+"geoLong"+geoLong);
					break;
				case 22222:// 定位失败
					Log.e("123", "定位超时");
					String error = (String) msg.obj;
					mAMapLocManager.removeUpdates(locListener);
					Toast.makeText(getActivity(), error,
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
	 * Each addrpoint is read as "lat,lng", so "30.5,114.3" gives lat2 30.5 and lng2 114.3. Stores
	 * without a point get distance 0 and sort first.
	 */
	private void setListdata(double lat1,double lng1){
		for (int i = 0; i < mInfos.size(); i++) {
			StoreListInfo info = mInfos.get(i);
			if (info.getAddrpoint() != null) {
				double lat2 = Double.parseDouble(mInfos.get(i).getAddrpoint().split(",")[0]);
				double lng2 = Double.parseDouble(mInfos.get(i).getAddrpoint().split(",")[1]);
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
	 * Rebinds a new adapter over mInfos after dismissing progress. The height is the display
	 * height minus the title and tab-bar heights minus 100, for example 1920-144-120-100 = 1556
	 * px.
	 */
	private void bindData(){
		dismissProgress();
		mAdapter = new StoreListAdapter(getActivity(), mInfos);
		storelist_listview.setAdapter(mAdapter);
 
		ViewGroup.LayoutParams params = storelist_listview.getLayoutParams(); 
		params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight()-at_storelist_title.getHeight()-ac_storelist_tableview.getHeight()-100;
		storelist_listview.setLayoutParams(params); 
	}
	/**
	 * 距离列表排序
	 */
	private void orderByList() {
		// Returns 1 when o1 is farther, giving nearest first: 3.2, 0, 1.5 becomes 0, 1.5, 3.2.
		Collections.sort(mInfos, new Comparator<StoreListInfo>() {
			
			@Override
			public int compare(StoreListInfo o1, StoreListInfo o2) {
				double distance1 = o1.getDistance();
				double distance2 = o2.getDistance();
				if (distance2 < distance1) {
					return 1;
				} else if (distance2 == distance1) {
					return 0;
				} else {
					return -1;
				}
			}
		});

	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is raised before loading, and bindStoreList steps it back if the page is empty.
		page++;
		initData();
		// The footer then shows the date and time of this pull.
		String label = DateUtils.formatDateTime(getActivity()
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_SHOW_TIME);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
	}
	
	@Override
    public void onResume() {
         super.onResume();
         // Analytics page start, paired with the end call in onPause.
         MobclickAgent.onPageStart("MainScreen");
   }
   @Override
   public void onPause() {
     super.onPause();
     MobclickAgent.onPageEnd("MainScreen");
   }
	

}
