/*
 * Requests a user's profile by GET and parses the reply into BaseRes<PersonalInfo>. It calls the
 * listener with the data when the head code is "1001", and with the server's message otherwise.
 */
package com.dd.mycar.personal.modle;

import android.content.Context;

import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.personal.entity.PersonalInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class PersonalCenterInteractorImpl implements PersonalCenterInteractor {
	private Context mContext;

	public PersonalCenterInteractorImpl(Context context) {
		mContext = context;
	}

	@Override
	public void loadUserInfo(String userId,final Object tag,
			final PersonalCenterInteractorListener listener) {
		String parmUrl = "http://api.example/api/personHome/searchToUserInfo.do?userId="+userId;
		parmUrl = CommonData.getParm(parmUrl);
		HttpCommon.getInstance().getDataGet(parmUrl, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							BaseRes<PersonalInfo> infos = new Gson()
									.fromJson(responseInfo.result,
											new TypeToken<BaseRes<PersonalInfo>>() {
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
						// Code and message are joined without a separator before reaching the
						// listener, so 404 and "Not Found" give "404Not Found".
						listener.onFailed(error.getExceptionCode() + msg,tag);
					}
				});
	}

}
