/**
 * Stand-in for xUtils 2's HttpHandler: what HttpUtils.send/download return. The app keeps it in a
 * field (http/HttpCommon) and calls nothing on it, so it carries nothing.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
