/*
 * Plain holder for one order handed to the payment screen; PayActivity reads the subject, amount
 * and purchase_serial from it.
 */
package com.calribex.model;

/**
 * 支付信息：游戏交给SDK支付界面的一笔订单。
 */
public class PayInfo {

	private String purchase_serial;// 支付流水号
	private String amount;// 金额（元）
	private String app_subject;// 商品名称
	private String app_ext1;// 透传参数
	private String app_order_id;// 游戏订单号
	private String app_user_id;// 游戏角色ID

	public String getPurchase_serial() {
		return purchase_serial;
	}

	public void setPurchase_serial(String purchase_serial) {
		this.purchase_serial = purchase_serial;
	}

	/**
	 * Kept as a String; PayActivity sends it unchanged as the amount for coin top-ups and shows it
	 * followed by 元.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getApp_subject() {
		return app_subject;
	}

	/**
	 * PayActivity URL-decodes this value before showing it, so it is expected to be URL-encoded.
	 */
	public void setApp_subject(String app_subject) {
		this.app_subject = app_subject;
	}

	public String getApp_ext1() {
		return app_ext1;
	}

	public void setApp_ext1(String app_ext1) {
		this.app_ext1 = app_ext1;
	}

	public String getApp_order_id() {
		return app_order_id;
	}

	public void setApp_order_id(String app_order_id) {
		this.app_order_id = app_order_id;
	}

	public String getApp_user_id() {
		return app_user_id;
	}

	public void setApp_user_id(String app_user_id) {
		this.app_user_id = app_user_id;
	}
}
