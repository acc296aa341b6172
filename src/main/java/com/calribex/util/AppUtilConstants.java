package com.calribex.util;

import android.os.Handler;

/**
 * 各界面共用的常量：悬浮窗服务的 Handler（设置了才会收到消息）。
 */
public class AppUtilConstants {

	/** 悬浮窗服务的 Handler，没有设置时为 null */
	public static Handler floatServiceHandler;
}
