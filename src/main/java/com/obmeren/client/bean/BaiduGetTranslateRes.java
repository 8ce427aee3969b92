/*
 * Holds a translation reply whose fields match the reply's JSON keys. getResult joins the dst of
 * each trans_result entry, and getError_code returns the int error code, which stays 0 unless the
 * reply sets it.
 */
package com.obmeren.client.bean;

import java.util.List;

/**
 * 百度翻译返回: {"from","to","trans_result":[{"src","dst"}]}, 出错时 {"error_code","error_msg"}
 */
public class BaiduGetTranslateRes {
    private String from;
    private String to;
    private List<TransResult> trans_result;
    private int error_code;

    public int getError_code() {
        return error_code;
    }

    /**
     * The translated lines joined with line breaks; null when there is no trans_result.
     */
    public String getResult() {
        if (trans_result == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Entries with dst "Hello" and "World" give "Hello\nWorld"; an empty list gives "".
        for (int i = 0; i < trans_result.size(); i++) {
            if (i > 0) {
                builder.append("\n");
            }
            builder.append(trans_result.get(i).dst);
        }
        return builder.toString();
    }

    public static class TransResult {
        private String src;
        private String dst;
    }
}
