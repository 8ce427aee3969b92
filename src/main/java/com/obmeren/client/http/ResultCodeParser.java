/*
 * Classifies a JSON reply by its "code" field: "200" gives SUCCESS, "1" FAIL, "2" RELOGIN, and a
 * missing code CHECK_CODE. Null input, unparseable JSON and any other code value all give FAIL.
 */
package com.obmeren.client.http;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 解析返回code信息
 *
 */
public class ResultCodeParser {
	public static final int SUCCESS = 0;//成功
	public static final int FAIL = 1;//失败
	public static final int RELOGIN = 2;//提示重新登录
	public static final int CHECK_CODE = 3;//无法取出code

	public static int parseResultCode(String json) {
		if (json != null) {
			try {
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject jsonObject = new JSONObject(jsonTokener);
				String code = "";
				// 取出code为key的value值
				try {
					// Android's org.json returns a numeric value as text here, so {"code":200} and
					// {"code":"200"} both map to SUCCESS.
					code = jsonObject.getString("code").toString();
				} catch (Exception e) {
					return CHECK_CODE;
				}
				if (code.equals("200")) {
					return SUCCESS;
				} else if (code.equals("1")) {
					return FAIL;
				} else if(code.equals("2")){
					return RELOGIN;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return FAIL;
	}

}
