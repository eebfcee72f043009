/*
 * Loads a user's cars with a GET request and deletes a car with a POST, reporting each outcome to
 * the listener with the tag. Both parse the JSON reply as BaseRes and treat head code "1001" as
 * success; other codes pass the server's message to onFailed.
 */
package com.dd.mycar.personal.modle;

import android.content.Context;
import android.util.Log;

import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.personal.entity.MyCarInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

public class MyCarPortInteractorImpl implements MyCarPortInteractor {
	private Context mContext;

	public MyCarPortInteractorImpl(Context context) {
		mContext = context;
	}

	@Override
	public void loadMycar(String userId,final Object tag,
			final MyCarPortInteractorListener listener) {
		String parmUrl = "http://api.example/api/car/searchToUserCarInfo.do?userId="+userId;
		Log.e("123","获取车辆列表http://api.example/api/car/searchToUserCarInfo.do?");
		parmUrl = CommonData.getParm(parmUrl);
		HttpCommon.getInstance().getDataGet(parmUrl, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Log.e("123","获取车辆列表:"+responseInfo.result);
							BaseRes<List<MyCarInfo>> infos = new Gson()
									.fromJson(responseInfo.result,
											new TypeToken<BaseRes<List<MyCarInfo>>>() {
											}.getType());
							if (infos.getHead().getCode().equals("1001")) {
								listener.onSuccess(infos.getData(),tag);
							} else {
								listener.onFailed(infos.getHead().getMsg(),tag);
							}
						} catch (JsonSyntaxException e) {
							try {
								BaseRes infos = new Gson().fromJson(responseInfo.result,
										BaseRes.class);
								if (infos.getHead().getCode().equals("1001")) {
									listener.onFailed("数据为空",tag);
								} else {
									listener.onFailed("" + infos.getHead().getMsg(),tag);
								}
							} catch (Exception e1) {
								listener.onFailed("数据解析异常",tag);
							}
						} catch (Exception e) {
							listener.onFailed("数据解析异常",tag);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Code and message are concatenated, so 500 and "error" become "500error".
						listener.onFailed(error.getExceptionCode() + msg,tag);
					}
				});
	}

	@Override
	public void deleteMycar(String userId,String carId,final Object tag,
			final MyCarPortInteractorListener listener) {
		// Unlike loadMycar, the URL is not passed through CommonData.getParm; carId and the app id
		// go in the POST body instead.
		String parmUrl = "http://api.example/api/car/deleteUserCar.do?";
		RequestParams params = new RequestParams();
		params.addBodyParameter("carId", carId);
		params.addBodyParameter("appId", "YOUR_APP_ID");
		HttpCommon.getInstance().getDataPost(parmUrl, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Log.e("123","删除结果："+responseInfo.result);
							// Only the head is read, so the reply is parsed as a raw BaseRes and
							// no typed data is expected.
							BaseRes infos = new Gson().fromJson(responseInfo.result,
									BaseRes.class);
							if (infos.getHead().getCode().equals("1001")) {
								// Success carries a null list, so listeners must not iterate mList
								// for a delete result.
								listener.onSuccess(null, tag);
							} else {
								listener.onFailed("" + infos.getHead().getMsg(),
										tag);
							}
						} catch (Exception e) {
							listener.onFailed("数据解析异常", tag);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						listener.onFailed(error.getExceptionCode() + msg, tag);
					}

				});
	}

}
