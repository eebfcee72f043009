/**
 * Stand-in for xUtils 2's RequestParams: the body parameters of a POST made by HttpUtils. String
 * parameters go as application/x-www-form-urlencoded (UTF-8, a null value as the bare name); once a
 * File parameter is added the body is multipart/form-data instead.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /**
     * The boundary is one fixed string in this stub, whereas the multipart entity behind the
     * library's RequestParams generates a random boundary for each request.
     */
    private static final String BOUNDARY = "----StandInFormBoundary7MA4YWxkTrZu0gW";

    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>(); // String, null or File
    private boolean hasFile;

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
        hasFile = true;
    }

    /** The Content-Type of the body; read by HttpUtils. */
    public String getContentType() {
        if (hasFile) {
            return "multipart/form-data; boundary=" + BOUNDARY;
        }
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** Writes the body; called by HttpUtils. */
    public void writeBody(OutputStream out) throws IOException {
        if (hasFile) {
            writeMultipart(out);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(names.get(i), "UTF-8"));
            Object value = values.get(i);
            if (value != null) {
                sb.append('=').append(URLEncoder.encode((String) value, "UTF-8"));
            }
        }
        out.write(sb.toString().getBytes("UTF-8"));
    }

    private void writeMultipart(OutputStream out) throws IOException {
        for (int i = 0; i < names.size(); i++) {
            Object value = values.get(i);
            StringBuilder head = new StringBuilder("--").append(BOUNDARY).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
            if (value instanceof File) {
                head.append("; filename=\"").append(((File) value).getName()).append("\"\r\n")
                        .append("Content-Type: application/octet-stream");
            }
            head.append("\r\n\r\n");
            out.write(head.toString().getBytes("UTF-8"));
            if (value instanceof File) {
                InputStream in = new FileInputStream((File) value);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else if (value != null) {
                out.write(((String) value).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }
}
