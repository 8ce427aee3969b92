/*
 * Checks the HTTP helpers with fixed inputs and against the server. It covers URL encoding, result
 * code parsing, MD5 and request signing, error texts, ApiClient's callback order, and
 * FileDownloader's progress. The signing test recomputes the token from the same source and the
 * time found in the payload, so it holds whatever second SignedRequest picks.
 */
package com.obmeren.client.http;

import android.app.Activity;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.obmeren.client.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules under the service jobs: request building, signing, answer codes, error texts, ApiClient's paths, downloads. */
public class HttpRulesTest extends AppTestCase {
    @Test
    public void urlParamsAreJoinedWithAmpersandAndEncoded() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("q", "你好 &=/");
        // Form encoding: a space becomes +, 你好 becomes its UTF-8 bytes in percent form, and & = /
        // are escaped. The pairs are appended straight after the given prefix ending in ?.
        assertEquals("http://h/p?a=1&q=%E4%BD%A0%E5%A5%BD+%26%3D%2F", new UrlParamsBuilder().build(params, "http://h/p?"));
    }

    @Test
    public void resultCodesAreParsed() {
        // Code 200 is success, 1 fails, the string "2" asks for a new login, a missing code gives
        // CHECK_CODE, and other numbers or non-JSON fail.
        assertEquals(ResultCodeParser.SUCCESS, ResultCodeParser.parseResultCode("{\"code\":200,\"msg\":\"ok\"}"));
        assertEquals(ResultCodeParser.FAIL, ResultCodeParser.parseResultCode("{\"code\":1}"));
        assertEquals(ResultCodeParser.RELOGIN, ResultCodeParser.parseResultCode("{\"code\":\"2\"}"));
        assertEquals(ResultCodeParser.CHECK_CODE, ResultCodeParser.parseResultCode("{\"msg\":\"ok\"}"));
        assertEquals(ResultCodeParser.FAIL, ResultCodeParser.parseResultCode("{\"code\":500}"));
        assertEquals(ResultCodeParser.FAIL, ResultCodeParser.parseResultCode("<html>"));
    }

    @Test
    public void md5AndSignatureMatchValuesWorkedOutByHand() {
        // The well-known MD5 of "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.md5("abc"));
        // md5 of base64(key + time + base64(source)), worked out with base64 and md5sum
        assertEquals("d03fcd7ff48b01f0b1403b124894cd5d", CryptoUtils.buildSignature("YOUR_URL_SIGN_KEY", "b2aversion1.0clientandroid", "2000000000"));
    }

    @Test
    public void signedPayloadKeepsParamOrderAndAppendsTokenAndTime() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        // A null value is written as an empty one, a=, and keeps its place in order.
        params.put("a", null);
        SignedRequest request = new SignedRequest(RuntimeEnvironment.getApplication(), params, "http://h/p?", BaseRes.class);
        String payload = request.buildPayload();
        // The time is the last parameter, in seconds, and must be within a minute of now.
        String time = payload.substring(payload.lastIndexOf("&time=") + 6);
        assertTrue(time, Math.abs(Long.parseLong(time) - System.currentTimeMillis() / 1000) < 60);
        // the sign source is the params in order, then the app's version and client
        String token = CryptoUtils.buildSignature("YOUR_URL_SIGN_KEY", "b2aversion1.0clientandroid", time);
        assertEquals("http://h/p?b=2&a=&token=" + token + "&time=" + time, payload);
    }

    @Test
    public void errorMessagesNameEachErrorKind() {
        Activity ctx = start(Activity.class, null);
        byte[] body = "{\"error\":\"没有这个文件\"}".getBytes(StandardCharsets.UTF_8);
        assertEquals("服务器连接超时，请稍后重试", ErrorMessages.getErrorMessage(new TimeoutError(), ctx));
        // A server error shows the body's error field; with an empty body, the 500 falls back to
        // the timeout text.
        assertEquals("没有这个文件", ErrorMessages.getErrorMessage(new ServerError(
                new NetworkResponse(404, body, false, 0, Collections.emptyList())), ctx));
        assertEquals("服务器连接超时，请稍后重试", ErrorMessages.getErrorMessage(new ServerError(
                new NetworkResponse(500, new byte[0], false, 0, Collections.emptyList())), ctx));
        assertEquals("网络未连接，请检查网络设置", ErrorMessages.getErrorMessage(new NoConnectionError(), ctx));
        assertEquals("网络异常，请稍后重试", ErrorMessages.getErrorMessage(new ParseError(), ctx));
    }

    @Test
    public void apiClientReportsCodeErrorsBadBodiesAndHttpErrors() throws Exception {
        startServer();
        // Synchronized because the callbacks may arrive on other threads than the test's.
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        ApiClient client = new ApiClient(new ApiListener() {
            public void onSuccess(BaseRes res) {
                calls.add("success");
            }

            public void onFailure(Class<? extends BaseRes> responseClass, String errMsg) {
                calls.add("failure " + errMsg);
            }

            public void onCodeError(Class<? extends BaseRes> responseClass, String errMsg, int code) {
                calls.add("code " + code + " " + errMsg);
            }
        }, start(Activity.class, null));

        // Empty params get a JSON code 1 answer. ApiClient calls onCodeError and then onFailure
        // with the same message.
        client.post(server.getBaseUrl() + "/scanning/comment/submit", new HashMap<String, String>(), BaseRes.class);
        waitFor(() -> calls.size() == 2);
        assertEquals("[code 1 content is empty, failure content is empty]", calls.toString());
        calls.clear();
        client.post(server.getBaseUrl() + "/download/scanner.apk", new HashMap<String, String>(), BaseRes.class); // not JSON
        waitFor(() -> calls.size() == 2);
        // The message for a non-JSON body isn't fixed, so this only checks that onFailure repeats
        // the text after "code 1 ", which is 7 characters.
        assertTrue(calls.get(0).startsWith("code 1 ") && calls.get(1).equals("failure " + calls.get(0).substring(7)));
        calls.clear();
        client.post(server.getBaseUrl() + "/no/such/path", new HashMap<String, String>(), BaseRes.class); // HTTP 404
        // An HTTP error skips onCodeError: one failure with the status text, also shown as a
        // toast.
        waitFor(() -> calls.size() == 1);
        assertEquals("[failure Not Found]", calls.toString());
        assertEquals("Not Found", latestToast());
    }

    @Test
    public void downloadReportsProgressUpTo100() throws Exception {
        startServer();
        String url = server.getBaseUrl() + "/download/scanner.apk";
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        final List<Integer> progress = new ArrayList<>();
        FileDownloader downloader = new FileDownloader(RuntimeEnvironment.getApplication(), url, dir.getPath() + "/", "app.apk");
        downloader.setListener(progress::add);
        // run is called on the test thread, so progress is reported before it returns.
        downloader.run();
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // Progress comes in steps: more than one report, the first below 100.
        assertTrue(progress.toString(), progress.size() > 1 && progress.get(0) < 100);
        // The saved file's length must equal the Content-Length the server gives for the same URL.
        assertEquals(new URL(url).openConnection().getContentLengthLong(), new File(dir, "app.apk").length());
    }
}
