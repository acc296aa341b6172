/*
 * Plain bean for the signed-in user's profile: binding page URLs, phone and guest flags, name, VIP
 * level and rebate. It does no validation, and fields stay null, false or zero until set.
 */
package com.calribex.model;

/**
 * 登录用户的资料：绑定页面地址、是否已绑定手机、是否试玩账号、手机号、账号名、VIP等级和返利。
 */
public class UserData {

	private String bindAccountUrl;// 试玩账号转正式账号的页面
	private String bindMobileUrl;// 绑定手机的页面
	private boolean isphone;// 是否已绑定手机
	private boolean isguest;// 是否试玩账号
	private String phone;
	private String name;
	private int level;// VIP等级
	/**
	 * Stored as a double, so a value such as 0.1 is a binary approximation; format it before
	 * display.
	 */
	private double rebate;// 充值返利

	public String getBindAccountUrl() {
		return bindAccountUrl;
	}

	public void setBindAccountUrl(String bindAccountUrl) {
		this.bindAccountUrl = bindAccountUrl;
	}

	public String getBindMobileUrl() {
		return bindMobileUrl;
	}

	public void setBindMobileUrl(String bindMobileUrl) {
		this.bindMobileUrl = bindMobileUrl;
	}

	public boolean getIsphone() {
		return isphone;
	}

	public void setIsphone(boolean isphone) {
		this.isphone = isphone;
	}

	public boolean getIsguest() {
		return isguest;
	}

	public void setIsguest(boolean isguest) {
		this.isguest = isguest;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getRebate() {
		return rebate;
	}

	public void setRebate(double rebate) {
		this.rebate = rebate;
	}
}
