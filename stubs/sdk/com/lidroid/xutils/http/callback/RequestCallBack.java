/**
 * Stand-in for xUtils 2's RequestCallBack: the callback of HttpUtils.send/download. onStart runs on
 * the main thread before the request starts; onLoading, onSuccess and onFailure are posted to the
 * main thread. onCancelled is never called (requests are not cancelled).
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public void onCancelled() {
    }
}
