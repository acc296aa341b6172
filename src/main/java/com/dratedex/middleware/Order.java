/*
 * Plain mutable holder for one payment order. It has one private field per order value and a
 * getter and setter for each. Nothing here validates, converts or links fields, so every field
 * holds exactly what the caller last set. Strings that were never set read null, and the int reads
 * 0.
 */
package com.dratedex.middleware;

/**
 * order that the game passes to YW.pay
 */
public class Order {
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * Money, ratio and coin count are kept as text; nothing here parses or checks them, so their
	 * format is whatever the caller sets and the reader expects.
	 */
	private String money;
	private String ratio;
	private String coinNum;
	private String uid;
	private String gameName;
	private String roleId;
	private String roleName;
	/**
	 * The only numeric field; an order whose level was never set reports 0, not null.
	 */
	private int roleLevel;
	private String orderID;
	/**
	 * Stored as given; nothing in this class computes it from the other fields or checks it
	 * against them.
	 */
	private String sign;
	private String extension;
	/**
	 * The underscore in the name carries into getNotify_url/setNotify_url, so bean tools that
	 * derive property names from accessors see notify_url.
	 */
	private String notify_url;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(String coinNum) {
		this.coinNum = coinNum;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
}
