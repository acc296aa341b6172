/*
 * Hooks that an Application forwards to a plugin object, one for each callback.
 */
package com.dratedex.middleware;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplication {
	
	public void onProxyCreate();
	public void onProxyAttachBaseContext(Context base);
	public void onProxyConfigurationChanged(Configuration newConfig);
}
