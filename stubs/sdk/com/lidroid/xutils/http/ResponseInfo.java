/**
 * Stand-in for xUtils 2's ResponseInfo: the reply handed to RequestCallBack.onSuccess. The app reads
 * only {@code result}: the body as a String, or the downloaded File.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
