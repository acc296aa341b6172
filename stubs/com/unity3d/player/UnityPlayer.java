package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer (the engine is not part of this project):
 * keeps the current activity and records the messages that the Android side sends to Unity.
 */
public class UnityPlayer {

	public static Activity currentActivity;

	/** every message sent to Unity, as "object.method: message" */
	public static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String obj, String method, String msg) {
		String line = obj + "." + method + ": " + msg;
		System.out.println("Unity <- " + line);
		messages.add(line);
	}
}
