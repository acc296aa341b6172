/*
 * Plugin side of the application proxy, loaded by name from YWApplication. Each hook has an empty
 * body.
 */
package com.dratedex.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.dratedex.middleware.IApplication;

public class SDKApplication implements IApplication {

    @Override
    public void onProxyCreate() {
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
    }
    
    @Override
    public void onProxyConfigurationChanged(Configuration config) {
    }
}
