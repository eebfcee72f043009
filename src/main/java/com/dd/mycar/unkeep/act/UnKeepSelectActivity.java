/*
 * Lists every maintenance combo for the current car style and city, with one row per combo holding
 * its mileage, prices, default class-"1" part and replace items. getData requests all combos, and
 * callBack routes the reply by getFlag. dealData turns each ComboSelect into a MyComboList with
 * its own PartItemAdapter, while dealPrice updates the prices of the row stored in positionW.
 * Tapping a row calls toTimeAct, which hands that row's plan to UnKeepTimeActivity. flagTo allows
 * only one launch per resume.
 */
package com.dd.mycar.unkeep.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.unkeep.bean.ComboSelect;
import com.dd.mycar.unkeep.bean.MyComboList;
import com.dd.mycar.unkeep.bean.PartInfo;
import com.dd.mycar.unkeep.bean.PartPrice;
import com.dd.mycar.unkeep.util.ComboAdapter;
import com.dd.mycar.unkeep.util.PartItemAdapter;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.ToastCommon;
import com.dd.mycar.view.AppTitle;
import com.dd.mycar.view.MTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*********************************************************************
 * 
 * 说明: 套餐选择界面
 *
 ******************************************************************* 
 */
public class UnKeepSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private AppTitle appTitle;
	private ListView mlv_unkeep; //保养计划列表
	private HttpCommon hCommon;
	private ProgressView proView;
	private Gson gson;
	private ComboAdapter comboAdapter;
	private MTextView mView;
	
	/**
	 * Built by dealData and indexed by list position; it is null until the first reply is
	 * processed.
	 */
	private List<MyComboList> myListC;
	
	/**
	 * 获取数据结果来源
	 * 0，套餐
	 * 1，机油获取价格
	 * */
	private int getFlag;
	/**
	 * getPriceData sets this, and dealPrice uses it to choose which row receives the new prices.
	 */
	private int positionW; //机油价格更改内部位置
	
	/***
	 * 是否可跳转
	 */
	private boolean flagTo = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_unkeep_plan_select);
		initView();
	}
	
	/***
	 * 初始化控件
	 */
	private void initView(){
		proView = ProgressView.getInstance();
		hCommon = HttpCommon.getInstance();
		gson = new Gson();
		mView = (MTextView)findViewById(R.id.mtv_aups_hint);
		mView.setMText(getString(R.string.unkeep_hint));
		appTitle = (AppTitle)findViewById(R.id.at_aups_title);
		appTitle.setTitle("方案选择");
		mlv_unkeep = (ListView)findViewById(R.id.mlv_aups_unkeep);
		
		mlv_unkeep.setOnItemClickListener(this);
		
		getData();
	}

	
	/***
	 * 获取数据
	 */
	private void getData(){
		// The flag is set before the request because the shared callback reads it when the reply
		// arrives.
		getFlag = 0;
		proView.dialogShow(this);
		StringBuilder parM = new StringBuilder();
		parM.append("http://api.carcare.example/api/goods/searchToComboAll.do?");
		parM.append("stylesId=").append(CommonData.style_id);
		parM.append("&cityId=").append(CommonData.CITY_ID);
		hCommon.getDataGet(CommonData.getParm(parM.toString()), callBack);
	}
	
	/***
	 * 获取机油价格
	 */
	public void getPriceData(String partId,String mile,int positionW,String comboId){
		getFlag = 1;
		this.positionW = positionW;
		proView.dialogShow(UnKeepSelectActivity.this);
		StringBuilder parM = new StringBuilder();
		parM.append("http://api.carcare.example/api/goods/searchToMyCarPrice.do?");
		parM.append("stylesId=").append(CommonData.style_id);
		parM.append("&partId=").append(partId);
		parM.append("&classId=1&miles=").append(mile);
		parM.append("&cityId=").append(CommonData.CITY_ID);
		parM.append("&comboId=").append(comboId);
		hCommon.getDataGet(CommonData.getParm(parM.toString()), callBack);
	}
	
	/***
	 * 接口回调
	 */
	RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("123", "result:"+responseInfo.result);
			if(getFlag == 0){
				dealData(responseInfo.result);
			}else{
				dealPrice(responseInfo.result);
			}
		}
		@Override
		public void onFailure(HttpException error, String msg) {
			proView.dialogDismiss();
			ToastCommon.showToast(UnKeepSelectActivity.this, "请求失败！");
		}
	};
	
	/***
	 * 处理数据
	 * @param result
	 */
	private void dealData(String result){
		List<ComboSelect> listC = null;
		try {
			BaseRes<List<ComboSelect>> bRsp = gson.fromJson(result, 
					new TypeToken<BaseRes<List<ComboSelect>>>() {
			}.getType());
			// The list is built only when the code is "1001" and data is present; otherwise the
			// server's message is shown.
			if(bRsp.getHead().getCode().equals("1001") && bRsp.getData() != null){
				listC = bRsp.getData();
				myListC = new ArrayList<MyComboList>();
				for(int i=0;i<listC.size();i++){
					// A combo without combo info gets no row, so row positions can differ from
					// positions in the reply.
					if(listC.get(i).getComboAllInfo() == null){
						continue;
					}
					MyComboList mList = new MyComboList();
					mList.setComboId(listC.get(i).getComboAllInfo().getComboId());
					// Without a price object, the row keeps MyComboList's default price values.
					if(listC.get(i).getComboAllInfo().getPrice() != null){
						mList.setOldPrice(listC.get(i).getComboAllInfo().getPrice().getOldPrice());
						mList.setNewPrice(listC.get(i).getComboAllInfo().getPrice().getNewPrice());
					}
					mList.setMiles(listC.get(i).getMiles());
					mList.setDefaultPartId(listC.get(i).getComboAllInfo().getDefaultPartId());
					List<PartInfo> list_change = new ArrayList<PartInfo>();
					List<PartInfo> list_jy = new ArrayList<PartInfo>();
					
					// A null part list throws here and the catch shows notice_nodata; rows built
					// before that point remain in myListC.
					List<PartInfo> listInfos = listC.get(i).getComboAllInfo().getListPartInfo();
					int size = listInfos.size();
					boolean isHas = false;
					// The split matches UnKeepActivity.dealData, but non-class-"1" parts that are
					// not 更换 are dropped, because rows show no good-condition list.
					for(int j=0;j<size;j++){
						if(listInfos.get(j).getTspart().getClassId().equals("1")){
							if(listInfos.get(j).getTspart().getPartId().equals(mList.getDefaultPartId())){
								if(listInfos.get(j).getTbmaintain().getStatus().equals("更换")){
									// nameJY and desJY are set only when the default class-"1"
									// part is due for 更换, so otherwise they are never set.
									isHas = true;
									mList.setNameJY(listInfos.get(j).getTbmaintain().getMname());
									if(listInfos.get(j).getTspart().getIsOem().equals("1")){
										mList.setDesJY("原厂"+listInfos.get(j).getTspart().getModel());
									}else{
										mList.setDesJY("非原厂"+listInfos.get(j).getTspart().getModel());
									}
								}
								list_jy.add(0,listInfos.get(j));
							}else{
								list_jy.add(listInfos.get(j));
							}
						}else{
							if(listInfos.get(j).getTbmaintain().getStatus().equals("更换")){
								list_change.add(listInfos.get(j));
							}
						}
					}
					mList.setComboInfo_jy(list_jy);
					// Each row gets its own adapter; toTimeAct later reads the replace list back
					// from it with getAdapterList.
					PartItemAdapter pAdapter_change = new PartItemAdapter(list_change, UnKeepSelectActivity.this, true);
					mList.setpAdapter(pAdapter_change);
					mList.setHasJY(isHas);
					myListC.add(mList);
				}
				Log.e("123", "myListC:"+myListC.size());
			}else{
				ToastCommon.showToast(UnKeepSelectActivity.this, bRsp.getHead().getMsg());
			}
		} catch (Exception e) {
			ToastCommon.showToast(UnKeepSelectActivity.this, getString(R.string.notice_nodata));
		}finally{
			// The adapter is rebuilt even after an error, using whatever myListC holds at that
			// point.
			comboAdapter = new ComboAdapter(myListC, UnKeepSelectActivity.this);
			mlv_unkeep.setAdapter(comboAdapter);
			// Only the outer reply list is cleared; the part lists referenced by each row are
			// untouched.
			if(listC != null){
				listC.clear();
			}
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
				// Only the row at positionW changes, and notifyDataSetChanged redraws the list
				// with its new prices.
				myListC.get(positionW).setOldPrice(bRsp.getData().getOldPrice());
				myListC.get(positionW).setNewPrice(bRsp.getData().getNewPrice());
				comboAdapter.notifyDataSetChanged();
			}else{
				ToastCommon.showToast(UnKeepSelectActivity.this, bRsp.getHead().getMsg());
			}
		} catch (Exception e) {
			ToastCommon.showToast(UnKeepSelectActivity.this, getString(R.string.notice_nodata));
		}finally{
			proView.dialogDismiss();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		flagTo = true;
		MobclickAgent.onResume(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		toTimeAct(position);
	}
	
	/***
	 * 保养节点跳转
	 * @param position
	 */
	public void toTimeAct(int position){
		// Once a launch clears flagTo, further taps are ignored until onResume sets it again.
		if(flagTo){
			flagTo = false;
			Intent intent_time = new Intent(UnKeepSelectActivity.this,UnKeepTimeActivity.class);
			intent_time.putExtra("partId", myListC.get(position).getDefaultPartId());
			intent_time.putExtra("comboId", myListC.get(position).getComboId());
			intent_time.putExtra("jyName", myListC.get(position).getNameJY());
			intent_time.putExtra("jyContent", myListC.get(position).getDesJY());
			// The row's replace list is shared through the same static field UnKeepActivity uses.
			CommonData.list_by_part = myListC.get(position).getpAdapter().getAdapterList();
			startActivity(intent_time);
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume to close the screen's analytics session.
		MobclickAgent.onPause(this);
	}
}
