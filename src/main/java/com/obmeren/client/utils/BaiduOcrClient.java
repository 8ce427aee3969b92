/*
 * Posts a form-encoded body to an OCR URL, with the access token appended as a query parameter,
 * and returns the reply decoded as UTF-8. The body must already be form-encoded, and the token is
 * appended unencoded. The call blocks, so it must run off the main thread. An HTTP error status
 * makes getInputStream throw IOException.
 */
package com.obmeren.client.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaiduOcrClient {

    //表单POST到 url?access_token=...，返回应答文本
    public static String recognize(String url, String accessToken, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url + "?access_token=" + accessToken).openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int len;
            while ((len = in.read(b)) != -1) {
                buf.write(b, 0, len);
            }
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
