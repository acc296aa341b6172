package com.lanbevex.hlxy.yuwan;

import android.content.Intent;

import com.dratedex.middleware.SplashActivity;

/**
 * the launcher: the splash, then the game
 */
public class YWSplashActivity extends SplashActivity {

	@Override
	protected void onSplashStop() {
		// Runs when the splash ends. MainActivity is started with no extra flags.
		startActivity(new Intent(this, MainActivity.class));
	}
}
