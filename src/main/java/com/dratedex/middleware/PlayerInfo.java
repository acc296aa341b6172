/*
 * Plain mutable holder for one set of player data, with one private field and a getter and setter
 * pair per value. It does no checking or conversion. Unset numbers read 0 and unset strings read
 * null.
 */
package com.dratedex.middleware;

/**
 * player data that the game passes to YW.submitPlayerInfo
 */
public class PlayerInfo {
	private int dataType;
	private int moneyNum;
	/**
	 * A long here, while CommonBaseActivity keeps roleCTime as a string, so code copying between
	 * them must parse it.
	 */
	private long roleCTime;
	private String roleID;
	private String roleLevel;
	/**
	 * A string here, while Order.roleLevel is an int; moving a level between the two needs a
	 * conversion.
	 */
	private String roleName;
	/**
	 * An int, while CommonBaseActivity.zoneId is a string, so copying it across also needs
	 * parsing.
	 */
	private int serverID;
	private String serverName;
	private String vip;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public long getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(long roleCTime) {
		this.roleCTime = roleCTime;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}
}
