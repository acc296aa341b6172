package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Unity engine's UnityPlayerActivity: the activity that hosts the game;
 * instead of the engine's view it shows a plain dark view.
 */
public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
		View game = new View(this);
		game.setBackgroundColor(Color.rgb(20, 40, 60));
		setContentView(game);
	}
}
