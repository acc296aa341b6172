package com.calribex.asynchttp;

import java.net.URL;

/**
 * 请求结果的回调，AsyncHttpConnection 在主线程调用。
 */
public abstract class StringResponseHandler {

	/**
	 * @param content 响应正文（出错的状态码也带正文）；超时或网络异常时为""
	 * @param url 请求的地址（GET 含参数）
	 * @param code HTTP 状态码；1001 超时，1002 其他网络异常
	 */
	protected abstract void onResponse(String content, URL url, int code);
}
