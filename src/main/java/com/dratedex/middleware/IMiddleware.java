/*
 * Contract shared by the public facade and the core class it loads by name, so the facade can
 * forward calls unchanged. The facade rejects most calls until init has created the core. The
 * onActivity methods mirror the host activity's lifecycle callbacks.
 */
package com.dratedex.middleware;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface IMiddleware {
	
	void init(Activity activity,String appId);
	Config getConfig();
	void login(Response<String> response);
	void switchAccount(Response<String> response);
	void submitPlayerInfo(PlayerInfo playerInfo,Response<String> response);
	/**
	 * A pay result carries no data, so success delivers an empty Null instance.
	 */
	void pay(Order order,Response<Null> response);
	void wxLoginCallBack(Intent intent);
	void wxLoginCallBack(Intent intent, Activity activity); 
	void setExitStrategy(YW.IExitStrategy exitStrategy);
	void tryExit(Activity activity);
	
	void onActivityCreate(Activity activity);
	void onActivityResume();
    void onActivityPause();
    void onActivityStart();
    void onActivityReStart();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onActivityStop();
    void onActivityDestroy();
    void onConfigurationChanged(Configuration newConfig);
}
