/*
 * Sends an encrypted ringtone list request and returns the decrypted reply to a ListCallback.
 * loadAudioList shows the activity's loading indicator and builds a signed parameter map. The map
 * is serialized with Gson, AES-encrypted and posted. AudioListCallback then checks the response,
 * parses it into BaseModel, decrypts its data and reports either onSuccess or onError;
 * ListCallback hides the loading indicator in both cases.
 */
package com.selrizo.hzo.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selrizo.hzo.LPApplication;
import com.selrizo.hzo.activity.BaseActivity;
import com.selrizo.hzo.activity.IndexActivity;
import com.selrizo.hzo.bean.BaseModel;
import com.selrizo.hzo.net.AudioHttpClient;
import com.selrizo.hzo.request.callback.ListCallback;
import com.selrizo.hzo.util.AESUtil;
import com.selrizo.hzo.util.DeviceInfoUtil;
import com.selrizo.hzo.util.MetaDataUtil;
import com.selrizo.hzo.util.SignUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class AudioListLoader {

	private String pendingRequest = null;
	AudioHttpClient httpClient = new AudioHttpClient();	
	private BaseActivity activity;
	
	public AudioListLoader(Context context) {
		// The cast throws ClassCastException unless the context is an IndexActivity. RoboGuice
		// keeps one loader per Context.
		activity = (IndexActivity)context;
	}
	
	public void loadAudioList(ListCallback callback, String category, int pageSize, int pageStart, String mlanguage) {
		// The indicator shown here is hidden by ListCallback's onSuccess or onError, which
		// AudioListCallback calls on every outcome.
		activity.showLoading();	 
		
		HashMap<String, String> params = buildRequestParams("content.audio.list", category, pageSize, pageStart, mlanguage);
		Gson gson = new Gson();
		// The whole parameter map, including the sign, travels as one encrypted JSON string in the
		// request body.
		String requestBody = AESUtil.encrypt(gson.toJson(params), "AES_KEY_16_BYTES");
		httpClient.post(activity, null, requestBody, new AudioListCallback(callback));
	}
		
	private HashMap<String, String> buildRequestParams(String method, String categoryId, int pageSize, int pageStart, String mlanguage) {
		
		String appId = MetaDataUtil.getMetaData("APPID", null, activity);
		
		String appSecret = MetaDataUtil.getMetaData("APPKEY", null, activity);
		
		long timestamp = System.currentTimeMillis();
		// 生成sign签名
		String postSing = String.format("appId=%s&method=%s&timestamp=%s&format=json&v=1.0", appId, method, timestamp);
		String sign = SignUtil.sign(postSing);
		String deviceId = DeviceInfoUtil.getDeviceId(LPApplication.getInstance());
		String imsi = DeviceInfoUtil.getImsi(LPApplication.getInstance());
		
		// build request arguments
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appId", appId);
		params.put("method", method);
		params.put("timestamp", String.valueOf(timestamp));
		params.put("format", "json");
		params.put("v", "1.0");
		params.put("sign", sign);
		params.put("appSecret", appSecret);
		params.put("categoryId", categoryId);
		// pageNo receives pageStart unchanged, so a page start of 0 is sent as "0".
		params.put("pageNo", String.valueOf(pageStart));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("language",mlanguage);
		params.put("deviceId", deviceId);
		params.put("imsi", imsi);
		
		return params;
	}
	
	private class AudioListCallback extends TextHttpResponseHandler {
		
		private ListCallback listener;		
		
		public AudioListCallback(ListCallback listener) {
			this.listener = listener;
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Log.i("alex", "responseAction===null----->" + (listener == null));
			listener.onError(throwable.getMessage());
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// An empty or null body counts as an error, even though the HTTP status was a success.
			if(TextUtils.isEmpty(responseString)){
				listener.onError("Error");
			}else{
				Log.i("TestDao", responseString);
				Gson gson = new Gson();
				BaseModel responseData;
				// A body that is not valid JSON makes Gson throw JsonParseException; the error is
				// reported and the method returns before it reaches responseData.
				try {
					responseData = gson.fromJson(responseString, BaseModel.class);
				} catch (JsonParseException e) {
					// 返回的不是JSON，例如错误页面
					listener.onError(e.getMessage());
					return;
				}
				
				// A reply without data is still a success and delivers null, so listeners must
				// handle a null string.
				if(responseData.getData()==null){
					listener.onSuccess(null);
				}else{
					
					// The data field is decrypted with the same key used to encrypt the request,
					// and the plaintext is handed on as-is.
					String dec = AESUtil.decrypt(responseData.getData(), "AES_KEY_16_BYTES");
					Log.i("TestDao", dec);
					
					listener.onSuccess(dec);
				}
			}
			
			
		}
	}
	
}
