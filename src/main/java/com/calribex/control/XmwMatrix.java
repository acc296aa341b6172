/*
 * Static entry point for a game SDK. It reads the channel, app id and version code from the
 * installed package, then sends requests for a version check, the SDK configuration and a device
 * activation report. It starts the login, pay and info activities by intent. All shared state sits
 * in static fields and the XmwTimeData singleton, so initxmw must run first: it sets mcontext and
 * creates mHandler, which the network callbacks and the download thread post to. A newer server
 * version posts message 4 to show the update prompt; otherwise message 5 fetches an announcement
 * and message 6 shows it. Accepting the update streams the APK into app storage on a thread, which
 * reports progress with message 35 and asks for install with message 36.
 */
package com.calribex.control;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.calribex.app.lib.R;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.data.XmwTimeData;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.PayInfo;
import com.calribex.model.UpdateData;
import com.calribex.util.Tools;
import com.calribex.view.AlertDialog;
import com.calribex.view.ConAlertDialog;
import com.calribex.view.NoticeDialog;
import com.calribex.view.XMWDownAlertDialog;
import com.calribex.calribex.FloatingWindowService;
import com.calribex.calribex.InfomationActivity;
import com.calribex.calribex.PayActivity;
import com.calribex.calribex.XmwLoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and works on the context and callback stored by the most recent initxmw
 * or invoke call, so callers never hold an instance.
 */
public class XmwMatrix {
	
	
	/**
	 * Set by initxmw and used later by the handler's dialogs, the download thread (for the files
	 * directory) and installApk, so those steps fail if initxmw was never called.
	 */
	public static Context mcontext;
	/**
	 * Replaced on each invokeLogin or invokePay call; handler message 3 forwards a JSON string to
	 * whichever callback was stored last, with code 0.
	 */
	public static XmwIDispatcherCallback curcallback;

	private static final String TAG = "XmwMatrix";
	/**
	 * The pay entry points store this before starting PayActivity, whose intent carries no pay
	 * data of its own.
	 */
	public static PayInfo payInfo; // 支付信息
	
	private Context mContext;
	/**
	 * Built once at class load from the host in XmwTimeData, so a later change to ahost does not
	 * change this address.
	 */
	private static String activite_url = XmwTimeData.getInstance().ahost+"/devices/active";
	private static ProgressDialog progressDialog = null;
	private static String versionUrl = "http://api.gamesdk.example/v2/versions/latest";
	private static boolean isdown = false;
	/**
	 * Download dialog from showDownloadDialog; both the download thread and handler message 36
	 * dismiss it.
	 */
	static XMWDownAlertDialog updataDialog;
	
	/**
	 * @param act
	 *            调用Activity 关闭当前的activity
	 */
	public static void finishPage(Activity act) {
		act.finish();
	}
	
	/**
	 * @param con 上下文
	 * Application入口
	 * @param packageName 若没有为""
	 */
	public static void initxmw(Context con,String packageName,
			XmwIDispatcherCallback initcallback) {
		// mcontext and mHandler are set before any request is sent, because the response handlers
		// post to mHandler.
		R.conR = con;
		mcontext = con;
		mHandler = createHandler();
		// Both package fields start as the real package name; xmw_setpackage can override them
		// later.
		XmwTimeData.getInstance().PackageName = con.getPackageName();
		XmwTimeData.getInstance().PackageName_bak = con.getPackageName();
		
		try {
			// The channel is read from the APK before the requests below, so the version and
			// config requests can include it as agent_id.
			XmwTimeData.getInstance().agent_id = getChannelFromApk(con,"channel");
			PackageManager pm = con.getPackageManager();
			ApplicationInfo appInfo;
			appInfo = pm.getApplicationInfo(con.getPackageName(),
					PackageManager.GET_META_DATA);
			XmwTimeData.getInstance().OAppId = appInfo.metaData.getString("XMWAPPID");
			XmwTimeData.getInstance().GameVersion = appInfo.metaData.getString("XMWVERSION");
			
			PackageManager manager = con.getPackageManager();
			PackageInfo info = manager.getPackageInfo(con.getPackageName(), 0);
			// This versionCode is what updataVersion compares against the server's gameversion.
			XmwTimeData.getInstance().versionCode = info.versionCode;
			
			
			// onFinished(0) is called as soon as these three calls return, so their responses may
			// still be pending when the caller hears success.
			updataVersion(XmwTimeData.getInstance().OAppId,XmwTimeData.getInstance().agent_id,XmwTimeData.getInstance().versionCode);
			getSdkType(con);
			sendAvtive(XmwTimeData.getInstance().OAppId,getimei(con),XmwTimeData.getInstance().agent_id);
			initcallback.onFinished(0, "SDK初始化完成！");
		} catch (PackageManager.NameNotFoundException e) {
			// Only a failed package lookup is caught here and reported as code 1; any other
			// exception reaches the caller.
			initcallback.onFinished(1, "SDK初始化异常！");
			e.printStackTrace();
		}
	}
	/**
	 * Same setup as the overload above, but with no callback; a failed package lookup is only
	 * printed.
	 */
	public static void initxmw(Context con,String packageName) {
		R.conR = con;
		mcontext = con;
		mHandler = createHandler();
		XmwTimeData.getInstance().PackageName = con.getPackageName();
		XmwTimeData.getInstance().PackageName_bak = con.getPackageName();
		
		try {
			XmwTimeData.getInstance().agent_id = getChannelFromApk(con,"channel");
			PackageManager pm = con.getPackageManager();
			ApplicationInfo appInfo;
			appInfo = pm.getApplicationInfo(con.getPackageName(),
					PackageManager.GET_META_DATA);
			XmwTimeData.getInstance().OAppId = appInfo.metaData.getString("XMWAPPID");
			XmwTimeData.getInstance().GameVersion = appInfo.metaData.getString("XMWVERSION");
			
			PackageManager manager = con.getPackageManager();
			PackageInfo info = manager.getPackageInfo(con.getPackageName(), 0);
			XmwTimeData.getInstance().versionCode = info.versionCode;
			
			
			updataVersion(XmwTimeData.getInstance().OAppId,XmwTimeData.getInstance().agent_id,XmwTimeData.getInstance().versionCode);
			getSdkType(con);
			sendAvtive(XmwTimeData.getInstance().OAppId,getimei(con),XmwTimeData.getInstance().agent_id);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * getSdkType also calls this from the config response, turning one_key 0 into true and any
	 * other value into false.
	 */
	public static void setOneKey(boolean onekey){
		XmwTimeData.getInstance().isonekey = onekey;
	}
	/**
	 * @param con
	 *            调动SDK入口Activity
	 * 启动LOGO画面
	 */
	public static void invokelogo(Context con) {
		Log.i(TAG, "invokelogo----->启动LOGO画面");
		R.conR = con;
		new LogoWindow(con);
	}

	/**
	 * 
	 * @param con
	 * @param callback 玩家SDK登录信息
	 * @param isLandScape 是否横屏 true横屏 false竖屏 
	 */
	public static void invokeLogin(Context con, XmwIDispatcherCallback callback,boolean isLandScape,int themeStyle) {
		// Unlike the three-argument overload, this one neither checks nor sets isLoginShow, so
		// each call opens the login screen again.
		curcallback = callback;
		R.conR = con;
		Log.i(TAG, "invokeLogin----->启动Login画面");
		Bundle bundle = new Bundle();
		bundle.putBoolean("isLandScape", isLandScape);
		bundle.putInt("themeStyle", themeStyle);
		System.out.println("Oappid1="+XmwTimeData.getInstance().OAppId);
		Intent intent = new Intent(con, XmwLoginActivity.class);
		intent.putExtras(bundle);
		con.startActivity(intent);
	}
	
	public static void xmw_setpackage(String packageName){
		XmwTimeData.getInstance().PackageName = packageName;
		XmwTimeData.getInstance().PackageName_bak = packageName;
	}
	
	/**
	 * Stores the token and clears isLoginShow so a later invokeLogin can open again, then opens
	 * InfomationActivity with istip set; NEW_TASK allows starting from a non-activity context and
	 * CLEAR_TOP reuses an instance already on top.
	 */
	public static void xmw_settoken(Context con,String access_token){
		XmwTimeData.getInstance().access_token = access_token;
		XmwTimeData.getInstance().isLoginShow = false;
		 Bundle bundle=new Bundle();  
		 bundle.putBoolean("istip", true);
		 Intent intent2=new Intent();  
		 intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		 intent2.setClass(con, InfomationActivity.class);  
	     intent2.putExtras(bundle);  
	     con.startActivity(intent2);
	}
	
	/**
	 * @param con
	 *            调用SDK入口Activity
	 * @param callback
	 *            玩家SDK登录信息
	 * 启动SDK登录画面
	 */
	public static void invokeLogin(Context con,XmwIDispatcherCallback callback,boolean isLandScape) {
		// The login screen opens only while isLoginShow is false; it is set just after the start
		// and cleared by xmw_settoken, closeXmw or logoutXMW.
		if(!XmwTimeData.getInstance().isLoginShow){
		curcallback = callback;
		R.conR = con;
		System.out.println("启动Login画面");
		Bundle bundle = new Bundle();
		bundle.putBoolean("isLandScape", isLandScape);
		 
		System.out.println("Oappid1="+XmwTimeData.getInstance().OAppId);
		Intent intent = new Intent(con, XmwLoginActivity.class);
		intent.putExtras(bundle);
		con.startActivity(intent);
		XmwTimeData.getInstance().isLoginShow = true;
		System.out.println("set isshow!!!");
		}
	}

	/**
	 * @param con
	 *            调用SDK入口Activity
	 * @param callback
	 *            充值回调
	 * @param payinfo
	 *            XMW充值信息实体类
	 * 启动SDK充值画面
	 */
	public static void invokePay(Context con, XmwIDispatcherCallback callback,
			PayInfo payinfo) {
		curcallback = callback;
		payInfo = payinfo;
		R.conR = con;
		Log.i(TAG, "invokePay----->启动Pay画面");

		Intent intent = new Intent(con, PayActivity.class);
		con.startActivity(intent);
	}
	
	/**
	 * Same as invokePay except that R.conR is left unchanged and the intent carries ispandapay set
	 * to true.
	 */
	public static void invokePaypanda(Context con, XmwIDispatcherCallback callback,
			PayInfo payinfo) {
		curcallback = callback;
		payInfo = payinfo;//使用熊猫币支付时的支付信息
		Log.i(TAG, "invokePaypanda----->启动Pay画面");
		Intent intent = new Intent(con, PayActivity.class);
		Bundle bundle = new Bundle(); 
		bundle.putBoolean("ispandapay", true);
		intent.putExtras(bundle);
			
		con.startActivity(intent);
	}

	/**
	 * @param con 上下文
	 * 关闭悬浮窗
	 */
	public static void closeXmw(Context con) {
		// Clearing isLoginShow first lets the next invokeLogin open the login screen, then the
		// floating window service is stopped.
		XmwTimeData.getInstance().isLoginShow = false;
		Intent intent = new Intent(con, FloatingWindowService.class);
		con.stopService(intent);
	}
	
	/**
	 * @param con 上下文
	 * @param exitcallback 退出回调
	 * 退出提示框
	 */
	public static void exitAndChangeXMW(final Activity con,final XmwIDispatcherCallback exitcallback){
		// In simple SDK mode nothing is shown and the callback is never called; otherwise the
		// result codes are 0 for exit, 1 for cancel or account switch, and 2 for the close icon.
		System.out.println("退出。。new");
		if(!XmwTimeData.getInstance().isSimpleSDK){
		final ConAlertDialog exitDialog = new ConAlertDialog(con) {
			
			@Override
			protected void onPositiveButton() {
				closeXmw(con);
				exitcallback.onFinished(0, "退出游戏");
			}
			
			@Override
			protected String content() {
				return "是否退出游戏？";
			}
		
			@Override
			protected String Title() {
				return "退出游戏";
			}
			@Override
			protected String Positivetext() {
				return "残忍退出";
			}
			@Override
			protected String Negativetext() {
				return "还玩一会";
			}

			@Override
			protected void NegativeButton() {
				exitcallback.onFinished(1, "取消退出");
				
				dismiss();
			}
		};
		exitDialog.exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeXmw(con);
				exitcallback.onFinished(0, "退出游戏");
				exitDialog.dismiss();
			}
		});
		exitDialog.qiehuanView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Writing isqiehuan as "1" in the "xmw" preferences marks an account switch;
				// logoutXMW writes the same flag.
				SharedPreferences sp = con.getSharedPreferences("xmw", con.MODE_PRIVATE);
				sp.edit().putString("isqiehuan", "1").commit();
				closeXmw(con);
				exitcallback.onFinished(1, "切换账号");
				exitDialog.dismiss();
			}
		});
		exitDialog.alert_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				exitcallback.onFinished(2, "取消退出");
				exitDialog.dismiss();
			}
		});
		}
	}
	/**
	 * Same dialog as exitAndChangeXMW, but the switch view is relabelled and reports 2 as a cancel
	 * instead of switching accounts.
	 */
	public static void exitXMW(final Activity con,final XmwIDispatcherCallback exitcallback){
		System.out.println("退出。。new");
		if(!XmwTimeData.getInstance().isSimpleSDK){
		final ConAlertDialog exitDialog = new ConAlertDialog(con) {
			
			@Override
			protected void onPositiveButton() {
				closeXmw(con);
				exitcallback.onFinished(0, "退出游戏");
			}
			
			@Override
			protected String content() {
				return "是否退出游戏？";
			}
		
			@Override
			protected String Title() {
				return "退出游戏";
			}
			@Override
			protected String Positivetext() {
				return "残忍退出";
			}
			@Override
			protected String Negativetext() {
				return "还玩一会";
			}

			@Override
			protected void NegativeButton() {
				exitcallback.onFinished(1, "取消退出");
				
				dismiss();
			}
		};
		exitDialog.exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeXmw(con);
				exitcallback.onFinished(0, "退出游戏");
				
				exitDialog.dismiss();
			}
		});
		if(exitDialog.qiehuanView!=null){
		 exitDialog.qiehuanView.setText("再玩一会");}
		exitDialog.qiehuanView.setOnClickListener(new View.OnClickListener() {
			//再玩一会
			@Override
			public void onClick(View v) {
				exitcallback.onFinished(2, "取消退出");
				exitDialog.dismiss();
			}
		});
		exitDialog.alert_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				exitcallback.onFinished(2, "取消退出");
				exitDialog.dismiss();
			}
		});
	}
	}
	
	
	
	/**
	 * 登出
	 * @param con
	 * @param layoutcallback
	 */
	public static void logoutXMW(Activity con,XmwIDispatcherCallback layoutcallback){
		// Logout marks an account switch, clears the token and closes the floating window; any
		// exception along the way is reported as code 1.
		try {
			SharedPreferences sp = con.getSharedPreferences("xmw", con.MODE_PRIVATE);
			sp.edit().putString("isqiehuan", "1").commit();
			XmwTimeData.getInstance().access_token = "";
			closeXmw(con);
			layoutcallback.onFinished(0, "登出");
		} catch (Exception e) {
			layoutcallback.onFinished(1, "登出异常!");
		}
	}
	
	/**
	 * 显示悬浮窗
	 */
	public static void showXMWFloating(){
		FloatingWindowService.showFloating();
		
	}
	
	/**
	 * 隐藏悬浮窗
	 */
	public static void dismissXMWFloating(){
		FloatingWindowService.dismissFloating();
	}
	
	

	/**
	 * Returns the class name of the top activity of the first running task, so it expects at least
	 * one task in the list.
	 */
	public static String getActivityName(Context c) {
		ActivityManager mActivityManager = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 获取正在显示的Activity，名字取为cinfo
		ActivityManager.RunningTaskInfo cinfo = mActivityManager.getRunningTasks(1).get(0);
		ComponentName component = cinfo.topActivity;
		return component.getClassName();
	}
	
	public static void getbbslink(final Context con){
	}
	
	/*
	 * 发送统计：client_id，imei,agent_id 激活上报
	 */
	
	private static void sendAvtive(String client_id,String imei,String agent_id){
		System.out.println("发送统计！");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", client_id);
		params.put("imei", imei);
		params.put("agent_id", agent_id);
		http.Bpost(activite_url, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				System.out.println("code:" + code + " content:" + content);
				switch (code) {
				case 200:
					System.out.println("统计成功！");
					break;
				default:
					break;
				}
			}
		});
	}
/**
 * @param con 上下文
 * @return
 */
	
	private static String getimei(Context con){
		// Reads the device id from TelephonyManager, which needs the phone state permission on the
		// platform.
		TelephonyManager telManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telManager.getDeviceId();
		return imei;
	}
	
	/*
	 * 获取渠道号
	 */
	private static String getChannelFromApk(Context context, String channelKey) {  
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String key = "META-INF/" + channelKey;
		String ret = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith(key)) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The zip file is closed in every case, including when reading the entries fails.
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// For example, "META-INF/channel#1024" splits into two parts and gives "1024",
		// "META-INF/channel#a#b" gives "a#b", and a name with nothing after '#' gives "".
		String[] split = ret.split("#");
		String channel = "";
		if (split != null && split.length >= 2) {
			channel = ret.substring(split[0].length() + 1);
		}
		
		return channel;
		
	}  
	
	/*
	 * 获取SDK类型
	 */
	private static void getSdkType(final Context con){
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		if(XmwTimeData.getInstance().agent_id!=""){
		params.put("agent_id", XmwTimeData.getInstance().agent_id);
		}
		http.Bget("http://api.gamesdk.example/v2/versions", params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				
				System.out.println("getSdkType-code:::"+code);
				switch (code) {
				case 200:
					try {
						JSONObject jsonObject = new JSONObject(content);
						int sdkType = jsonObject.optInt("simple", 0);
						
						int onekey = jsonObject.optInt("one_key", 0);
						int xmbpay = jsonObject.optInt("deny_xmbpay", 0);
						if(xmbpay==0){
							XmwTimeData.getInstance().isxmbpay = true;
						}else{
							XmwTimeData.getInstance().isxmbpay = false;
						}
						
						
						System.out.println("onekey:"+onekey);
						if(onekey==0){
							setOneKey(true);
						}else{
							setOneKey(false);
						}
						
						System.out.println("sdkType:"+sdkType);
						if(sdkType==0){
							XmwTimeData.getInstance().isSimpleSDK = false;
						}else{
							XmwTimeData.getInstance().isSimpleSDK = true;
						}
						
						// The raw simple value is also saved to preferences so it is kept across
						// restarts.
						SharedPreferences yxq_xmw_info = con.getSharedPreferences("yxq_xmw_info", con.MODE_PRIVATE);
						yxq_xmw_info.edit().putInt("isSimpleSDK", sdkType).commit();
						
						// The exit banner image and link fall back to built-in defaults when the
						// response lacks them.
						XmwTimeData.getInstance().exitImg = jsonObject.optString("thumbnail", "http://dl.gamesdk.example/static/gamesdk/images/bfsy_ban.jpg");
						XmwTimeData.getInstance().exitUrl = jsonObject.optString("url", "http://dl.gamesdk.example/bfsy_sdk.apk");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		});

		
	
	}
	
	
	
	
    /**
     * Created by initxmw through createHandler; a no-argument Handler binds to the calling
     * thread's Looper, so initxmw must run on a thread with one, usually the main thread.
     */
    private static Handler mHandler;   
	/**
	 * Downloads updataurl into the app's files directory under a name from getApkName, but only
	 * while external storage reports mounted; otherwise nothing is written and only the dialog is
	 * dismissed.
	 */
	public static class downloadApkThread extends Thread {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					// 存在应用自己的目录里，别的应用改不了安装包
					mSavePath = mcontext.getFilesDir().getPath();
					URL url = new URL(updataurl);
					System.out.println("updataurl:"+updataurl);
					apkname = getApkName(updataurl);

					conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();

					// Content-Length from the server; the percent computed below only means
					// something when the server sends this length.
					int length = conn.getContentLength();

					is = conn.getInputStream();
					File file = new File(mSavePath);

					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(mSavePath, apkname);
					fos = new FileOutputStream(apkFile);
					// The file is made world-readable so the system installer can read it from the
					// app's private directory.
					apkFile.setReadable(true, false);// 安装程序要能读到
					int count = 0;

					byte[] buf = new byte[1024];

					// Each read adds to count and sets progress to count*100/length, e.g. 512000
					// of 1024000 bytes gives 50; message 35 updates the bar, and the end of the
					// stream sends 36 to install.
					do {
						int numread = is.read(buf);
						count += numread;
						progress = (int) (((float) count / length) * 100);
						mHandler.sendEmptyMessage(35);
						if (numread <= 0) {

							mHandler.sendEmptyMessage(36);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);
					fos.close();
					is.close();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			
			// Runs after every outcome, success, cancel or I/O error, so the dialog always closes.
			if(updataDialog!=null){
				updataDialog.dismiss();
			}
		}
	}

	/**
	 * The bar inside the download dialog; message 35 copies progress into it.
	 */
	private static ProgressBar mProgress;
	/**
	 * Percent from 0 to 100, written by the download thread and read on the handler's thread.
	 */
	private static int progress;
	private static String updataurl = "";
	/**
	 * Replaced by getApkName when a download starts; installApk builds its path from the same
	 * mSavePath and apkname, so both sides name the same file.
	 */
	private static String apkname = "xmw_updataapk.apk";

	/**
	 * Volatile so a cancel set from the dialog's click is seen by the download loop on its own
	 * thread.
	 */
	private static volatile boolean cancelUpdate = false;
	private static String mSavePath;

	/**
	 * Message codes: 35 updates the bar, 36 installs, 2 shows a spinner, 3 forwards a string to
	 * curcallback, 4 shows the update prompt, 5 fetches the announcement, 6 shows it unless in
	 * simple SDK mode, and 20 only prints.
	 */
	private static Handler createHandler() {
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case 35:
					mProgress.setProgress(progress);
					break;

				case 36:
					installApk();
					if(updataDialog!=null){updataDialog.dismiss();}
					break;
				case 2:
					progress();
					break;
				case 3:
					String jsonstr = (String) msg.obj;
					curcallback.onFinished(0, jsonstr);
					break;
				case 4:
					initalert("更新提示", (UpdateData)msg.obj);
					break;
				case 5:
					xmwNotice();
					break;
				case 6:
					String optUrl = (String)msg.obj;
					if (!XmwTimeData.getInstance().isSimpleSDK) {
						NoticeDialog d = new NoticeDialog(mcontext, optUrl);
						d.show();
					}
					break;
				case 20:

					System.out.println("00000000000000");

					break;
				}
			}
		};
		return handler;
	}

	/**
	 * 显示加载进度框
	 */
	private static void progress() {
		System.out.println("progressing!!!!");
		progressDialog = new ProgressDialog(mcontext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("获取游戏数据");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		// A failed show, for example when the context can no longer host a window, is caught and
		// printed instead of crashing.
		try {
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 关闭进度条
	 */
	private static void disprogress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/*
	 * 版本更新------>
	 */
	public static void updataVersion(String oappid,String agentid,final int versioncode) {
		System.out.println("get version!");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", oappid);
		if(agentid!=""){
		params.put("agent_id", agentid);}
		http.Bget(versionUrl, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				System.out.println("code1:::" + code +"content:"+content+" url:"+url);

				switch (code) {
				case 200:
					
					try {
						int Version = versioncode;
						JSONObject jsonObject = new JSONObject(content);
						int gameversion = Integer.parseInt(jsonObject.optString(
								"gameversion", "0"));
						int isforce = jsonObject.optInt("force", 0);
						System.out.println("gameversion:"+gameversion+" Version:"+Version);
						if (gameversion > Version) {
							UpdateData updata = new UpdateData();
							updata.setContent(jsonObject.optString("description", ""));
							updata.setUrl(jsonObject.optString("url", "http://dl.gamesdk.example/bfsy.apk"));
							updata.setIsforce(isforce);
							
							Message msg = new Message();
							msg.what = 4;
							msg.obj = updata;
							mHandler.sendMessage(msg);
						}else{
							Log.e("", "\u5f39\u51fa\u516c\u544a\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
							mHandler.sendEmptyMessage(5);
							
						}

					} catch (JSONException e) {
						mHandler.sendEmptyMessage(5);
						e.printStackTrace();
					}
					break;
				// 1001 falls through to 1002, and both act like the default: go on to the
				// announcement.
				case 1001:

				case 1002:
					mHandler.sendEmptyMessage(5);
					break;
				default:
					mHandler.sendEmptyMessage(5);
					break;
				}
			}
		});
	}

	/**
	 * The prompt cannot be cancelled by back; "later" only closes it when isforce is 0, otherwise
	 * it closes the floating window and ends the process.
	 */
	private static void initalert(String title,final UpdateData msg) {
		final AlertDialog ad = new AlertDialog(mcontext);
		ad.setCancelable(false);
		ad.setTitle(title);
		if(msg!=null){
		ad.setMessage(msg.getContent(), 0, 1);}
		ad.setPositiveButton("立即升级", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The accepted update is passed on as a new UpdateData with the same URL, so the
				// download dialog gets its own title and text.
				isdown = true;
				UpdateData ud = new UpdateData();
				ud.setContent("正在更新，请耐心等待");
				ud.setUrl(msg.getUrl());
				ud.setTitle("更新中");
				showDownloadDialog("更新中", ud);
				ad.dismiss();
			}
		});
		ad.setNegativeButton("下次再说", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (msg.getIsforce() == 0) {
					ad.dismiss();
				} else {
					closeXmw(mcontext);
					System.exit(0);
					ad.dismiss();
				}
			}
		});
	}

	/**
	 * 显示软件下载对话框
	 */
	private static void showDownloadDialog(String title, UpdateData msg) {
		// 构造软件下载对话框
		updataDialog = new XMWDownAlertDialog(mcontext);
		updataDialog.setCancelable(false);
		updataDialog.setTitle(title);
		
		// mProgress and updataurl must be set before downloadApk starts the thread, because the
		// thread and the handler read them.
		mProgress = updataDialog.downProgressbar;
		updataurl = msg.getUrl();
		if(msg!=null){
		updataDialog.setMessage(msg.getContent(), 0, 1);}
		// This button only closes the dialog; the download keeps running in the background.
		updataDialog.setPositiveButton("立即升级", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updataDialog.dismiss();
			}
		});
		updataDialog.setNegativeButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting the flag ends the download loop at its next pass and skips the install.
				cancelUpdate = true;
				updataDialog.dismiss();
			}
		});
		downloadApk();
	}

	private static void downloadApk() {
		// Resetting the flag first keeps a cancel from an earlier download from stopping this one
		// at once.
		cancelUpdate = false;
		new downloadApkThread().start();
	}

	/**
	 * 安装APK文件
	 */
	private static void installApk() {
		// Nothing happens when the file is missing; NEW_TASK is needed because mcontext may not be
		// an activity.
		File apkfile = new File(mSavePath, apkname);
		System.out.println("sSavepath:"+mSavePath+"  apkname:"+apkname+" sdkname:"+apkfile.toString());
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			mcontext.startActivity(i);

		}
	}

	/**
	 * Returns the part after the last '/', e.g. "a/b/game_v2.apk" gives "game_v2.apk"; the empty
	 * literal gives a fixed fallback name.
	 */
	public static String getApkName(String url) {
		String s = "";
		if(url!=""){
			String[] strs = url.split("/");
			s = strs[strs.length-1];
		}else{
			s = "xmwupdata.apk";
		}
		
		return s;
	}
	
	 /**
	  * Asks for the announcement for this client id; a missing url, an empty one, or the text
	  * "null" means no notice.
	  */
	 private static void xmwNotice() {
			AsyncHttpConnection http = AsyncHttpConnection.getInstance();
			
			ParamsWrapper params = new ParamsWrapper();
			params.put("client_id", XmwTimeData.getInstance().OAppId);
			
			http.Bpost("http://api.gamesdk.example/v2/clients/announcement", params, new StringResponseHandler() {

				@Override
				protected void onResponse(String content, URL url, int code) {
					Log.e("devlog", "code:" + code + " content:" + content);
					switch (code) {
					case 200:
						System.out.println("成功获取公告！");
						try {
							
							JSONObject jsonObj = new JSONObject(content);
							Object opt = jsonObj.opt("url");
							System.out.println("公告链接------" + opt); 
							if (opt != null && !opt.equals("") && !opt.equals("null")) {
								
								
								String optUrl = String.valueOf(opt);
								// Only a value that Tools.matchesUrl accepts is passed to the
								// handler as message 6, which opens the notice dialog.
								if (Tools.matchesUrl(optUrl)) {
									Message msg = new Message();
									msg.what = 6;
									msg.obj = optUrl;
									mHandler.sendMessage(msg);
								}
							} else {
								System.out.println("无公告！");
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						break;

					default:
						break;
					}
				}
			});
		}

}
