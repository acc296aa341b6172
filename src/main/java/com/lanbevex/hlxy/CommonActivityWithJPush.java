package com.lanbevex.hlxy;

import android.content.Intent;
import android.os.Bundle;

/**
 * the game's base with local push: starts PullService and tells it whether the game is in front
 */
public class CommonActivityWithJPush extends CommonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, PullService.class);
		// getClass() gives the runtime subclass, so the service receives the game's own activity
		// name, not this base class.
		intent.putExtra("mainActivityName", getClass().getName());
		intent.putExtra("lastLoginTime", System.currentTimeMillis());
		startService(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PullService.isAppOnBackgound = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set in onPause, so the flag also reads background while another activity covers the
		// game.
		PullService.isAppOnBackgound = true;
	}
}
