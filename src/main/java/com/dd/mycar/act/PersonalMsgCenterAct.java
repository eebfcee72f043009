/*
 * Shows the signed-in user's messages in a list that loads more when pulled up, and tells the
 * server when a message has been read. onCreate requests page 0. Each pull from the list end
 * raises page and requests the next page, and dealData either replaces (page 0) or appends to
 * list_msg before rebuilding the adapter. getPersonalMsg and setMsgRead share one callback, so
 * flagT records which request went out last and only list responses are parsed. A failed or empty
 * list fetch rolls page back so the next pull asks for the same page again.
 */
package com.dd.mycar.act;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dd.mycar.R;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.personal.adapter.MsgCenterAdapter;
import com.dd.mycar.personal.entity.PersonalMsg;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.ToastCommon;
import com.dd.mycar.view.AppTitle;
import com.dd.pulltoref.lib.PullToRefreshBase;
import com.dd.pulltoref.lib.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PersonalMsgCenterAct extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView rListView;
	private MsgCenterAdapter mAdapter;
	private AppTitle aTitle;
	private ProgressView pView;
	/**
	 * Zero-based page sent to the server; onRefresh raises it before each fetch, and it is lowered
	 * again when that fetch fails or returns nothing.
	 */
	private int page=0;//当前页
	private Gson gson;
	private List<PersonalMsg> list_msg;
	private int flagT=0;//0 获取列表  1 更新状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_msg_center);
		gson = new Gson();
		pView=ProgressView.getInstance();
		aTitle = (AppTitle) findViewById(R.id.at_amc_title);
		aTitle.setTitle("消息");
		rListView = (PullToRefreshListView) findViewById(R.id.lv_amc_msg);
		// Only pulling up from the bottom triggers onRefresh, so a refresh means loading the next
		// page rather than reloading the first.
		rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		rListView.setOnRefreshListener(this);
		rListView.setOnItemClickListener(this);
		getPersonalMsg();
	}

	private void getPersonalMsg() {
		// Marks the pending response as a list page for the shared callback.
		flagT=0;
		pView.dialogShow(this);
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("http://service.example/api/msg/getAllMsgByPage.do").append("?");
		sBuilder.append("userId=").append(CommonData.USER_ID);
		sBuilder.append("&page=").append(page);
		String url = CommonData.getParm(sBuilder.toString());
		HttpCommon.getInstance().getDataGet(url, callBack);
	}
	
	private void setMsgRead(String msgId) {
		// With flagT at 1, onSuccess skips the reply; no progress dialog is shown for this
		// request.
		flagT=1;
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", CommonData.USER_ID);
		params.addBodyParameter("appId", "YOUR_APP_ID");
		params.addBodyParameter("msgId", msgId);
		HttpCommon.getInstance().getDataPost("http://service.example/api/msg/updateUserMsgStatus.do", params, callBack);
	}
	
	RequestCallBack<String> callBack=new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("123", responseInfo.result);
			// Mark-read replies (flagT 1) are not parsed; the local STATUS was already changed in
			// onItemClick.
			if(flagT==0){
				dealData(responseInfo.result);
			}
		}
		
		@Override
		public void onFailure(HttpException error, String msg) {
			pView.dialogDismiss();
			// Undo the increment made in onRefresh so the same page is requested again; page 0 is
			// never lowered below zero.
			if(flagT==0&&page!=0){
				page--;
			}
			rListView.onRefreshComplete();
			ToastCommon.showToast(PersonalMsgCenterAct.this, "请求失败！");
		}
	};
	
	private void dealData(String result) {
		try {
			BaseRes<List<PersonalMsg>> bRsp = gson.fromJson(
					result, 
					new TypeToken<BaseRes<List<PersonalMsg>>>() {}
					.getType());
			if(bRsp.getHead().getCode().equals("1001")){
				if(bRsp.getData()!=null&&bRsp.getData().size()>0){
					// Page 0 replaces the list and later pages append to it: 10 items on page 0
					// and then 5 on page 1 give 15 rows.
					if(page==0)
						list_msg=bRsp.getData();
					else
						list_msg.addAll(bRsp.getData());
					if(list_msg!=null&&list_msg.size()>0){
						// The first entry is given status "0", which onItemClick treats as unread.
						list_msg.get(0).setSTATUS("0");
						// A new adapter over the whole accumulated list is attached after every
						// successful page.
						mAdapter=new MsgCenterAdapter(list_msg,
								PersonalMsgCenterAct.this);
						rListView.setAdapter(mAdapter);
						ViewGroup.LayoutParams params=rListView.getLayoutParams();
						// Height is the display height minus the title bar and 100 px; for
						// example, 1920 - 144 - 100 = 1676.
						params.height=getWindowManager()
								.getDefaultDisplay().getHeight()
								-aTitle.getHeight()-100;
						rListView.setLayoutParams(params);
					}else{
						ToastCommon.showToast(this, "暂无消息！");
					}
				}else{
					// An empty page means no more messages; stepping page back lets the next pull
					// ask for the same page.
					if(page!=0){
						page--;
					}
					ToastCommon.showToast(this, "暂无消息！");
				}
			}else{
				if(page!=0){
					page--;
				}
				ToastCommon.showToast(this, bRsp.getHead().getMsg());
			}
		} catch (Exception e) {
			if(page!=0){
				page--;
			}
			ToastCommon.showToast(this, getString(R.string.notice_nodata));
		}finally{
			// Runs on every path, so the dialog and the pull indicator are cleared even when
			// parsing throws.
			pView.dialogDismiss();
			rListView.onRefreshComplete();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The reported position is mapped to list_msg by subtracting one, so position 1 is the
		// first message.
		int postion_l=position-1;
		// A tap on a collapsed item expands it. A tap on an expanded one collapses it and, if its
		// STATUS is "0", posts the read flag and sets STATUS to "1" so later taps don't send it
		// again.
		if(list_msg.get(postion_l).isSingleLine()){
			list_msg.get(postion_l).setSingleLine(false);
		}else{
			list_msg.get(postion_l).setSingleLine(true);
			if(list_msg.get(postion_l).getSTATUS().equals("0")){
				setMsgRead(list_msg.get(postion_l).getMSG_ID());
				list_msg.get(postion_l).setSTATUS("1");
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(), System
				.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Advance before fetching; dealData or onFailure undoes this if the page brings nothing.
		page++;
		getPersonalMsg();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
}
