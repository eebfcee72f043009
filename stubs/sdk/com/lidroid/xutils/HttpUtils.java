/**
 * Stand-in for xUtils 2's HttpUtils, used by http/HttpCommon and http/UpdateVersion:
 * real HTTP over HttpURLConnection on a small pool of background threads. onStart runs on the main
 * thread before the request starts; onLoading, onSuccess and onFailure are posted to the main thread.
 * No proxy is set here: the JVM's http.proxyHost/http.proxyPort route the requests. No cache is kept,
 * so the cache-expiry settings are only recorded.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    /** Gap between two onLoading reports of a download, in ms. */
    private static final long LOADING_INTERVAL = 200;

    private int soTimeout = 15000;
    private int connectTimeout = 15000;
    private long defaultCacheExpiry;
    private long currentCacheExpiry;

    public HttpUtils() {
    }

    public void configSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
    }

    public void configTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    public void configDefaultHttpCacheExpiry(long expiry) {
        this.defaultCacheExpiry = expiry;
    }

    public void configCurrentHttpCacheExpiry(long expiry) {
        this.currentCacheExpiry = expiry;
    }

    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url,
            RequestCallBack<String> callBack) {
        return send(method, url, null, callBack);
    }

    public HttpHandler<String> send(final HttpRequest.HttpMethod method, final String url,
            final RequestParams params, final RequestCallBack<String> callBack) {
        final int readTimeout = soTimeout;
        final int connTimeout = connectTimeout;
        start(callBack, new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = open(url, method, connTimeout, readTimeout);
                    if (method == HttpRequest.HttpMethod.POST) {
                        conn.setDoOutput(true);
                        RequestParams body = params != null ? params : new RequestParams();
                        conn.setRequestProperty("Content-Type", body.getContentType());
                        OutputStream out = conn.getOutputStream();
                        try {
                            body.writeBody(out);
                        } finally {
                            out.close();
                        }
                    }
                    if (!checkStatus(conn, callBack)) {
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try {
                        copy(in, bytes, -1, null);
                    } finally {
                        in.close();
                    }
                    String result = new String(bytes.toByteArray(), charsetOf(conn.getContentType()));
                    postSuccess(callBack, result);
                } catch (Exception e) { // IOException, or a RuntimeException from a malformed URL
                    postFailure(callBack, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        // Each call returns a new handler that is not linked to the work queued above, so nothing
        // done with it can stop or follow the request; in xUtils the handler that send returns is
        // the running request and can cancel it.
        return new HttpHandler<String>();
    }

    /**
     * Streams the body of url into the file target, reporting onLoading(total, current, false) on
     * the way. The file is always written from its start under the given name (autoResume and
     * autoRename are accepted and not used).
     */
    public HttpHandler<File> download(final String url, final String target, boolean autoResume,
            boolean autoRename, final RequestCallBack<File> callBack) {
        final int readTimeout = soTimeout;
        final int connTimeout = connectTimeout;
        start(callBack, new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = open(url, HttpRequest.HttpMethod.GET, connTimeout, readTimeout);
                    if (!checkStatus(conn, callBack)) {
                        return;
                    }
                    long total = conn.getContentLengthLong();
                    File file = new File(target);
                    InputStream in = conn.getInputStream();
                    try {
                        OutputStream out = new FileOutputStream(file);
                        try {
                            copy(in, out, total, callBack);
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    postSuccess(callBack, file);
                } catch (Exception e) { // IOException, or a RuntimeException from a malformed URL
                    postFailure(callBack, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        return new HttpHandler<File>();
    }

    /** Calls onStart on the main thread, then hands the work to the pool. */
    private static void start(final RequestCallBack<?> callBack, final Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callBack.onStart();
            EXECUTOR.execute(work);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                    EXECUTOR.execute(work);
                }
            });
        }
    }

    private static HttpURLConnection open(String url, HttpRequest.HttpMethod method, int connTimeout,
            int readTimeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
        conn.setRequestMethod(method.name());
        conn.setConnectTimeout(connTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setUseCaches(false);
        return conn;
    }

    /** Percent-encodes (UTF-8) spaces and characters outside printable ASCII; the rest stays. */
    static String encodeUrl(String url) {
        StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            int len = Character.charCount(cp);
            if (cp > 0x20 && cp < 0x7f) {
                sb.append((char) cp);
            } else {
                for (byte b : url.substring(i, i + len).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            }
            i += len;
        }
        return sb.toString();
    }

    /** True for a 2xx reply; otherwise reports onFailure with the status and returns false. */
    private static boolean checkStatus(HttpURLConnection conn, RequestCallBack<?> callBack)
            throws IOException {
        int status = conn.getResponseCode();
        if (status >= 200 && status < 300) {
            return true;
        }
        String message = conn.getResponseMessage();
        if (message == null) {
            message = "HTTP " + status;
        }
        postFailure(callBack, new HttpException(status, message), message);
        return false;
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    String name = part.substring(8).trim().replace("\"", "");
                    try {
                        return Charset.forName(name);
                    } catch (RuntimeException e) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    /** Copies in to out; with a callback, reports onLoading at most every LOADING_INTERVAL ms and at the end. */
    private static void copy(InputStream in, OutputStream out, long total, RequestCallBack<?> callBack)
            throws IOException {
        byte[] buf = new byte[8192];
        long current = 0;
        long lastReport = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            current += n;
            long now = System.currentTimeMillis();
            if (callBack != null && now - lastReport >= LOADING_INTERVAL) {
                lastReport = now;
                postLoading(callBack, total, current);
            }
        }
        if (callBack != null) {
            postLoading(callBack, total, current);
        }
    }

    private static void postLoading(final RequestCallBack<?> callBack, final long total, final long current) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private static <T> void postSuccess(final RequestCallBack<T> callBack, T result) {
        final ResponseInfo<T> info = new ResponseInfo<T>(result);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private static void postFailure(RequestCallBack<?> callBack, Exception e) {
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        postFailure(callBack, new HttpException(0, message, e), message);
    }

    private static void postFailure(final RequestCallBack<?> callBack, final HttpException error,
            final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, message);
            }
        });
    }
}
