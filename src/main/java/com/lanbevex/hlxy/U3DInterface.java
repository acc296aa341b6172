/*
 * Static bridge that sends string messages from Java to Unity scene objects through
 * UnityPlayer.UnitySendMessage, logging each call first.
 */
package com.lanbevex.hlxy;

import com.unity3d.player.UnityPlayer;

public class U3DInterface 
{
	public static final String u3dObjName = "SDKInterface";
	public static final String callBackMethodName = "OnMessage";
	
	public static void Call(String gameObjName, String methodName, String param)
	{
		CommonBaseActivity.Print("U3DInterface.Call: " + gameObjName + ", " + methodName + ", " + param);
		UnityPlayer.UnitySendMessage(gameObjName, methodName, param);
	}
	
	public static void Call(String methodName, String param)
	{
		CommonBaseActivity.Print("U3DInterface.Call: " + methodName + ", " + param);
		UnityPlayer.UnitySendMessage(u3dObjName, methodName, param);
	}
	
	public static void SendMessage(MessageType msgType, String msg)
	{
		CommonBaseActivity.Print("U3DInterface.SendMessage-----mstType: " + msgType.ordinal() + "; msg: " + msg);
		// The payload is the enum ordinal, a semicolon, then msg: ordinal 2 with "abc" gives
		// "2;abc", so reordering MessageType constants changes the codes the receiver sees.
		UnityPlayer.UnitySendMessage(u3dObjName, callBackMethodName, msgType.ordinal() + ";" + msg);
	}
	
}
