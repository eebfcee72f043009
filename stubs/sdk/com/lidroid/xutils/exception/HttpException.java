/**
 * Stand-in for xUtils 2's HttpException: a failed request. The code is the HTTP status of a non-2xx
 * reply, or 0 when the request did not get a reply (I/O error, timeout, bad URL).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
