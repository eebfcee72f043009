// Backend stand-in for the app's server: one request's parameters (query and form body merged, decoded leniently).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app concatenates GET queries without encoding (a Java null arrives as the text "null"; a bare
 * "?" or "&" may appear), and its HTTP stand-in percent-encodes only spaces and non-ASCII. POST bodies
 * are x-www-form-urlencoded UTF-8, a null value as a bare name. Body values win over query values.
 */
final class Req {

    final String method;
    final String path;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    private Req(String method, String path) {
        this.method = method;
        this.path = path;
    }

    static Req of(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
        r.parse(ex.getRequestURI().getRawQuery(), false);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                r.parse(new String(body, StandardCharsets.ISO_8859_1), true);
            }
        }
        return r;
    }

    /**
     * A parameter's value, or null when it is absent, empty or the text "null".
     */
    String get(String name) {
        String v = params.get(name);
        if (v == null) {
            return null;
        }
        v = v.trim();
        if (v.isEmpty() || "null".equals(v)) {
            return null;
        }
        return v;
    }

    /** A parameter that must be there; otherwise the request fails with msg. */
    String need(String name, String msg) {
        String v = get(name);
        if (v == null) {
            throw new ApiError(msg);
        }
        return v;
    }

    /** The 0-based page number; missing or unreadable means 0. */
    int page() {
        try {
            String v = get("page");
            return v == null ? 0 : Math.max(0, Integer.parseInt(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    Map<String, String> all() {
        return params;
    }

    private void parse(String raw, boolean form) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq), form);
            String value = eq < 0 ? null : decode(pair.substring(eq + 1), form);
            if (!name.isEmpty()) {
                params.put(name, value);
            }
        }
    }

    /**
     * Percent-decodes UTF-8 where a valid %XX is found and keeps everything else as it is; in a form body
     * '+' is a space. The input is read as ISO-8859-1 so raw UTF-8 bytes survive too.
     */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = s.length();
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < n && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else if (c < 256) {
                out.write(c);
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int k;
        while ((k = in.read(buf)) > 0) {
            out.write(buf, 0, k);
        }
        return out.toByteArray();
    }
}
