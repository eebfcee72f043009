/*
 * Shows a store's detail page for the shopId passed in the intent. A request on creation fetches
 * the store's base info and fills three custom views: pictures, centre info and comments.
 * getCommentData is public, is not called within this class, and requests further comment pages
 * for the same shop. Both requests use one callback, and getFlag, set just before each request,
 * chooses whether dealData or dealCommentData parses the reply.
 */
package com.dd.mycar.act;

import android.os.Bundle;

import com.dd.mycar.R;
import com.dd.mycar.act.stores.Stores_Center;
import com.dd.mycar.act.stores.Stores_Comment;
import com.dd.mycar.act.stores.Stores_Picture;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.store.entity.CommentInfo;
import com.dd.mycar.store.entity.StoresBaseInfo;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.ToastCommon;
import com.dd.mycar.view.AppTitle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class StoresDetailActivity extends BaseActivity {
	
	private AppTitle aTitle;
	private ProgressView proView;
	private HttpCommon hCommon;
	private Gson gson;
	/**
	 * 0 for the store-info request and 1 for a comment page; read by the shared callback.
	 */
	private int getFlag=0;
	private Stores_Picture sPicture;
	private Stores_Center sCenter;
	private Stores_Comment sComment;
	private String shopId;
	/**
	 * Next comment page to request, starting at 0; raised only after a reply with code 1001.
	 */
	private int page=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_stores);
		// A missing extra leaves shopId null, and the query then reads shopId=null.
		shopId=getIntent().getStringExtra("shopId");
		initView();
	}

	private void initView() {
		proView = ProgressView.getInstance();
		hCommon = HttpCommon.getInstance();
		gson = new Gson();
		
		aTitle=(AppTitle)findViewById(R.id.at_as_title);
		aTitle.setTitle("门店详情");
		
		sPicture=(Stores_Picture)findViewById(R.id.sp_as_picture);
		sCenter=(Stores_Center)findViewById(R.id.sc_as_center);
		sComment=(Stores_Comment)findViewById(R.id.sc_as_comment);
		getData();
	}
	
	private void getData() {
		getFlag=0;
		proView.dialogShow(this);
		StringBuilder parM=new StringBuilder();
		parM.append("http://service.example/api/shop/searchGoodsById.do").append("?");
		parM.append("shopId=").append(shopId);
		String url_String=CommonData.getParm(parM.toString());
		hCommon.getDataGet(url_String, callBack);
	}
	public void getCommentData() {
		getFlag=1;
		proView.dialogShow(this);
		StringBuilder parM=new StringBuilder();
		parM.append("http://service.example/api/shop/searchToShopComment.do").append("?");
		parM.append("shopId=").append(shopId);
		parM.append("&page=").append(page);
		String url_String=CommonData.getParm(parM.toString());
		hCommon.getDataGet(url_String, callBack);
	}
	
	RequestCallBack<String> callBack=new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// The parser is chosen by the flag from the most recent request.
			if(getFlag==0){
				dealData(responseInfo.result);
			}else{
				dealCommentData(responseInfo.result);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// A failure leaves page unchanged, so the same comment page is requested next time.
			proView.dialogDismiss();
			ToastCommon.showToast(StoresDetailActivity.this, "请求失败！");
		}
	};
	private void dealData(String result) {
		try {
			BaseRes<StoresBaseInfo> bRsp = gson.fromJson(result,
					new TypeToken<BaseRes<StoresBaseInfo>>() {
					}.getType());
			if (bRsp.getHead().getCode().equals("1001")) {
				StoresBaseInfo sBaseInfo=bRsp.getData();
				// Null data under a 1001 code is treated as no data rather than as an error.
				if(sBaseInfo!=null){
					//初始化头部
					sPicture.initData(sBaseInfo.getName(),
										sBaseInfo.getImg());
					//初始化中间
					sCenter.initData(
							sBaseInfo.getWorkTime(), 
							sBaseInfo.getAddr(), 
							sBaseInfo.getTel(), 
							sBaseInfo.getAddrpiont());
					//初始化尾部评论
					sComment.initData(sBaseInfo.getScore(),sBaseInfo.getCommentInfo());
				}else{
					ToastCommon.showToast(this,
							getString(R.string.notice_nodata));
				}
			} else {
				ToastCommon.showToast(this, bRsp.getHead().getMsg());
			}
		} catch (Exception e) {
			ToastCommon.showToast(this, getString(R.string.notice_nodata));
		}finally{
			// Dismisses the dialog on every path, including parse exceptions.
			proView.dialogDismiss();
		}
	}
	private void dealCommentData(String result) {
		try {
			BaseRes<List<CommentInfo>> bRsp = gson.fromJson(result,
					new TypeToken<BaseRes<List<CommentInfo>>>() {
					}.getType());
			if (bRsp.getHead().getCode().equals("1001")) {
				// page advances on any 1001 reply, including an empty one, before the list is
				// checked.
				page++;
				List<CommentInfo> list_c =bRsp.getData();
				if(list_c!=null&&list_c.size()>0){
					sComment.setCommentList(list_c);
				}else{
					// An empty or null page means there are no more comments, so the load-more
					// control is hidden.
					sComment.setMoreGone();
					ToastCommon.showToast(this, "没有数据！");
				}
			} else {
				ToastCommon.showToast(this, bRsp.getHead().getMsg());
			}
		} catch (Exception e) {
			ToastCommon.showToast(this, getString(R.string.notice_nodata));
		}finally{
			proView.dialogDismiss();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onResume(this);
	};
	@Override
	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPause(this);
	};
}
