/*
 * Fetches car brand, series and model lists over HTTP GET and delivers them to a listener. Each
 * public method builds its query URL, passes it through CommonData.getParm, and hands it to
 * loadCarinfo, which sends the request and parses the JSON. The tag is echoed back to the listener
 * and also selects the entity type the response is parsed into.
 */
package com.dd.mycar.personal.modle;

import android.content.Context;

import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.personal.entity.ManufacturerInfo;
import com.dd.mycar.personal.entity.ModelInfo;
import com.dd.mycar.personal.entity.SeriesInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

public class CarTypeInteractorImpl implements CarTypeInteractor {
	private Context mContext;
	
	public CarTypeInteractorImpl(Context context){
		mContext=context;
	}
	
	@Override
	public void loadManufacturers(Object tag,final CarTypeInteractorListener listener) {
		String parmUrl="http://api.example/base/getAllBrands.do?";
		parmUrl=CommonData.getParm(parmUrl);
		loadCarinfo(parmUrl,tag,listener);
	}

	@Override
	public void loadSeries(String bid,Object tag, final CarTypeInteractorListener listener) {
		String parmUrl="http://api.example/base/getSeriesByBid.do?bid="+bid;
		parmUrl=CommonData.getParm(parmUrl);
		loadCarinfo(parmUrl,tag,listener);
	}

	@Override
	public void loadModel(String sid,Object tag, final CarTypeInteractorListener listener) {
		String parmUrl="http://api.example/base/getStylesBySid.do?sid="+sid;
		parmUrl=CommonData.getParm(parmUrl);
		loadCarinfo(parmUrl,tag,listener);
	}
	
	/**
	 * The tag must equal "TAG_LOADMANUFACTURERS", "TAG_LOADSERIES" or "TAG_LOADMODEL"; for any
	 * other tag, a successful response reaches neither listener method.
	 */
	private void loadCarinfo(String parmUrl,final Object tag,final CarTypeInteractorListener listener) {
		HttpCommon.getInstance().getDataGet(parmUrl, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					if("TAG_LOADMANUFACTURERS".equals(tag)){
						BaseRes<List<ManufacturerInfo>> infos = new Gson().fromJson(responseInfo.result,
								new TypeToken<BaseRes<List<ManufacturerInfo>>>(){}.getType());
						// Head code "1001" counts as success; any other code forwards the server's
						// message as a failure.
						if(infos.getHead().getCode().equals("1001")){
							listener.onSuccess(infos.getData(),tag);
						}else{
							listener.onFailed(infos.getHead().getMsg(),tag);
						}
					}
					if("TAG_LOADSERIES".equals(tag)){
						
					BaseRes<List<SeriesInfo>> infos=new Gson().fromJson(responseInfo.result, new TypeToken<BaseRes<List<SeriesInfo>>>(){}.getType());
						if(infos.getHead().getCode().equals("1001")){
							listener.onSuccess(infos.getData(),tag);
						}else{
							listener.onFailed(infos.getHead().getMsg(),tag);
						}
					}
					if("TAG_LOADMODEL".equals(tag)){
						BaseRes<List<ModelInfo>> infos=new Gson().fromJson(responseInfo.result, new TypeToken<BaseRes<List<ModelInfo>>>(){}.getType());
						if(infos.getHead().getCode().equals("1001")){
							listener.onSuccess(infos.getData(),tag);
						}else{
							listener.onFailed(infos.getHead().getMsg(),tag);
						}
					}
				} catch (JsonSyntaxException e) {
					// The typed parse failed, so the body is read again as a raw BaseRes. A "1001"
					// code here means the data part did not fit the expected list, and it is
					// reported as "数据为空"; otherwise the server message is passed on.
					try {
						BaseRes infos=new Gson().fromJson(responseInfo.result, BaseRes.class);
						if(infos.getHead().getCode().equals("1001")){
							listener.onFailed("数据为空",tag);
						}else{
							listener.onFailed(""+infos.getHead().getMsg(),tag);
						}
					} catch (Exception e1) {
						listener.onFailed("数据解析异常",tag);
					}
				}catch (Exception e) {
					// Other exceptions, such as a NullPointerException from a missing head or
					// code, end as "数据解析异常".
					listener.onFailed("数据解析异常",tag);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// The exception code and message are joined with no separator, so code 404 and
				// "Not Found" give "404Not Found".
				listener.onFailed(error.getExceptionCode()+msg,tag);
			}
		});
	}
}
