/*
 * Plain holder for four capability flags, each false until set. A core implementation fills it in
 * and returns it from getConfig, and callers read the flags to decide which features to offer.
 */
package com.dratedex.middleware;

public class Config {
	
	private boolean isSupportLogin;
	private boolean isSupportPay;
	private boolean isSupportFloat;
	private boolean isSupportSwitchAccount;
	
	public boolean isSupportLogin() {
		return isSupportLogin;
	}
	public void setSupportLogin(boolean isSupportLogin) {
		this.isSupportLogin = isSupportLogin;
	}
	public boolean isSupportPay() {
		return isSupportPay;
	}
	public void setSupportPay(boolean isSupportPay) {
		this.isSupportPay = isSupportPay;
	}
	public boolean isSupportFloat() {
		return isSupportFloat;
	}
	public void setSupportFloat(boolean isSupportFloat) {
		this.isSupportFloat = isSupportFloat;
	}
	public boolean isSupportSwitchAccount() {
		return isSupportSwitchAccount;
	}
	public void setSupportSwitchAccount(boolean isSupportSwitchAccount) {
		this.isSupportSwitchAccount = isSupportSwitchAccount;
	}
}
