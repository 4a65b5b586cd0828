package com.selrizo.hzo.lib.http.async.client.handler;

import com.loopj.android.http.TextHttpResponseHandler;

/**
 * 接口的文本回调，返回内容为json字符串
 */
public abstract class JsonResponseHandler extends TextHttpResponseHandler {
}
