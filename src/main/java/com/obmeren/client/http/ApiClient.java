/*
 * Sends HTTP requests through one OkHttp client with a 10-second connect timeout and routes the
 * replies back to callers. get and post report to the constructor's ApiListener. ResponseCallback
 * reads the body and classifies its "code" through ResultCodeParser, parses successes with
 * JsonUtils into the requested BaseRes class, and posts each outcome to the stored Activity's UI
 * thread. The notify helpers then drop the result if the listener is a finishing Activity or a
 * detached Fragment. postWithCallback and recognizeText instead hand raw strings to a per-call
 * StringCallback on a background thread.
 */
package com.obmeren.client.http;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.obmeren.client.base.MyApplication;
import com.obmeren.client.utils.AppLogger;
import com.obmeren.client.utils.BaiduOcrClient;
import com.obmeren.client.utils.JsonUtils;
import com.obmeren.client.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传到service
 */
public class ApiClient {
	private ApiListener callback;
	/**
	 * Seconds; applied only as the connect timeout when the client is built.
	 */
	private int timeoutSeconds = 10;
	private OkHttpClient client;
	private Activity activity;

	/**
	 * The activity supplies both the network check in get and the UI thread every ResponseCallback
	 * posts to.
	 */
	public ApiClient(ApiListener callback, Activity activity) {
		this.callback = callback;
		// client has no value yet at construction, so this branch always runs and replaces the
		// default client with one carrying the connect timeout.
		if(client == null){
			client = new OkHttpClient();
			OkHttpClient.Builder builder = client.newBuilder();
			builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
			client = builder.build();
		}
		this.activity = activity;
	}

	public void get(String url, HashMap<String,String> params, Class<? extends BaseRes> responseClass) {
		// When offline, only a toast is shown: no request is sent and the listener gets no
		// callback.
		if(!isNetworkAvailable(activity)){
			ToastUtils.show(activity,"当前网络已断开,请打开网络连接");
		}else{
			UrlParamsBuilder uBuilder = new UrlParamsBuilder();
			Request.Builder builder = new Request.Builder();

			builder.url(uBuilder.build(params, url));

			Request request = builder.build();
			client.newCall(request).enqueue(new ResponseCallback(responseClass));
			System.out.println("get:提交URL------------------" + uBuilder.build(params, url));
		}

	}
	/**
	 * Returns true only when an active network exists, reports itself connected and is in state
	 * CONNECTED; a missing ConnectivityManager or no active network gives false.
	 */
	public boolean isNetworkAvailable(Context context) {
		//获取系统的网络服务
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		//如果当前没有网络
		if (null == connectivityManager) {
			return false;
		}
		//获取当前网络可用连接
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		//判断网络连接
		if (null != networkInfo) {
			// 当前所连接的网络可用
			if (networkInfo.isConnected()) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * This checks neither connectivity nor the HTTP status: any body, even from an error response,
	 * goes to onSuccess with the given tag, and only transport failures reach onError. Both run on
	 * OkHttp's worker thread, not the UI thread.
	 */
	public void postWithCallback(String url,HashMap<String,String> params,final StringCallback callback,final String tag){
		FormBody.Builder builder = new FormBody.Builder();

		// A null value is sent as an empty field, so the key still appears in the form; e.g.
		// {a=null} posts "a=". post below follows the same rule.
		for(String key : params.keySet()){
			if(params.get(key) == null){
				builder.add(key, "");
			}else{

				builder.add(key, params.get(key));
			}
		}
		FormBody formBody = builder.build();

		Request request = new Request.Builder()
				.post(formBody)
				.url(url)
				.build();
		Call call = client.newCall(request);
		call.enqueue(new Callback(){
			@Override
			public void onFailure(Call call, IOException e) {
				callback.onError();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String data = response.body().string();
				callback.onSuccess(data,tag);
			}
		});
	}
	/**
	 * Calls BaiduOcrClient on a new thread and reports to the callback on that thread, so callers
	 * must switch to the UI thread themselves. The image data follows "image=" as given, with no
	 * encoding here.
	 */
	public void recognizeText(String imageData,final String accessToken,final StringCallback callback,final String tag){
		final String body = "image=" + imageData;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = MyApplication.ocrUrl + "/rest/2.0/ocr/v1/general_basic";
				try {
					String result= BaiduOcrClient.recognize(url, accessToken, body);
					callback.onSuccess(result, tag);
				} catch (Exception e) {
					e.printStackTrace();
					callback.onError();
				}
			}
		}).start();
	}
	/**
	 * Results go through ResponseCallback to the constructor's listener; unlike get, no
	 * connectivity check is made first, so being offline surfaces as onFailure.
	 */
	public void post(String url, HashMap<String,String> params, Class<? extends BaseRes> responseClass) {
		FormBody.Builder builder = new FormBody.Builder();

		for(String key : params.keySet()){
			if(params.get(key) == null){
				builder.add(key, "");
			}else{

				builder.add(key, params.get(key));
			}
		}
		FormBody formBody = builder.build();

		Request request = new Request.Builder()
				.post(formBody)
				.url(url)
				.build();

		Call call = client.newCall(request);
		call.enqueue(new ResponseCallback(responseClass));
		System.out.println("post:提交URL--------------" + url);
		System.out.println("post:提交信息-------------" + JsonUtils.toJson(params));
	}

	/**
	 * Skips delivery when the listener is an Activity that is finishing, or a Fragment with no
	 * Activity or a finishing one, so UI code is not touched after teardown; notifyError and
	 * notifyFailure apply the same guard.
	 */
	private void notifySuccess(ApiListener callback, BaseRes res) {
		if (callback == null) return;
		if (callback instanceof Activity) {
			if (((Activity) callback).isFinishing())
				return;
		} else if (callback instanceof Fragment) {
			if (((Fragment) callback).getActivity() == null)
				return;
			if (((Fragment) callback).getActivity().isFinishing())
				return;
		}
		callback.onSuccess(res);
	}

	private void notifyError(ApiListener callback, Class<? extends BaseRes> responseClass, String errMsg, int messageCode) {
		if (callback == null) return;

		if (callback instanceof Activity) {
			if (((Activity) callback).isFinishing())
				return;
		} else if (callback instanceof Fragment) {
			if (((Fragment) callback).getActivity() == null)
				return;
			if (((Fragment) callback).getActivity().isFinishing())
				return;
		}
		callback.onCodeError(responseClass, errMsg, messageCode);
	}

	private void notifyFailure(ApiListener callback, Class<? extends BaseRes> responseClass, String errMsg) {
		if (callback == null) return;

		if (callback instanceof Activity) {
			if (((Activity) callback).isFinishing())
				return;
		} else if (callback instanceof Fragment) {
			if (((Fragment) callback).getActivity() == null)
				return;
			if (((Fragment) callback).getActivity().isFinishing())
				return;
		}
		callback.onFailure(responseClass, errMsg);
	}

	/**
	 * Turns one OkHttp reply into listener calls; each is posted to the stored activity's UI
	 * thread because OkHttp invokes these methods on a worker thread.
	 */
	private class ResponseCallback implements Callback {
		Class<? extends BaseRes> responseClass;

		public ResponseCallback(Class<? extends BaseRes> responseClass) {
			this.responseClass = responseClass;
		}

		@Override
		public void onFailure(Call call, final IOException e) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyFailure(callback, responseClass, e.getMessage());
				}
			});
		}

		@Override
		public void onResponse(Call call, final Response response) throws IOException {
			// The body can be read only once, so it is kept in data and reused for logging,
			// parsing and error messages.
			final String data = response.body().string();

			AppLogger.log("vy","json返回信息:" + data);
			if (response.code() == 200) {

				// An empty 200 body skips both branches, so the listener receives no callback at
				// all.
				if (!TextUtils.isEmpty(data)){

					int result = 0;
					try {
						// parseResultCode maps the server code "200" to SUCCESS (0); anything else
						// takes the error branch. Example: {"code":"2","msg":"x"} gives RELOGIN,
						// and the listener gets onCodeError with "x" and 2.
						result = ResultCodeParser.parseResultCode(data);
						if (result == ResultCodeParser.SUCCESS) {
							final BaseRes res = JsonUtils.fromJson(data, responseClass);
							// The stored code is the parsed SUCCESS value 0, not the server's 200.
							res.setCode(result);
							// process on main thread
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									notifySuccess(callback, res);
								}
							});
						}else{
							// msg and code must both be present; if either is missing, the
							// JSONException path below reports the raw body instead.
							final JSONObject jsonObject = new JSONObject(data);

							final String msg = jsonObject.getString("msg");
							final int code = jsonObject.getInt("code");
							AppLogger.log("vy","json返回错误信息 "+msg+"code="+code+"data=="+data);
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// One error produces two callbacks: onCodeError first, then
									// onFailure with the same message.
									notifyError(callback, responseClass,msg,code);
									notifyFailure(callback, responseClass, msg);
								}
							});

						}
					} catch (JSONException e) {
						e.printStackTrace();
						// result already holds the parsed code here, since parseResultCode catches
						// its own JSON errors; e.g. {"code":"1"} with no msg reports the raw body
						// with code 1.
						final int cd = result;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								notifyError(callback, responseClass,data,cd);
								notifyFailure(callback, responseClass, data);
							}
						});

					}

				}

			} else {
				// Non-200 replies show the HTTP reason phrase as a toast and report it through
				// onFailure only, without onCodeError.
				synchronized (activity) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.show(activity,response.message());
									notifyFailure(callback, responseClass, response.message());
								}
							});
						}
					});
				}

			}
		}
	}
}
