/**
 * Stand-in for xUtils 2's HttpRequest, used only for its nested HttpMethod enum (http/HttpCommon).
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
