/*
 * Application that loads a plugin by class name and forwards the create, attach and
 * configuration-change callbacks to it.
 */
package com.dratedex.middleware;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class YWApplication extends Application {

	private static final String PLUGIN_APPLICATION = "com.dratedex.sdk.SDKApplication";
	private IApplication mSdkApplication;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Relies on attachBaseContext having already set mSdkApplication, since Android calls it
		// before onCreate.
		mSdkApplication.onProxyCreate();
	}
	
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		mSdkApplication = (IApplication) ComponentFactory.getObjByClassName(PLUGIN_APPLICATION);
		mSdkApplication.onProxyAttachBaseContext(base);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mSdkApplication.onProxyConfigurationChanged(newConfig);
	}
	
}
