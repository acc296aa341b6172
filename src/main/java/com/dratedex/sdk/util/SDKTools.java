/*
 * Static helpers that read manifest meta-data and a JSON config asset. handleLoginResult runs the
 * login check through HttpTask and maps the reply onto a Response callback, writing token and puid
 * back into the caller's map on success. timeTast schedules cancelDialog to close a progress
 * dialog that is still showing.
 */
package com.dratedex.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.dratedex.middleware.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKTools {

	private static final String configFileName = "yuwan/sdk.json";
	
	/**
	 * Converts the value to text by concatenation, so integer meta-data 123 gives "123". Returns
	 * null when the key is missing or the lookup fails.
	 */
	public static String getMetaData(Context ctx, String key) {
		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey(key)) {
				return appInfo.metaData.get(key) + "";
			}
			Log.e("YWSDK", "The meta-data key is not exists." + key);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(SDKConstant.LOG_TAG, "get meta-data Exception:PackageManager.NameNotFoundException");
		}
		return null;
	}
	
	/**
	 * 从Assets中获取JSONObject对象
	 * @param context
	 * @return
	 */
	public static JSONObject getParamsJSONObject(final Context context) {
		// Returns null when the asset is missing or is not a JSON object. On a read failure it
		// shows a Toast, which needs a thread with a Looper.
		String jsonStr = getAssetPropConfig(context, configFileName);
		JSONObject jsonObject = null;
		
		try {
			if (jsonStr != null) {
				jsonObject = new JSONObject(jsonStr);
			} else {
				Toast.makeText(context, "读取文件失败", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(SDKConstant.LOG_TAG, "渠道参数实例化JSON对象错误");
		}
		
		return jsonObject;
	}
	
	/**
     * 获取Asset目录下渠道的配置参数表
     * @param context
     * @param assetsPropertiesFile 文件名
     */
	private static String getAssetPropConfig(final Context context, String assetsPropertiesFile) {
		// Returns null on any IOException, because s is never reassigned.
		String s = null;
		try {
			InputStream inputStream = context.getAssets().open(assetsPropertiesFile);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.flush();
			bos.close();
			inputStream.close();
			return bos.toString();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(SDKConstant.LOG_TAG, "渠道参数读取错误");
		}
		
		return s;
	}
	
	/**
	 * 处理登录(UserInfo)返回的code码
	 * @param netMap   登录请求需要的参数封装成的Map集合
	 * 
	 */
	public static void handleLoginResult(final Activity context, final Map<String, String> netMap, 
			final Response<String> mLoginResponse) {
		
		final HttpTask httpTask = new HttpTask();
		// 向服务器请求, 验证Token是否合法
		String loginUrl = SDKConstant.LOGIN_URL + httpTask.montagingLoginChar(netMap);
		System.out.println("loginUrl = " + loginUrl);
		httpTask.httpForNet(context, loginUrl, new IInfoListener() {
			@Override
			public void onGetData(String data) {
				System.out.println("data = " + data);
				if (data.equals(SDKConstant.HTTP_SERVER_BUSY)) {
					Toast.makeText(context, "服务器繁忙，请重试", Toast.LENGTH_LONG).show();
					if (mLoginResponse != null) {
						mLoginResponse.onFailure("未知错误");
					}
				} else {
					// 返回的数据进行解析，并获得属性数据
					Map<String, String> map = httpTask.analyzingLoginData(data);
					// Success requires code "0". Since optString never returns null, the only null
					// case is a failed parse, which the map check catches. Any other code is
					// reported as a login failure.
					if (map != null && map.get("code").equals("0")) { // code返回码为0，标识登录成功
						String token = map.get("token");
						netMap.put("token", token);
						netMap.put("puid", map.get("puid"));
						if (mLoginResponse != null) {
							mLoginResponse.onSuccess(token);
						}
					} else { // 不为零或解析失败，标识登录失败
						if (mLoginResponse != null) {
							mLoginResponse.onFailure("登录取消");
						}
					}
				}
			}
		});
	}
	
	public static void cancelDialog(final Activity context, final ProgressDialog dialog) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Acts only while the dialog is still showing, so one already dismissed gets no
				// toast.
				if (dialog.isShowing()) {
					dialog.dismiss();
					Toast.makeText(context, "服务器繁忙，请重试", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * 当11秒还未响应弹窗时，自动取消弹出窗口。
	 */
	public static void timeTast(final Activity context, final ProgressDialog dialog) {
		// 当加载界面弹出后，11秒后如果界面还未停止或取消，则提示错误并停掉加载界面
		final Timer timer = new Timer();
		// Fires once after 11000 ms on the Timer's thread, posts to the UI thread, then cancels
		// the timer so its thread ends.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				cancelDialog(context, dialog);
				timer.cancel();
			}
		}, 1000 * 11);
	}
}
