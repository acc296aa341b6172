/*
 * URL prefixes end in "?" so a query string can be appended directly. HTTP_SERVER_BUSY is the
 * marker the GET path delivers on failure, and LOG_TAG is the shared log tag.
 */
package com.dratedex.sdk.util;

/**
 * sdk常量
 *  
 *
 */
public class SDKConstant {
	public static final String PAY_URL = "http://api.sdkvendor.example/1.0/pay/order/unifiedorder?";
	public static final String LOGIN_URL = "http://api.sdkvendor.example/1.0/pay/user/userinfo?";
	public static final String TOKEN_LOGIN_URL = "http://api.sdkvendor.example/1.0/pay/user/token?";
	public static final String HTTP_SERVER_BUSY = "SERVER_BUSY_OR_BAD";
	
	public static final String LOG_TAG = "YUWAN_MIDDLEWARE";
	
	// SDK分发方提交角色信息的地址
	public static final String XMW_SUBMIT_ROLE_INFO_URL = "http://open.partner.example/v2/users/games/role";
}
