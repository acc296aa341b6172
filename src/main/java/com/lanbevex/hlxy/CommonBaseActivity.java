/*
 * Extends UnityPlayerActivity with the public methods the game scripts call by name. Each call is
 * logged under one tag. UpdatePlayerInfo and CreateRole parse a space-separated string into the
 * public player fields, and UpdateLevel changes only the level. The other calls only log.
 * getManifestMeta reads the application's manifest meta-data as text.
 */
package com.lanbevex.hlxy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

/**
 * the game's base activity: what the Unity scripts call, and the player's data they send
 */
public class CommonBaseActivity extends UnityPlayerActivity {

	/**
	 * Every Print line is logged at info level under this tag.
	 */
	private static final String TAG = "Unity";

	// player data, from the string Unity sends to UpdatePlayerInfo / CreateRole:
	// "roleId roleName roleLevel zoneId zoneName balance vip roleCTime"
	public String roleId = "";
	/**
	 * These defaults hold until the first UpdatePlayerInfo or CreateRole replaces all eight.
	 */
	public String roleName = "";
	public String roleLevel = "1";
	public String zoneId = "0";
	public String zoneName = "";
	public String balance = "0";
	public String vip = "0";
	public String roleCTime = "0";

	public static void Print(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * String.valueOf turns any meta-data type into text, so an integer value 5 comes back "5"; an
	 * unknown package, an absent bundle or an absent key all log and return "".
	 */
	public static String getManifestMeta(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.containsKey(key)) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Print("meta-data not found: " + key);
		return "";
	}

	public void Login() {
		Print("Login");
	}

	public void Pay(String payInfo) {
		Print("Pay: " + payInfo);
	}

	public void UpdatePlayerInfo(String playerInfo) {
		Print("UpdatePlayerInfo: " + playerInfo);
		SetPlayerInfo(playerInfo);
	}

	/**
	 * Changes only roleLevel; the int becomes text, so 12 is stored as "12".
	 */
	public void UpdateLevel(int level) {
		Print("UpdateLevel: " + level);
		roleLevel = String.valueOf(level);
	}

	public void CreateRole(String roleData) {
		Print("CreateRole: " + roleData);
		SetPlayerInfo(roleData);
	}

	public void Exit() {
		Print("Exit");
	}

	/**
	 * Splits on each single space and reads indexes 0 to 7. For "42 Hero 3 1 S1 100 0 1600" this
	 * sets roleId 42, zoneName S1 and roleCTime 1600. Extra fields are ignored. Fewer than eight
	 * throws ArrayIndexOutOfBoundsException after the earlier fields are already overwritten. A
	 * name with a space, or a double space, shifts every later field.
	 */
	private void SetPlayerInfo(String info) {
		String[] data = info.split(" ");
		roleId = data[0];
		roleName = data[1];
		roleLevel = data[2];
		zoneId = data[3];
		zoneName = data[4];
		balance = data[5];
		vip = data[6];
		roleCTime = data[7];
	}
}
