/*
 * Wraps one shared xUtils HttpUtils client in a lazily created singleton and sends asynchronous
 * GET and POST requests whose string results go to the caller's RequestCallBack. getInstance must
 * run before any send method, because it is what creates the client and the Gson instance.
 */
package com.dd.mycar.http;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class HttpCommon {

	private static HttpUtils http;

	private static HttpCommon hCommon;

	private HttpHandler<String> handler = null;

	static Gson gson;

	/**
	 * There is no synchronization: the first call creates the instance, the client and Gson
	 * together, and later calls return that same object.
	 */
	public static HttpCommon getInstance() {
		if (hCommon == null) {
			hCommon = new HttpCommon();
			http = new HttpUtils();
			gson = new Gson();
		}
		return hCommon;
	}

	public void getDataPost(String url, RequestParams params,
			RequestCallBack<String> callBack) {
		// Each send first resets the one shared client to 5000 ms socket and connection timeouts
		// and zero cache expiry, so these settings hold for every caller.
		http.configSoTimeout(5000);
		http.configTimeout(5000);
		http.configDefaultHttpCacheExpiry(0);
		http.configCurrentHttpCacheExpiry(0);
		handler = http.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}

	public void getDataGet(String url, RequestCallBack<String> callBack) {
		http.configSoTimeout(5000);
		http.configTimeout(5000);
		http.configDefaultHttpCacheExpiry(0);
		http.configCurrentHttpCacheExpiry(0);
		Log.e("123", url);
		handler = http.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	public void upLoadFile(String filePath, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", new File(filePath));
		http.send(HttpRequest.HttpMethod.POST, "", params, callBack);
	}
}
