/*
 * Purchase-record response whose data list is filled by JSON parsing and stays null if the reply
 * has no data.
 */
package com.obmeren.client.res;

import com.obmeren.client.bean.PayRecordInfo;
import com.obmeren.client.http.BaseRes;

import java.util.ArrayList;

/**
 * The user's purchase records: {"code":200,"msg":...,"data":[...]}.
 */
public class GetPayRecordRes extends BaseRes {
    private ArrayList<PayRecordInfo> data;

    public ArrayList<PayRecordInfo> getData() {
        return data;
    }
}
