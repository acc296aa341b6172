package com.calribex.inface;

/**
 * 平台SDK回调：初始化、登录、支付、退出等操作结束时把结果码和数据交给游戏。
 */
public interface XmwIDispatcherCallback {

	/**
	 * @param code 结果码（各操作自己定义，0 一般为成功）
	 * @param data 结果数据或说明文字
	 */
	void onFinished(int code, String data);
}
