/*
 * Package-list response in which data wraps ocrList. Nothing here gives either level a default, so
 * either is null when the reply omits it, and callers should check both before iterating.
 */
package com.obmeren.client.res;

import com.obmeren.client.bean.OcrPayPackageInfo;
import com.obmeren.client.http.BaseRes;

import java.util.ArrayList;

/**
 * 识别次数套餐列表: data {"ocrList":[...]}
 */
public class GetPayPackRes extends BaseRes {
    private PayPackData data;

    public PayPackData getData() {
        return data;
    }

    public static class PayPackData {
        private ArrayList<OcrPayPackageInfo> ocrList;

        public ArrayList<OcrPayPackageInfo> getOcrList() {
            return ocrList;
        }
    }
}
