package com.dratedex.middleware;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Facade handed to the game. Every call except init and the wechat callbacks needs init() first,
 * then delegates to the loaded core.
 */
public class YW implements IMiddleware {

	private IMiddleware mSDKCore;
	private static IMiddleware mInstance;
	/**
	 * Looked up by name at runtime. Renaming or moving that class breaks init().
	 */
	private static final String SDK_CORE = "com.dratedex.sdk.SDKCore";
	private Activity mContext;
	
	private YW(){
	}
	
	public static IMiddleware getInstance() {
		if(null == mInstance){
			synchronized(YW.class){
				if(null == mInstance)
					mInstance = new YW();
			}
		}
		return mInstance;
	}
	
	/**
	 * debug mode,you can close this log at product mode
	 * @param debug
	 */
	public static void enableDebug(boolean debug){
		YWLog.debug = debug;
	}
	
	/**
	 * Every delegated call made before init() fails here with IllegalArgumentException.
	 */
	private void checkInit() {
		if(null == mSDKCore)
		   throw new IllegalArgumentException("please init first");
	}

	/**
	 * The core is created only once. A repeated init reuses it but runs its init again with the
	 * new activity.
	 */
	@Override
	public void init(Activity activity,String appId){
		mContext = activity;
		if(null == mSDKCore)
		    mSDKCore = (IMiddleware)ComponentFactory.getObjByClassName(SDK_CORE);
		mSDKCore.init(mContext, appId);
	}
	
	/**
	 * Same steps as init(). It can only be reached through a YW reference, because getInstance()
	 * returns IMiddleware.
	 */
	public void initSDK(Activity activity,String appId){
		mContext = activity;
		if(null == mSDKCore)
		    mSDKCore = (IMiddleware)ComponentFactory.getObjByClassName(SDK_CORE);
		mSDKCore.init(mContext, appId);
	}
	
	 /**
     * get the ability what this sdk can do
     * @return Config
     */
	@Override
	public Config getConfig() {
		checkInit();
		return mSDKCore.getConfig();
	}
	

	/**
	 * sdk login
	 * @param callback
	 */
	@Override
	public void login(Response<String> callback) {
		checkInit();
		mSDKCore.login(callback);
	}

	/**
	 * switch to other account
	 * @param callback
	 */
	@Override
	public void switchAccount(Response<String> callback) {
		checkInit();
		mSDKCore.switchAccount(callback);
	}
	
	/**
	 * submit player info
	 * @param playerInfo
	 * @param callback
	 */
	@Override
	public void submitPlayerInfo(PlayerInfo playerInfo,Response<String> callback){
		checkInit();
		mSDKCore.submitPlayerInfo(playerInfo,callback);
	}
	
	/**
	 * sdk pay
	 * @param orderInfo
	 * @param callback
	 */
	@Override
	public void pay(Order orderInfo,Response<Null> callback){
		checkInit();
		mSDKCore.pay(orderInfo,callback);
	}
	
	/**
	 * wechat login ,please using in launch_activity
	 * @param intent
	 */
	@Override
	public void wxLoginCallBack(Intent intent){
		// Creates the core itself instead of calling checkInit(), so this works before init().
		if(mSDKCore == null) {
			mSDKCore = (IMiddleware)ComponentFactory.getObjByClassName(SDK_CORE);
		}
		mSDKCore.wxLoginCallBack(intent);
	}
	
	/**
	 * wechat login ,please using in splash
	 * @param intent
	 * @param activity
	 */
	@Override
	public void wxLoginCallBack(Intent intent, Activity activity) {
	}
	
	/**
	 * sdk activity life cycle
	 * @param activity
	 */
	@Override
	public void onActivityCreate(Activity activity){
		checkInit();
		mSDKCore.onActivityCreate(activity);
	}
	@Override
	public void onActivityResume() {
		checkInit();
		mSDKCore.onActivityResume();
	}
	@Override
	public void onActivityPause() {
		checkInit();
		mSDKCore.onActivityPause();
	}
	@Override
	public void onActivityStart() {
		checkInit();
		mSDKCore.onActivityStart();
	}
	@Override
	public void onActivityReStart() {
		checkInit();
		mSDKCore.onActivityReStart();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		checkInit();
		mSDKCore.onActivityResult(requestCode,resultCode,data);
	}
	
	@Override
	public void onActivityStop() {
		checkInit();
		mSDKCore.onActivityStop();
	}
	
	@Override
	public void onActivityDestroy() {
		checkInit();
		mSDKCore.onActivityDestroy();
	}
	/**
	 * set your exit strategy
	 * @param iExitStrategy
	 */
	@Override
	public void setExitStrategy(IExitStrategy iExitStrategy){
		// Set this before tryExit(). With no strategy, an exit that reports code 0 does nothing.
		checkInit();
		mSDKCore.setExitStrategy(iExitStrategy);
	}
	
	/**
	 * try exit
	 */
	@Override
	public void tryExit(Activity activity){
		checkInit();
		mSDKCore.tryExit(activity);
	}
	

    /**
     * Callbacks used by the core's tryExit(). onExitDirectly() runs when the exit dialog reports
     * code 0.
     */
    public interface IExitStrategy{
        public void onShowExitDialog();
        public void onExitDirectly();
    }


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		checkInit();
		mSDKCore.onConfigurationChanged(newConfig);
	}


}
