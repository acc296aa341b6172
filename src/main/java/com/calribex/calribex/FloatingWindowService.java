/*
 * Keeps a draggable floating button over a host app through WindowManager, deciding on each
 * Handler tick whether to show it. A check message shows the button only while the top task's
 * package equals XmwTimeData's PackageName, the top activity class starts with none of the
 * excluded prefixes, and an account is set. Otherwise it hides the button, or builds the views if
 * they aren't built yet. Touches drag the button, snap it to the nearest edge on release, open
 * InfomationNewActivity on a tap, or stop the service when released over the bottom delete area.
 * The touchindex counter, shared by the handler and the touch listener, blocks taps and the login
 * device post for up to two ticks.
 */
package com.calribex.calribex;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calribex.app.lib.R;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.data.XmwTimeData;
import com.calribex.util.DeviceUuidFactory;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.List;

public class FloatingWindowService extends Service {
	/**
	 * onStart reads the OPERATION extra with OPERATION_SHOW as its default, so an intent without
	 * the extra still starts polling.
	 */
	public static final int OPERATION_SHOW = 100;
	public static final String OPERATION = "operation";
	// 浮动窗口按钮
	private ImageButton btn_floatView;

	/**
	 * Badge that every tick and view build shows while XmwTimeData hints is above zero and hides
	 * otherwise.
	 */
	private ImageView unread;
	/**
	 * Lives inside boxview, not rview. It is shown while dragging, and its background tells
	 * whether the pointer is inside the delete area.
	 */
	private ImageView close_floatbtn;
	// 需要的参数
	private WindowManager wm;
	/**
	 * Created once and then changed in place by dragging and doxy. doxy treats x and y as offsets
	 * from the screen centre, so plus or minus half the screen size is an edge.
	 */
	private WindowManager.LayoutParams params;
	private WindowManager.LayoutParams boxparams;
	private RelativeLayout rview;
	private RelativeLayout boxview;
	/**
	 * Set once rview is added to the window. Message 11 removes the views only while this is true.
	 */
	private boolean isAdded = false;
	public static boolean islogin = false;
	/**
	 * While false, each check message calls createFloatView instead of polling and does not
	 * reschedule itself.
	 */
	private boolean isinit = false;
	DisplayMetrics dm;
	int screenWidth;
	int screenHeight;
	/**
	 * Delete area in raw screen pixels, set in createFloatView. For a 1080x1920 portrait screen, x
	 * runs from 440 to 740 and y from 1580 to 1920.
	 */
	float areawidthmin;
	float areawidthmax;
	float areaheightmin;
	float areaheightmax;
	/**
	 * Static, so showFloating and dismissFloating affect every instance. It is read on each tick
	 * after an account check.
	 */
	private static boolean ishowfloating = true;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_CHECK_ACTIVITY:
				// The login flag is handled only while no tap cooldown is running. Setting
				// touchindex to 2 then delays both taps and any further login post.
				if (islogin && touchindex == 0) {
					islogin = false;
					dodevices();
					touchindex = 2;
				}
				if (isinit) {
					if (isRunningFloatingWindow(FloatingWindowService.this)) {
						if (isRunningForeground()) {
							if (XmwTimeData.getInstance().account != null
									&& !XmwTimeData.getInstance().account
											.equalsIgnoreCase("")) {
								if (dm == null) {
									dm = new DisplayMetrics();
									dm = getResources().getDisplayMetrics();
								}
								screenWidth = dm.widthPixels;
								screenHeight = dm.heightPixels;

								// This can still be switched to GONE in the same tick by the
								// ishowfloating check below.
								rview.setVisibility(View.VISIBLE);
								if (unread != null) {
									if (XmwTimeData.getInstance().hints > 0) {
										unread.setVisibility(View.VISIBLE);
									} else {
										unread.setVisibility(View.GONE);
									}
								}
							}
							if (ishowfloating && XmwTimeData.getInstance().account != null
									&& !XmwTimeData.getInstance().account.equalsIgnoreCase("")) {
								if (rview != null) {
									rview.setVisibility(View.VISIBLE);
								}
							} else {
								if (rview != null) {
									rview.setVisibility(View.GONE);
								}
							}
						} else {
							rview.setVisibility(View.GONE);
						}
					} else {
						rview.setVisibility(View.GONE);
					}
					// Only the initialized branch reposts the check, so polling runs every second
					// once the views exist.
					mHandler.sendEmptyMessageDelayed(HANDLE_CHECK_ACTIVITY, 1000);
				} else {
					createFloatView();
				}
				// Counts the tap/login cooldown down once per check message, never below zero.
				if (touchindex > 0) {
					touchindex--;
				}
				break;
			case HANDLE_POSTDEV:
				getDevices();
				break;
			// Sent by onDestroy. It removes both windows only if the button was added, swallows
			// removal errors, then calls stopSelf.
			case 11: {
				try {
					if (isAdded) {
						wm.removeView(rview);
						rview = null;
						isAdded = false;

						wm.removeView(boxview);
						boxview = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				FloatingWindowService.this.close();
			}
			}
		}
	};
	private static final int HANDLE_CHECK_ACTIVITY = 200;
	private static final int HANDLE_POSTDEV = 300;
	private static final String TAG = "FloatingWindowService";

	private DeviceUuidFactory uuid;

	/**
	 * Cooldown counter. It is 2 after a tap or a login post, and the check message decrements it.
	 */
	private int touchindex = 0;

	/**
	 * Set during a drag once the squared offset exceeds 30, so moves of about five pixels or less
	 * still count as a tap.
	 */
	private boolean ismove = false;
	/**
	 * Built when the service is constructed, so a later change to ahost does not affect it.
	 */
	private String deviceUrl = XmwTimeData.getInstance().ahost + "/devices";

	/**
	 * Prefixes compared against the top activity's class name. A match hides the button over those
	 * screens.
	 */
	private String[] noShowPackageName = { "com.calribex.calribex",
			"com.calribex.webview", "com.mokredit.payment", "com.alipay.sdk",
			"com.unionpay.uppay" };

	/**
	 * Returns null because the service is only started, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Screen size is captured once here and used to size the button and the delete area.
		dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		uuid = new DeviceUuidFactory(getApplicationContext());
		createFloatView();
	}

	@Override
	public void onDestroy() {
		// Message 11 runs after onDestroy returns. Removing pending checks stops any further poll
		// ticks.
		mHandler.sendEmptyMessage(11);
		mHandler.removeMessages(HANDLE_CHECK_ACTIVITY);
		super.onDestroy();
	}

	/**
	 * Keeps at most the first three dot-separated segments of this app's package name. For example
	 * a.b.c.d becomes a.b.c, and a.b stays a.b. The result is stored in
	 * XmwTimeData.ActivityClassName.
	 */
	private void getpackagename() {
		Log.i(TAG,
				"isRunningFloatingWindow----->"
						+ isRunningFloatingWindow(this));
		StringBuffer buffer = new StringBuffer();
		String name = getPackageName(this);
		String[] split = name.split("[.]");

		int len = split.length;
		if (len > 3) {
			len = 3;
		}

		for (int i = 0; i < len; i++) {
			buffer.append(split[i]);
			buffer.append(".");
		}
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}

		XmwTimeData.getInstance().ActivityClassName = buffer.toString();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent ends the call before any state is touched.
		if (intent == null) {
			return;
		}
		super.onStart(intent, startId);
		getpackagename();
		int operation = intent.getIntExtra(OPERATION, OPERATION_SHOW);
		switch (operation) {
		case OPERATION_SHOW:
			// Clearing pending checks before sending one keeps a single polling chain when the
			// service is started repeatedly.
			mHandler.removeMessages(HANDLE_CHECK_ACTIVITY);
			mHandler.sendEmptyMessage(HANDLE_CHECK_ACTIVITY);
			break;

		default:
			break;
		}
	}

	private void close() {
		stopSelf();
	}

	/**
	 * Does nothing unless the host package is on top. The button setup runs only while
	 * btn_floatView is null, so the listener and both windows are attached once.
	 */
	private void createFloatView() {
		System.out.println("----->viewwwwww!");

		if (!isRunningFloatingWindow(this)) {
			System.out.println("后台运行");

		} else {

			System.out.println("前台运行");
			if (rview == null) {
				try {

					rview = (RelativeLayout) View.inflate(
							getApplicationContext(), R.layout.xmt_view, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (rview != null) { // button创建 定义
				unread = (ImageView) rview.findViewById(R.id.xmw_unread);
				if (unread != null) {
					if (XmwTimeData.getInstance().hints > 0) {
						unread.setVisibility(View.VISIBLE);
					} else {
						unread.setVisibility(View.GONE);
					}
				}
				if (btn_floatView == null) {
					btn_floatView = (ImageButton) rview
							.findViewById(R.id.xm_btn);
					btn_floatView.setImageResource(R.drawable.xmw_new_alphicon);
					isinit = true;
					// 窗体的布局样式
					if (params == null) {
						wm = (WindowManager) getApplicationContext()
								.getSystemService(WINDOW_SERVICE);
						// Window type is TYPE_PHONE on API level 9 and TYPE_TOAST on all other
						// levels.
						params = new WindowManager.LayoutParams();
						// 设置窗口的类型
						if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD)
							params.type = WindowManager.LayoutParams.TYPE_PHONE;
						else
							params.type = WindowManager.LayoutParams.TYPE_TOAST;
						// 设置图片格式，效果为背景透明
						params.format = PixelFormat.RGBA_8888;
						// 设置Window flag
						params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

						// The square button size comes from the longer screen side. For 1080x1920,
						// 1920 is above 1200, so the button is 128 pixels.
						if (screenWidth > screenHeight) {
							if (screenWidth > 1200) {
								params.width = screenWidth / 15;
								params.height = screenWidth / 15;
							} else if (screenWidth > 600) {
								params.width = screenWidth / 12;
								params.height = screenWidth / 12;
							} else {
								params.width = screenWidth / 10;
								params.height = screenWidth / 10;
							}
						} else {
							if (screenHeight > 1200) {
								params.width = screenHeight / 15;
								params.height = screenHeight / 15;
							} else if (screenHeight > 600) {
								params.width = screenHeight / 12;
								params.height = screenHeight / 12;
							} else {
								params.width = screenHeight / 10;
								params.height = screenHeight / 10;
							}
						}
						// Starts at the left edge, vertically centred.
						params.x = -screenWidth / 2;// 初始坐标位置
						params.y = 0;

						// 底部删除框的范围
						areawidthmin = screenWidth / 2 - 100;
						areawidthmax = screenWidth / 2 + 200;
						areaheightmin = screenHeight * 7 / 8 - 100;
						areaheightmax = screenHeight;
						btn_floatView
								.setOnTouchListener(new OnTouchListener() {
									int lastX, lastY;
									int paramX, paramY;

									public boolean onTouch(View v,
											MotionEvent event) {
										switch (event.getAction()) {
										// Records the touch and window origin so moves are applied
										// relative to the start of the drag.
										case MotionEvent.ACTION_DOWN:
											ismove = false;
											lastX = (int) event.getRawX();
											lastY = (int) event.getRawY();
											paramX = params.x;
											paramY = params.y;
											btn_floatView
													.setImageResource(R.drawable.xmw_new_icon);
											break;
										case MotionEvent.ACTION_UP:
											btn_floatView
													.setImageResource(R.drawable.xmw_new_alphicon);
											// A drag snaps to an edge. A tap opens the activity
											// only when no cooldown is running.
											if (ismove) {
												ismove = false;
												doxy(params, screenWidth,
														screenHeight);

											} else {
												if (touchindex == 0) {
													Intent intent = new Intent();
													intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
															| Intent.FLAG_ACTIVITY_CLEAR_TOP);
													intent.setClass(
															getApplicationContext(),
															InfomationNewActivity.class);
													startActivity(intent);
													touchindex = 2;
												}
											}
											// Releasing inside the delete area removes both
											// windows and stops the service. Otherwise the delete
											// icon is hidden.
											if (event.getRawX() > areawidthmin
													&& event.getRawX() < areawidthmax
													&& event.getRawY() > areaheightmin
													&& event.getRawY() < areaheightmax) {
												wm.removeView(rview);
												rview = null;
												isAdded = false;

												wm.removeView(boxview);
												boxview = null;
												Intent intent = new Intent(
														FloatingWindowService.this,
														FloatingWindowService.class);
												stopService(intent);
											} else {
												close_floatbtn
														.setVisibility(View.GONE);
											}
											break;
										case MotionEvent.ACTION_MOVE:
											int dx = (int) event.getRawX()
													- lastX;
											int dy = (int) event.getRawY()
													- lastY;
											params.x = paramX + dx;
											params.y = paramY + dy;
											// Squared distance avoids a square root. For example
											// dx 4 and dy 4 gives 32, which counts as a move.
											if (dx * dx + dy * dy > 30) {
												ismove = true;
											}
											// 更新窗体布局
											wm.updateViewLayout(rview, params);

											close_floatbtn
													.setVisibility(View.VISIBLE);

											if (event.getRawX() > areawidthmin
													&& event.getRawX() < areawidthmax
													&& event.getRawY() > areaheightmin
													&& event.getRawY() < areaheightmax) {
												close_floatbtn
														.setBackgroundResource(R.drawable.xmw_new_hiddenfloat1);
											} else {
												close_floatbtn
														.setBackgroundResource(R.drawable.xmw_new_hiddenfloat2);
											}
											break;
										}
										return true;
									}
								});
					}
					// The delete box is added before the button, and its close icon is looked up
					// from the box.
					createDeleteFloatView();// 删除按钮 定义
					close_floatbtn = (ImageView) boxview
							.findViewById(R.id.close_floatbtn);
					// Added hidden, so the next check tick decides whether it becomes visible.
					rview.setVisibility(View.GONE);
					wm.addView(rview, params);// 本机浮动button windows
					isAdded = true;
				}

			}
		}

	}

	/**
	 * Snaps to whichever screen edge is closer. For 1080x1920 with x -400 and y 300, 140 is less
	 * than 660, so x becomes -540, the left edge.
	 */
	private void doxy(WindowManager.LayoutParams params, int screenWidth,
			int screenHeight) {
		if (screenWidth / 2 - Math.abs(params.x) < screenHeight / 2
				- Math.abs(params.y)) {
			if (params.x < 0) {
				params.x = -screenWidth / 2;
				wm.updateViewLayout(rview, params);
			} else {
				params.x = screenWidth / 2;
				wm.updateViewLayout(rview, params);
			}
		} else {
			if (params.y < 0) {
				params.y = -screenHeight / 2;
				wm.updateViewLayout(rview, params);
			} else {
				params.y = screenHeight / 2;
				wm.updateViewLayout(rview, params);
			}
		}
	}

	/**
	 * Reads the wlan0 address through a shell cat and takes the first line, trimmed. It returns
	 * "cantget" when there is no line, the line is blank, or an IOException occurs.
	 */
	private String getMac() {
		long now = System.currentTimeMillis();
		String macSerial = null;
		String str = "";
		Process pp = null;
		try {
			pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (pp != null) {
				pp.destroy();// 结束进程，同时关掉它的输入输出流
			}
		}
		if (macSerial == null) {
			macSerial = "cantget";
		} else {
			if(macSerial.equalsIgnoreCase("")){
				macSerial = "cantget";
			}
		}
		return macSerial;
	}

	/**
	 * Queues the device post on the handler instead of running it in the caller.
	 */
	public void dodevices() {
		mHandler.sendEmptyMessage(HANDLE_POSTDEV);
	}

	/**
	 * 获得当前连接的设备信息
	 */
	public void getDevices() {
		try {

			// 获取 MAC
			String mcacString = getMac();
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// 获取设备标识
			String imeiString = uuid.getDeviceUuid().toString();
			// 获取设备名字
			String modelString = android.os.Build.MODEL;
			// 获取系统版本
			String osverString = android.os.Build.VERSION.RELEASE;
			postDevices(XmwTimeData.getInstance().account, imeiString,
					mcacString, modelString, "android " + osverString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void postDevices(String account, String Imei, String mac,
			String devicename, String platform) {
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		params.put("account", account);
		params.put("imei", Imei);
		params.put("mac", mac);
		params.put("name", devicename);
		params.put("platform", platform);
		// The response is ignored, so a failed post is neither retried nor logged here.
		http.Bpost(deviceUrl, params, new StringResponseHandler() {
			@Override
			public void onResponse(String content, URL url, int responseCode) {
			}
		});
	}

	/**
	 * False when no top activity is known or its class name starts with an excluded prefix.
	 */
	public boolean isRunningForeground() {
		String topActivityClassName = getTopActivityName(this);

		if (topActivityClassName != null) {
			for (String packagename : noShowPackageName) {
				if (topActivityClassName.startsWith(packagename)) {
					return false;
				}
			}
			return true;
		}

		return false;
	}

	public String getTopActivityName(Context context) {
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) (context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		// Asks for only the single most recent task and reads its top activity.
		List<RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos != null) {
			ComponentName f = runningTaskInfos.get(0).topActivity;
			topActivityClassName = f.getClassName();
		}
		return topActivityClassName;
	}

	public String getTopActivityPackName(Context context) {
		String topActivityPackName = null;
		ActivityManager activityManager = (ActivityManager) (context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		List<RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos != null) {
			ComponentName f = runningTaskInfos.get(0).topActivity;
			topActivityPackName = f.getPackageName();
		}
		return topActivityPackName;
	}

	public String getPackageName(Context context) {
		String mPackageName = context.getPackageName();
		return mPackageName;
	}

	/**
	 * True only when PackageName is set, non-empty, and equal to the top task's package.
	 */
	public boolean isRunningFloatingWindow(Context context) {
		String topActivityPackName = getTopActivityPackName(context);

		if (XmwTimeData.getInstance().PackageName != null
				&& !("").equals(XmwTimeData.getInstance().PackageName)) {
			if (topActivityPackName != null
					&& XmwTimeData.getInstance().PackageName
							.equals(topActivityPackName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a wrap-content TYPE_PHONE window at offset 0,0. It reuses an already inflated boxview
	 * but adds it to the window on every call.
	 */
	public void createDeleteFloatView() {

		boxparams = new WindowManager.LayoutParams();

		wm = (WindowManager) getApplicationContext().getSystemService(
				WINDOW_SERVICE);
		boxparams.type = WindowManager.LayoutParams.TYPE_PHONE;
		boxparams.format = PixelFormat.RGBA_8888;
		boxparams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		boxparams.x = 0;
		boxparams.y = 0;
		boxparams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		boxparams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		LayoutInflater reinflater = LayoutInflater
				.from(FloatingWindowService.this.getApplication());
		if (boxview == null) {
			boxview = (RelativeLayout) reinflater.inflate(R.layout.floatbox,
					null);
		}

		wm.addView(boxview, boxparams);

	}

	/**
	 * Static switch read by the next check tick, so the change shows within about a second.
	 */
	public static void showFloating() {
		ishowfloating = true;
	}

	public static void dismissFloating() {
		ishowfloating = false;
	}

}
