/*
 * Shows the maintenance plan for the current car at the mileage passed in the "mile" extra, and
 * lets the user pick which class-"1" part (the oil, per the field comments) the plan uses. On
 * creation it fills the car header from CommonData.carInfo and requests the plan. The shared
 * callBack sends the reply to dealData or dealPrice according to getFlag. dealData splits the
 * parts into a replace list, a good-condition list and list_jy, which has the default part first.
 * Choosing another list_jy entry in JYSelectDialog fetches that part's price, and the go button
 * hands the plan to UnKeepTimeActivity.
 */
package com.dd.mycar.unkeep.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.unkeep.bean.PartInfo;
import com.dd.mycar.unkeep.bean.PartPrice;
import com.dd.mycar.unkeep.bean.RecommendCombo;
import com.dd.mycar.unkeep.util.JYSelectDialog;
import com.dd.mycar.unkeep.util.PartItemAdapter;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.ToastCommon;
import com.dd.mycar.view.AppTitle;
import com.dd.mycar.view.MyGridView;
import com.dd.mycar.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*********************************************************************
 * 
 * 说明: “智能保养方案”界面
 *
 ******************************************************************* 
 */
public class UnKeepActivity extends BaseActivity implements View.OnClickListener,JYSelectDialog.JYSelectedSureListener{

	private AppTitle appTitle;
	private TextView tv_select; //方案选择
	private ImageView v_car_icon; //车型图标
	private TextView tv_brand; //车型品牌
	private TextView tv_series; //车型系列
	private TextView tv_type; //车型款式
	
	private TextView tv_need_keep; //需要保养
	private MyListView lv_need; //需要项列表
	private RelativeLayout rel_unneed; //不需要保养项
	private TextView tv_unneed_keep; //不需要项
	private MyGridView gView_unneed; //不需要保养项列表
	private View v_arrow; //箭头，展开和折叠
	
	private TextView tv_price; //价格
	private TextView tv_4s_price; //4S价格
	private Button btn_go; //查看保养时间节点
	
	private LinearLayout lin_jy; //机油相关
	private TextView tv_jy_name; //机油名字
	private TextView tv_jy_dis; //机油描述
	
	private HttpCommon hCommon;
	private ProgressView proView;
	private Gson gson;
	
	private PartItemAdapter pAdapter_change; //需要保养项
	private PartItemAdapter pAdapter_check; //不需要保养项
	
	/***
	 * 保养里程
	 */
	String mile;
	
	/**
	 * Filled by dealData from the plan reply, then sent with every price request and passed to
	 * UnKeepTimeActivity; it stays empty until a plan arrives.
	 */
	private String comboId = "";
	
	/**
	 * Starts as the plan's default part and is replaced when the user confirms another entry in
	 * the dialog; dealData compares part ids against it to put the default first in list_jy.
	 */
	private String defaultPartId = "";
	
	private String oldPrice = "";
	/**
	 * An empty newPrice means no plan or price has loaded yet, and onClick uses that to block both
	 * navigation targets.
	 */
	private String newPrice = "";
	
	/***
	 * 是否有机油保养
	 */
	boolean selectIsShow = false;
	
	/***
	 * 需要保养list
	 */
	private List<PartInfo> list_change = new ArrayList<PartInfo>();
	/***
	 * 不需要保养list
	 */
	private List<PartInfo> list_check = new ArrayList<PartInfo>();
	/***
	 * 机油list
	 */
	private List<PartInfo> list_jy = new ArrayList<PartInfo>();
	
	/**
	 * 获取数据结果来源
	 * 0，套餐
	 * 1，机油获取价格
	 * */
	int getFlag = 0;
	
	/***
	 * 选择的机油位置
	 */
	int positionJY = 0;
	
	/***
	 * 图片显示
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.store_normal)
			.showImageOnFail(R.drawable.store_normal)
    		.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false)
			.build();
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_unkeep_plan);
		// If the extra is missing, StringBuilder.append writes the text "null" into the miles
		// query parameter.
		mile = getIntent().getStringExtra("mile");
		initView();
	}
	
	/***
	 * 初始化控件
	 */
	private void initView(){
		proView = ProgressView.getInstance();
		hCommon = HttpCommon.getInstance();
		gson = new Gson();
		
		appTitle = (AppTitle)findViewById(R.id.at_aup_title);
		appTitle.setTitle("智能保养方案");;
		tv_select = (TextView)findViewById(R.id.tv_aup_select);
		tv_select.setOnClickListener(this);
		
		v_car_icon = (ImageView)findViewById(R.id.v_ici_car_icon);
		tv_brand = (TextView)findViewById(R.id.tv_ici_brand);
		tv_series = (TextView)findViewById(R.id.tv_ici_series);
		tv_type = (TextView)findViewById(R.id.tv_ici_type);
		
		tv_need_keep = (TextView)findViewById(R.id.tv_aup_need_keep);
		lv_need = (MyListView)findViewById(R.id.mlv_aup_need);
		rel_unneed = (RelativeLayout)findViewById(R.id.rel_aup_unneed);
		tv_unneed_keep = (TextView)findViewById(R.id.tv_aup_unneed_keep);
		gView_unneed = (MyGridView)findViewById(R.id.gv_aup_unneed);
		v_arrow = findViewById(R.id.v_aup_unneed_arrow);
		rel_unneed.setOnClickListener(this);
		
		tv_price = (TextView)findViewById(R.id.tv_aup_price);
		tv_4s_price = (TextView)findViewById(R.id.tv_aup_4s_price);
		// Draws the 4S price struck through, so it reads as the reference price next to tv_price.
		tv_4s_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		btn_go = (Button)findViewById(R.id.btn_aup_go);
		btn_go.setOnClickListener(this);
		
		lin_jy = (LinearLayout)findViewById(R.id.lin_aup_jy);
		tv_jy_name = (TextView)findViewById(R.id.tv_ipk_name);
		tv_jy_dis = (TextView)findViewById(R.id.tv_ipk_content);
		lin_jy.setOnClickListener(this);
		
		tv_brand.setText(CommonData.carInfo.getBrandName());
		tv_series.setText(CommonData.carInfo.getSeriesName());
		tv_type.setText(CommonData.carInfo.getStylesName());
		// If the image path is empty or the load fails, the store_normal drawable is shown;
		// bitmaps are decoded as RGB_565 and not kept in the memory cache.
		imageLoader.displayImage("http://api.carcare.example/"+CommonData.carInfo.getImage(),
				v_car_icon, options);
		// This runs after every view is bound, because dealData writes straight into these views.
		getData();
	}
	
	/***
	 * 获取数据
	 */
	private void getData(){
		// The shared callback routes every response by the current getFlag, so it must be set
		// before the request goes out; 0 sends the reply to dealData.
		getFlag = 0;
		// The dialog is closed in the finally block of dealData or dealPrice, or in onFailure.
		proView.dialogShow(UnKeepActivity.this);
		StringBuilder parM = new StringBuilder();
		parM.append("http://api.carcare.example/api/goods/searchBymileandstylesid.do?");
		parM.append("stylesId=").append(CommonData.style_id);
		parM.append("&miles=").append(mile);
		parM.append("&cityId=").append(CommonData.CITY_ID);
		hCommon.getDataGet(CommonData.getParm(parM.toString()), callBack);
	}
	
	/***
	 * 获取机油价格
	 */
	private void getPriceData(String partId){
		// Routes the reply to dealPrice instead of dealData.
		getFlag = 1;
		proView.dialogShow(UnKeepActivity.this);
		StringBuilder parM = new StringBuilder();
		parM.append("http://api.carcare.example/api/goods/searchToMyCarPrice.do?");
		parM.append("stylesId=").append(CommonData.style_id);
		parM.append("&partId=").append(partId);
		parM.append("&classId=1&miles=").append(mile);
		parM.append("&cityId=").append(CommonData.CITY_ID);
		// Keeps the price tied to the plan loaded by dealData.
		parM.append("&comboId=").append(comboId);
		hCommon.getDataGet(CommonData.getParm(parM.toString()), callBack);
	}
	
	/***
	 * 接口回调
	 */
	RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// A single callback serves both requests, so the reply is routed by whichever getFlag
			// value the most recent request set.
			if(getFlag == 0){
				dealData(responseInfo.result);
			}else{
				dealPrice(responseInfo.result);
			}
		}
		@Override
		public void onFailure(HttpException error, String msg) {
			// Neither deal method runs on failure, so the dialog has to be closed here.
			proView.dialogDismiss();
			ToastCommon.showToast(UnKeepActivity.this, "请求失败！");
		}
	};

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_aup_select:
			// The combo screen opens only after a price has been received.
			if(newPrice ==null || "".equals(newPrice)){
				ToastCommon.showToast(UnKeepActivity.this, "价格数据异常，请重试！");
				return;
			}
			Intent intent_keep = new Intent(UnKeepActivity.this,UnKeepSelectActivity.class);
			startActivity(intent_keep);
			break;
		case R.id.lin_aup_jy:
			JYSelectDialog jySelectDialog = new JYSelectDialog(UnKeepActivity.this);
			jySelectDialog.show();
			// initData runs after show() and receives the current positionJY, so the dialog can
			// mark the selection the user confirmed last time.
			jySelectDialog.initData(list_jy,positionJY);
			jySelectDialog.setJYListener(this);
			break;
		case R.id.rel_aup_unneed:
			// Tapping the header toggles the good-condition grid and swaps the arrow icon to
			// match.
			if(gView_unneed.getVisibility() == View.VISIBLE){
				gView_unneed.setVisibility(View.GONE);
				v_arrow.setBackgroundResource(R.drawable.ic_close);
			}else{
				gView_unneed.setVisibility(View.VISIBLE);
				v_arrow.setBackgroundResource(R.drawable.ic_open);
			}
			break;
		case R.id.btn_aup_go:
			if(newPrice == null || "".equals(newPrice)){
				ToastCommon.showToast(UnKeepActivity.this, "价格数据异常，请重试！");
				return;
			}
			Intent intent_time = new Intent(UnKeepActivity.this,UnKeepTimeActivity.class);
			intent_time.putExtra("partId", defaultPartId);
			// The extras are the CharSequences currently shown, whether they came from the plan or
			// from a later dialog choice.
			intent_time.putExtra("jyName", tv_jy_name.getText());
			intent_time.putExtra("jyContent", tv_jy_dis.getText());
			intent_time.putExtra("comboId", comboId);
			// The replace list is shared through a static field instead of the intent, so the next
			// screen receives this same list object.
			CommonData.list_by_part = list_change;
			startActivity(intent_time);
			break;
		}
	}
	
	@Override
	public void onSureClickListener(int position, int posiP) {
		// position indexes list_jy; when the list is empty, the confirmation does nothing.
		if(list_jy.size()>0){
			positionJY = position;
			defaultPartId = list_jy.get(position).getTspart().getPartId();
			tv_jy_name.setText(list_jy.get(position).getTspart().getName());
			setJyDis(list_jy.get(position));
			// Only the price is fetched again; comboId and the part lists are left as they are.
			getPriceData(defaultPartId);
		}
	}
	
	/**
	 * 机油描述：原厂 or 非原厂 before the part's model
	 */
	private void setJyDis(PartInfo info){
		// An isOem of "1" gets the 原厂 prefix and any other value gets 非原厂. For example, model "X"
		// with isOem "1" becomes "原厂X".
		if(info.getTspart().getIsOem().equals("1")){
			tv_jy_dis.setText("原厂"+info.getTspart().getModel());
		}else{
			tv_jy_dis.setText("非原厂"+info.getTspart().getModel());
		}
	}
	
	/***
	 * 处理数据
	 * @param result
	 */
	private void dealData(String result){
		try {
			// Any exception, such as malformed JSON or a missing head, ends in the catch, which
			// only logs it.
			BaseRes<RecommendCombo> bRsp = gson.fromJson(result, 
					new TypeToken<BaseRes<RecommendCombo>>() {
			}.getType());
			// Only head code "1001" is processed; any other code shows the server's message.
			if(bRsp.getHead().getCode().equals("1001")){
				if(bRsp.getData() == null){
					return;
				}
				List<PartInfo> listInfos = bRsp.getData().getListPartInfo();
				comboId = bRsp.getData().getComboId();
				defaultPartId = bRsp.getData().getDefaultPartId();
				if(bRsp.getData().getPrice() != null){
					oldPrice = bRsp.getData().getPrice().getOldPrice();
					newPrice = bRsp.getData().getPrice().getNewPrice();
					// The prices are shown cut to whole units: "268.9" is parsed, cast to int and
					// shown as 268.
					tv_4s_price.setText(""+(int)Double.parseDouble(oldPrice));
					tv_price.setText(""+(int)Double.parseDouble(newPrice));
				}
				if(listInfos != null){
					int size = listInfos.size();
					for(int i=0;i<size;i++){
						// Class-"1" parts go to list_jy. The one matching defaultPartId is put at
						// index 0 and the rest are appended in reply order.
						if(listInfos.get(i).getTspart().getClassId().equals("1")){
							if(listInfos.get(i).getTspart().getPartId().equals(defaultPartId)){
								// If the default class-"1" part is due for 更换, its section shows
								// the name and description. Otherwise the section is hidden and
								// the part is listed with the good-condition items.
								if(listInfos.get(i).getTbmaintain().getStatus().equals("更换")){
									selectIsShow = true;
									tv_jy_name.setText(listInfos.get(i).getTbmaintain().getMname());
									setJyDis(listInfos.get(i));
								}else{
									lin_jy.setVisibility(View.GONE);
									list_check.add(listInfos.get(i));
								}
								// Putting the default at index 0 makes the initial positionJY of 0
								// point to it.
								list_jy.add(0,listInfos.get(i));
							}else{
								list_jy.add(listInfos.get(i));
							}
						}else{
							// All other parts are split by status: 更换 goes to the replace list and
							// anything else to the good-condition list.
							if(listInfos.get(i).getTbmaintain().getStatus().equals("更换")){
								list_change.add(listInfos.get(i));
							}else{
								list_check.add(listInfos.get(i));
							}
						}
					}
					pAdapter_change = new PartItemAdapter(list_change, UnKeepActivity.this, true);
					lv_need.setAdapter(pAdapter_change);
					// The class-"1" part is not in list_change, so it is added to the count: 3
					// replace items plus a replaced oil part give "4项".
					if(selectIsShow){
						tv_need_keep.setText("根据您的行驶里程，有"+(list_change.size()+1)+"项需要保养");
					}else{
						tv_need_keep.setText("根据您的行驶里程，有"+list_change.size()+"项需要保养");
					}
					
					// When there are no good-condition items, the whole collapsible section is
					// hidden.
					if(list_check.size() >0){
						tv_unneed_keep.setText(list_check.size()+"项状况良好");
						pAdapter_check = new PartItemAdapter(list_check, UnKeepActivity.this, false);
						gView_unneed.setAdapter(pAdapter_check);
					}else{
						rel_unneed.setVisibility(View.GONE);
					}
				}else{
					return;
				}
			}else{
				ToastCommon.showToast(UnKeepActivity.this, bRsp.getHead().getMsg());
			}
		} catch (Exception e) {
			Log.e("123", ""+e.getMessage());
		}finally{
			// Runs on the early returns as well, so the dialog always closes.
			proView.dialogDismiss();
		}
	}
	
	/***
	 * 处理拿价格
	 * @param result
	 */
	private void dealPrice(String result){
		try {
			BaseRes<PartPrice> bRsp = gson.fromJson(result, 
					new TypeToken<BaseRes<PartPrice>>() {
			}.getType());
			if(bRsp.getHead().getCode().equals("1001")){
				if(bRsp.getData() == null){
					return;
				}
				// Both prices are overwritten, so the newPrice check in onClick reflects the most
				// recent part chosen.
				oldPrice = bRsp.getData().getOldPrice();
				newPrice = bRsp.getData().getNewPrice();
				// These prices are shown exactly as received, without the truncation dealData
				// applies.
				tv_4s_price.setText(oldPrice);
				tv_price.setText(newPrice);
			}else{
				ToastCommon.showToast(UnKeepActivity.this, bRsp.getHead().getMsg());
			}
		} catch (Exception e) {
		}finally{
			proView.dialogDismiss();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The Umeng onResume and onPause calls come in pairs, marking the screen's analytics
		// session.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
