/*
 * Callback that receives response text from HttpTask on the UI thread.
 */
package com.dratedex.sdk.util;

/**
 * 从网络获取登录，支付信息时的监听事件回调接口
 *
 */
public interface IInfoListener {
	void onGetData(String data);
}
