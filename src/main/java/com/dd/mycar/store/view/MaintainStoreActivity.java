/*
 * Lets the user pick a 4S store for a booking. Stores arrive page by page from the presenter, are
 * added to infos, and are shown through a freshly built adapter. A result that arrives before a
 * position is known starts a location request. The fix comes back through UIHandler, which
 * computes each store's distance and, if distance ordering was chosen, sorts the list before
 * showing it again. The top tab bar resets the list, opens an area dialog or switches to distance
 * order. Tapping a store passes the booking extras and the chosen store on to the order detail
 * screen.
 */
package com.dd.mycar.store.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.act.OrderDetailActivity;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.store.adapter.MaintainStoreAdapter;
import com.dd.mycar.store.entity.AreaInfo;
import com.dd.mycar.store.entity.MaintainStoreInfo;
import com.dd.mycar.store.entity.StoreSelectParamInfo;
import com.dd.mycar.store.presenter.MaintainStorePresenter;
import com.dd.mycar.store.presenter.MaintainStorePresenterImpl;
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

public class MaintainStoreActivity extends BaseActivity implements MaintainStoreView,
        StoreTableView.TableViewSelectListener, AdapterView.OnItemClickListener, View.OnClickListener {
    // 加载更多
    private Button act_storeselect_loadmore_btn;
    // 4s店选择
    private ListView act_storeselect_listview;
    // 顶部4s店选择
    private StoreTableView storeselect_StoreTableView;
    // 4s店选择
    private AppTitle at_storeselect_title;
    // 查看更多
    private RelativeLayout act_storeselect_loadmore_rl;
    /**
     * District id picked in the area dialog; it is null until one is picked and is sent with every
     * store request.
     */
    private String area;
    // 获取经纬度
    private Double geoLat;
    /**
     * geoLat and geoLong stay null until the first fix; once set, later result pages get distances
     * at once without a new location request.
     */
    private Double geoLong;
    /**
     * time is only passed on to the detail screen; store requests send timeId as their time.
     */
    private String time;
    private String date;
    // 4s店列表
    private List<MaintainStoreInfo> infos = new ArrayList<MaintainStoreInfo>();
    // 获取分页
    private int page = 0;
    // 接收上个界面传进来的参数
    private String partId;
    private String comboId;
    private String timeId;
    /**
     * Read from CommonData.CITY_ID when the activity is built and used only for the area request;
     * store requests read CommonData.CITY_ID afresh each time.
     */
    private String cid = CommonData.CITY_ID;
    // 判断是否点击按距离排序
    private boolean order = false;
    // 需要传到详情页的参数
    private String jyName;
    private String jyContent;
    private MaintainStorePresenter mPresenter;
    /**
     * Replaced on each location request and kept so removeUpdates can stop whichever listener is
     * currently registered.
     */
    public AutonaviLoactionListener locListener;
    public LocationManagerProxy mAMapLocManager = null;
    /**
     * Given to the location listener; messages sent to it reach UIHandler on the main thread.
     */
    public Messenger uiMessenger;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_storeselect_layout);
        // All booking extras are read before init, because init starts the first store request and
        // its parameters include them.
        Intent intent_data = getIntent();
        comboId = intent_data.getStringExtra("comboId");
        partId = intent_data.getStringExtra("partId");
        timeId = intent_data.getStringExtra("timeId");
        time = intent_data.getStringExtra("time");
        date = intent_data.getStringExtra("date");


        // name and content are only forwarded to the detail screen when a store is tapped.
        jyName = getIntent().getStringExtra("name");
        jyContent = getIntent().getStringExtra("content");
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping updates prevents new fixes, and detaching makes the presenter drop any store
        // result that arrives later.
        if (mAMapLocManager != null) {
            mAMapLocManager.removeUpdates(locListener);
        }
        mPresenter.detachView();
    }

    private void init() {
        // The Messenger must exist before any location request, because getMyLocation hands it to
        // the listener.
        uiMessenger = new Messenger(new UIHandler());
        at_storeselect_title = (AppTitle) findViewById(R.id.at_storeselect_title);
        act_storeselect_listview = (ListView) findViewById(R.id.act_storeselect_listview);
        act_storeselect_listview.setOnItemClickListener(this);
        storeselect_StoreTableView = (StoreTableView) findViewById(R.id.storeselect_StoreTableView);
        storeselect_StoreTableView.setOnTableViewSelectListener(this);

        act_storeselect_loadmore_rl = (RelativeLayout) findViewById(R.id.act_storeselect_loadmore_rl);
        act_storeselect_loadmore_btn = (Button) findViewById(R.id.act_storeselect_loadmore_btn);
        act_storeselect_loadmore_btn.setOnClickListener(this);

        // The presenter must be attached before initData, since loadStoreInfos calls the view's
        // showProgress straight away.
        mPresenter = new MaintainStorePresenterImpl(this);
        mPresenter.attachView(this);

        at_storeselect_title.setTitle("4S店选择");
        initData();


    }

    // 初始化
    private void initData() {
        // This is a full reload: page and infos are reset so the results replace the list instead
        // of being appended. The load-more branch in onClick builds the same parameters, so a
        // change here must be made there too.
        page = 0;
        infos = new ArrayList<MaintainStoreInfo>();
        StoreSelectParamInfo params = new StoreSelectParamInfo();
        params.setClassId("1");//1 保养
        params.setArea(area);
        params.setPage("0");
        params.setStylesId(CommonData.style_id);
        params.setPartId(partId);
        params.setDate(date);
        params.setTime(timeId);
        params.setComboId(comboId);
        params.setCityId(CommonData.CITY_ID);
        mPresenter.loadStoreInfos(params);

    }

    @Override
    public void bindStoreInfos(List<MaintainStoreInfo> storeInfos) {
        // 如果点击加载更多，返回的数据为空
        if (storeInfos.size() == 0 && infos.size() != 0) {
            showToast("无更多订单");
            act_storeselect_loadmore_rl.setVisibility(View.GONE);
            if (page == 0) {
                bindData();
            }
            // This undoes the increment made by the load-more tap, so the next tap asks for the
            // same page again; for example, page 1 returning nothing sets page back to 0.
            if (page > 0) {
                page--;
            }

        } else {
            // 如果不足五条数据，说明数据已经请求完毕
            if (storeInfos.size() >= 5) {
                act_storeselect_loadmore_rl.setVisibility(View.VISIBLE);
            } else {
                act_storeselect_loadmore_rl.setVisibility(View.GONE);
            }
            // Results are appended: if page 0 brings 5 stores and page 1 brings 3, infos holds 8
            // and the load-more row is hidden.
            infos.addAll(storeInfos);
            // Null is tested before 0.0 because comparing a null Double with 0.0 would unbox it
            // and throw. Without a position, the list is shown first without distances, and the
            // later fix runs setListdata over the whole list.
            if (geoLong == null || geoLong == 0.0 || geoLat == null || geoLat == 0.0) {
                bindData();
                // 获取我的位置坐标
                getMyLocation();
            } else {
                setListdata(geoLat, geoLong);
            }
        }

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
    // 点击顶部
    public void onTableViewSelect(int position) {
        // Each of the three tabs first stops a pending location request, so no further fix from
        // the earlier request redraws the list over the new one.
        switch (position) {
            case 0:
                // 默认列表
                if (mAMapLocManager != null) {
                    mAMapLocManager.removeUpdates(locListener);
                }
                order = false;
                initData();
                break;
            case 1:
                // 按区域筛选
                if (mAMapLocManager != null) {
                    mAMapLocManager.removeUpdates(locListener);
                }
                order = false;

                // This only loads the areas; the list is reloaded once an area is picked in the
                // dialog that bindAreaInfos opens.
                mPresenter.loadAreaInfos(cid);


                break;
            case 2:
                // 按距离排序
                if (mAMapLocManager != null) {
                    mAMapLocManager.removeUpdates(locListener);
                }
                // order is read in setListdata, so sorting happens only once distances exist:
                // straight away if a fix is already known, otherwise when the next fix arrives.
                order = true;
                initData();


                break;
            default:
                break;
        }

    }

    @Override
    public void bindAreaInfos(List<AreaInfo> areaInfos) {
        // 选择区域地址
        SelectCityDialog selectAreaDialog = new SelectCityDialog(this);
        selectAreaDialog.show();
        selectAreaDialog.setAreaData("区域选择", areaInfos);
        selectAreaDialog.setOnSelectListener(new SelectCityDialog.DialogOnSelectListener() {

            @Override
            public void sureSelected(String districtId) {
                // The chosen district stays in force for this reload and for later ones, including
                // the default tab, until another district is picked.
                area = districtId;
                initData();
            }
        });

    }


    /**
     * 获取我的位置坐标
     */
    private void getMyLocation() {
        // 获取经纬度实体类; a request still waiting for its fix is replaced, not left running.
        if (mAMapLocManager != null) {
            mAMapLocManager.removeUpdates(locListener);
        }
        // 5 is the what value that UIHandler treats as a location fix, so the two must stay equal.
        locListener = new AutonaviLoactionListener(uiMessenger, 5);
        mAMapLocManager = LocationManagerProxy.getInstance(this);
        // The fix branch of UIHandler does not remove this request, so any further fix it delivers
        // recomputes distances and rebinds the list.
        mAMapLocManager.requestLocationUpdates("lbs", 60000, 10,
                locListener);

    }

    /**
     * 设置listview（并算出距离）
     */
    @SuppressWarnings("deprecation")
    private void setListdata(double lat1, double lng1) {
        // addrPoint is read as "latitude,longitude": for "30.5,114.3", lat2 is 30.5 and lng2 is
        // 114.3. Each call recomputes the whole list, so pages appended earlier get distances too.
        for (int i = 0; i < infos.size(); i++) {
            // 判断有无经纬度
            MaintainStoreInfo item = infos.get(i);
            if (item.getAddrPoint() != null) {
                double lat2 = Double.parseDouble(infos.get(i).getAddrPoint()
                        .split(",")[0]);
                double lng2 = Double.parseDouble(infos.get(i).getAddrPoint()
                        .split(",")[1]);
                // 根据两个经纬度算距离
                item.setDistance(StringUtils.distanceOfTwoPoints(lat1, lng1, lat2,
                        lng2));
            } else {
                item.setDistance(0);
            }

        }
        // 判断是否点击按距离排序
        if (order) {
            orderByList();
        }
        // The list is rebuilt even when it is not sorted, so the newly set distances are shown.
        bindData();
    }

    // 绑定数据
    private void bindData() {
        // A new adapter is built from infos on every call, so any change to infos appears only
        // after the next bindData.
        MaintainStoreAdapter adapter = new MaintainStoreAdapter(this, infos);
        act_storeselect_listview.setAdapter(adapter);
        ViewGroup.LayoutParams params_o = act_storeselect_listview
                .getLayoutParams();
        // The list height is the display height minus the title bar, the tab bar and 50 pixels;
        // for example, 1920 - 120 - 50 - 100 gives 1650.
        params_o.height = getWindowManager().getDefaultDisplay().getHeight()
                - at_storeselect_title.getHeight() - 50
                - storeselect_StoreTableView.getHeight();
        act_storeselect_listview.setLayoutParams(params_o);

    }

    // 根据distance排序
    private void orderByList() {
        // 通过匿名内部类来比较大小
        Collections.sort(infos, new Comparator<MaintainStoreInfo>() {
            // The comparator returns -1, 0 or 1, so a distance of 1.2 sorts before 3.5.
            // Collections.sort is stable, so stores with equal distances keep their loaded order.
            @Override
            public int compare(MaintainStoreInfo o1, MaintainStoreInfo o2) {

                // The nearest sorts first; stores with no point (distance 0) come first too.
                double distance1 = o1.getDistance();
                double distance2 = o2.getDistance();

                // 升序排列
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
     * Created in init on the main thread, so its messages are handled there and may update views
     * directly.
     */
    @SuppressLint("HandlerLeak")
    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // A malformed message, such as an obj of an unexpected type, is caught here and only
            // printed instead of ending the screen.
            try {
                switch (msg.what) {
                    case 5:
                        // 定位成功
                        AMapLocation amapLocation = (AMapLocation) msg.obj;
                        // The fix is kept so that later result pages and reloads compute distances
                        // without a new request.
                        geoLat = amapLocation.getLatitude();
                        geoLong = amapLocation.getLongitude();
                        setListdata(geoLat, geoLong);
                        break;
                    // This other what value stops location updates and shows its obj as a short
                    // message.
                    case 22222:
                        if (mAMapLocManager != null) {
                            mAMapLocManager
                                    .removeUpdates(locListener);
                        }
                        Toast.makeText(MaintainStoreActivity.this, (String) msg.obj,
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // 点击listview
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The booking extras received in onCreate are passed on unchanged, with flag 0.
        Intent intent_detail = new Intent(this, OrderDetailActivity.class);
        intent_detail.putExtra("flag", 0);
        intent_detail.putExtra("partId", partId);
        intent_detail.putExtra("comboId", comboId);
        intent_detail.putExtra("timeId", timeId);
        intent_detail.putExtra("time", time);
        intent_detail.putExtra("date", date);
        intent_detail.putExtra("name", jyName);
        intent_detail.putExtra("content", jyContent);
        // position is used as an index into infos, so the list must be shown in infos' order. The
        // chosen store is passed through the shared static CommonData.sInfo rather than the
        // Intent.
        CommonData.sInfo = infos.get(position);
        startActivity(intent_detail);
        // Finishing removes this screen from the back stack, so leaving the detail screen does not
        // return here.
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 加载更多
            case R.id.act_storeselect_loadmore_btn:
                // page is incremented before the request; bindStoreInfos decrements it again if
                // that page comes back empty.
                page++;
                StoreSelectParamInfo params = new StoreSelectParamInfo();
                params.setClassId("1");//1 保养
                params.setArea(area);
                params.setPage(page + "");
                params.setStylesId(CommonData.style_id);
                params.setPartId(partId);
                params.setDate(date);
                params.setTime(timeId);
                params.setComboId(comboId);
                params.setCityId(CommonData.CITY_ID);
                mPresenter.loadStoreInfos(params);
                break;
        }
    }


    // 统计信息
    @Override
    public void onResume() {
        super.onResume();
        // Analytics session reporting; each onResume call here is paired with the onPause call
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
