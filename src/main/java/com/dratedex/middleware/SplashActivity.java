/*
 * Abstract launcher screen that first hands its intent to the middleware singleton. It then closes
 * at once, without calling onSplashStop, unless the intent has the LAUNCHER category. If the
 * animation drawable is missing, it skips the animation and calls onSplashStop and finish
 * immediately.
 */
package com.dratedex.middleware;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.Set;

/**
 * Launcher splash: plays the yuwan_splash_anim drawable for 1.5s, then calls onSplashStop().
 */
public abstract class SplashActivity extends Activity {
	
	/**
	 * Set only when a LAUNCHER category is found, and stays false otherwise.
	 */
	private boolean mFlag = false;
	private ImageView mFlashView;
	private Handler mHandler;
	private Runnable mRunable;
	private int mFlashId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		YW.getInstance().wxLoginCallBack(getIntent(),this);
		Intent intent = getIntent();
		// getCategories may return null, and that is handled the same as a non-launcher intent.
		Set<String> set = intent.getCategories();
		if(null != set){
			Iterator<String> iterator = set.iterator();
			while(iterator.hasNext()){
				String category = iterator.next();
				if("android.intent.category.LAUNCHER".equals(category)){
					mFlag = true;
					break;
				}
			}
			if(!mFlag) {
				finish();
				return;
			}
		}else{
			finish();
			return;
		}
		if(isResourcesExsit()){
			
			mFlashView = new ImageView(this);
			setContentView(mFlashView);
			finishActivity();
			startSplash();
		}else{
			onSplashStop();
			finish();
		}
		
	}
	
	private void finishActivity() {
		mHandler = new Handler(getMainLooper());
		mRunable = new Runnable() {
			
			@Override
			public void run() {
			    onSplashStop();
				finish();
			}
		};
		mHandler.postDelayed(mRunable,1500);
	}	
	
	private boolean isResourcesExsit(){
		Resources res = getResources();
		// getIdentifier returns 0 when this package has no drawable of that name.
		mFlashId = res.getIdentifier("yuwan_splash_anim", "drawable", getPackageName());
		if(0 != mFlashId)
			return true;
		else 
			return false;
	}
	private void startSplash(){
		// The resource must be an animation-list, because any other drawable type fails this cast.
		AnimationDrawable splashAnim = (AnimationDrawable)getResources().getDrawable(mFlashId);
		if(null != splashAnim){
			mFlashView.setBackgroundDrawable(splashAnim);
			splashAnim.start();
		}else{
			throw new Resources.NotFoundException("splash anim is null,not find yuwan_splash_anim in drawable");
		}
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the activity is relaunched while it is already running, the new intent arrives here
		// and gets the same middleware hand-off as onCreate.
		YW.getInstance().wxLoginCallBack(intent,this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mHandler stays null when onCreate finished early, so there is nothing to cancel.
		if(null != mHandler)
			mHandler.removeCallbacks(mRunable);
	}
	
	abstract protected void onSplashStop();
}
