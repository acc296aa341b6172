package com.calribex.data;

import android.os.Handler;

import com.calribex.network.AsynImageLoader;

/**
 * 平台SDK的会话数据（单例）：服务器地址、应用与渠道信息、登录令牌以及各界面共享的状态。
 */
public class XmwTimeData {

	private static XmwTimeData instance;

	/** 接口地址 v2 */
	public String ahost = "http://api.gamesdk.example/v2";
	/** 接口地址 v3 */
	public String ahostv3 = "http://api.gamesdk.example/v3";
	/** 开放平台地址 v2 */
	public String ohost = "http://open.gamesdk.example/v2";
	/** 开放平台地址 v3 */
	public String ohost3 = "http://open.gamesdk.example/v3";

	/** 应用ID（meta-data XMWAPPID） */
	public String OAppId;
	/** 渠道号，没有时为"" */
	public String agent_id = "";
	/** 登录令牌，未登录时为"" */
	public String access_token = "";
	/** 当前登录的账号 */
	public String account;
	public String PackageName;
	public String PackageName_bak;
	/** 悬浮窗所在的Activity类名 */
	public String ActivityClassName;
	/** 游戏版本（meta-data XMWVERSION） */
	public String GameVersion;
	/** 游戏包的versionCode */
	public int versionCode;

	/** 论坛链接 */
	public String bbslink;
	/** 礼包链接 */
	public String libaolink;
	/** 退出框的广告图片地址 */
	public String exitImg;
	/** 退出框的广告链接 */
	public String exitUrl;

	/** 支付界面的Handler（由PayActivity设置） */
	public Handler handler;
	/** 未读消息数 */
	public int hints;

	/** 登录界面是否正在显示 */
	public boolean isLoginShow;
	/** 是否简版SDK */
	public boolean isSimpleSDK;
	/** 是否横屏 */
	public boolean islandscape;
	/** 是否允许一键注册 */
	public boolean isonekey;
	/** 是否允许熊猫币支付 */
	public boolean isxmbpay;

	/** 退出框广告图片的加载器 */
	public AsynImageLoader loader2;

	/**
	 * Private; use getInstance().
	 */
	private XmwTimeData() {
	}

	/**
	 * Synchronized so concurrent first calls share one instance. The fields themselves are read
	 * and written without locking.
	 */
	public static synchronized XmwTimeData getInstance() {
		if (instance == null) {
			instance = new XmwTimeData();
		}
		return instance;
	}
}
