/*
 * Posts a plain-text UTF-8 body with caller-supplied headers to the address in the API_URL
 * meta-data. It uses one AsyncHttpClient shared by all instances and hands the response to the
 * given handler.
 */
package com.selrizo.hzo.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.selrizo.hzo.util.MetaDataUtil;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 铃声接口的请求，地址取自manifest中的API_URL
 */
public class AudioHttpClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public void post(Context context, Header[] headers, String body, ResponseHandlerInterface handler) {
		// With no API_URL entry in the manifest, the URL passed on is null.
		String url = MetaDataUtil.getMetaData("API_URL", null, context);
		client.post(context, url, headers, new StringEntity(body, "UTF-8"), "text/plain", handler);
	}
}
