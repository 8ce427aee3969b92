package com.obmeren.client.res;

import com.obmeren.client.http.BaseRes;

/**
 * 提交意见反馈
 */
public class SubmitSuggestionRes extends BaseRes {
}
