/*
 * Holds request-signing helpers and a countdown handler for a verification-code button.
 * buildSignature Base64-encodes the parameter string, prefixes the sign key and timestamp,
 * Base64-encodes the whole again and returns its lowercase MD5 hex; currentTimestamp supplies the
 * Unix seconds it signs with.
 */
package com.obmeren.client.http;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {

    private static TextView countdownText;
    private static View sendButton;

    /**
     * Returns an empty string if encoding fails. Example: key K, time "100" and params p give
     * md5(Base64(K + "100" + Base64(p))).
     */
    public static String buildSignature(String signKey, String paramSignature, String currentTimestamp) {


        String signature = "";
        try {
            // NO_WRAP keeps the encoded text on one line with no trailing newline, so it joins the
            // signed string unchanged.
            byte bytes[] = Base64.encode(paramSignature.getBytes(), Base64.NO_WRAP);
            String encodedSignSource = new String(bytes, "UTF-8");

            String source = signKey + currentTimestamp + encodedSignSource;

            byte encryptBytes[] = Base64.encode(source.getBytes(), Base64.NO_WRAP);
            String signatured = new String(encryptBytes, "UTF-8");
            signature = md5(signatured);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signature;
    }

    public static String md5(String signature) {

        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(signature.getBytes());
            StringBuffer hexString = new StringBuffer();

            byte[] messageDigest = digest.digest();

            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns signed bytes into 0–255, and values below 16 get a
                // leading zero so each byte is two hex digits; e.g. byte 10 becomes "0a", giving
                // 32 characters in all.
                int a = messageDigest[i] & 0xFF;
                if (a < 16) hexString.append("0");
                hexString.append(Integer.toHexString(a));
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only if MD5 is unavailable.
        return "";
    }

    public static String currentTimestamp() {
        // Integer division drops the milliseconds; e.g. 12345678 ms gives "12345".
        return "" + System.currentTimeMillis() / 1000;
    }

    /**
     * Expects what == 1 with an Integer seconds count in obj; countdownText and sendButton must be
     * set before such a message arrives. At zero or below the label is restored and the button
     * re-enabled.
     */
    private static Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int second = (int) msg.obj;
            switch (msg.what) {
                case 1:
                    countdownText.setText(second + "s后重新获取");

                    if (second <= 0) {
                        countdownText.setText("获取验证码");
                        sendButton.setEnabled(true);
                    }
                    break;
            }

        }
    };
    public static float[] thresholds = new float[] { 0.1f, 0.2f, 0.4f, 0.6f, 0.8f };
}
