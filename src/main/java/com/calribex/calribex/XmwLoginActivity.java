/*
 * Runs a sign-in screen in one activity. It swaps between several panels in one layout: login,
 * auto-login, user-name and phone registration, password recovery and help. It reports the outcome
 * through XmwMatrix.curcallback. onCreate builds a Handler, and network callbacks, timers and the
 * auto-login thread post numbered messages to it, so panel switches, tips and the final result all
 * pass through one switch. Message 20 then opens the manual panel or starts a short countdown that
 * logs in the last saved account. Saved accounts live in six ListOrderedMaps keyed by user name
 * and kept in the same order; they are written as JSON under the name xmwname after each update
 * and on destroy. A background thread can download an update package into the app's files
 * directory and hand it to Tools.installApk.
 */
package com.calribex.calribex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calribex.app.lib.R;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.calribex.model.UpdateData;
import com.calribex.natext.zfb.SimpleCrypto;
import com.calribex.util.FileService;
import com.calribex.util.ListOrderedMap;
import com.calribex.util.Tools;
import com.calribex.view.AlertDialog;
import com.calribex.view.XMWCustomProgressDialog;
import com.calribex.view.XMWDownAlertDialog;
import com.calribex.view.XmwAccountAdapter;
import com.calribex.view.XmwEditText;
import com.calribex.view.XmwEditText.OndelTouched;
import com.calribex.view.XmwTipDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签入页面
 */
public class XmwLoginActivity extends Activity {

	// 日志信息标识
	private static final String TAG = "XmwLoginActivity";
	/**
	 * Activity context captured in onCreate; used for dialogs, for starting the floating window
	 * service and for XmwMatrix calls.
	 */
	private Context con;
	/**
	 * Created before any request is sent, because every network callback, countdown and the
	 * auto-login thread reach the UI only by posting message numbers to it.
	 */
	private Handler handler;

	/**
	 * Adapter behind the saved-account drop-down; initpop creates it together with the popup, so
	 * it stays null until the drop-down arrow is first tapped.
	 */
	private XmwAccountAdapter optionsAdapter;

	/**
	 * Input fields of the different panels. xmw_email is bound only when isSimpleSDK is false,
	 * which is why dispatchTouchEvent guards it.
	 */
	private XmwEditText name_tv;
	private XmwEditText pwd_tv;
	private XmwEditText rename_tv;
	private XmwEditText repwd_tv;
	private XmwEditText xmw_phone;
	private XmwEditText xmw_email;
	private XmwEditText find_pwd;
	private XmwEditText get_code;

	/**
	 * Inflated account_option layout that holds the list shown inside selectPopupWindow.
	 */
	private View layout_option;

	/**
	 * Drop-down of saved accounts; stays null until initpop runs, so each place that dismisses it
	 * checks for null first.
	 */
	private PopupWindow selectPopupWindow;

	/**
	 * 60 s countdown on the phone-registration captcha button, started only when the captcha
	 * request returns 200.
	 */
	private RephoneTimeCount rTimeCount;

	// 注册成功后的USERNAME
	private String rename = "";
	// 注册成功后的用户密码
	private String repass = "";

	/**
	 * Help contact details filled by gethelpmsg or gethelpmsg1. An empty helpphone tells the help
	 * button that nothing has been fetched yet.
	 */
	private String helpphone = "";
	private String helptencent = "";
	private String helpwebsite = "";
	private String helpwebsitelink = "";
	boolean isqie = false;

	/**
	 * Captcha endpoint used by password recovery; phonecodeurl below builds the same path for
	 * registration.
	 */
	private String priUrl = XmwTimeData.getInstance().ahost + "/captcha_codes";// 发送短信
	private String versionUrl = XmwTimeData.getInstance().ahost + "/versions/latest";
	// 密码找回
	private String accountfind = XmwTimeData.getInstance().ahost + "/users/account/reset";
	private String emailfind = XmwTimeData.getInstance().ahost + "/emails/reset";

	// 用户名注册地址
	private String registiUrl = XmwTimeData.getInstance().ahost + "/users";
	// 游客快速注册地址
	private String registiUrlFast = XmwTimeData.getInstance().ahostv3 + "/users/guest";
	// 登录地址
	private String loginUrl = XmwTimeData.getInstance().ohost + "/oauth2/authorize";
	// 首页地址
	private String home = XmwTimeData.getInstance().ahost + "/users/home";
	// 帮助地址
	private String help = XmwTimeData.getInstance().ahost + "/contacts";

	/**
	 * Id of the panel currently shown. setView and backView read it to know which panel to hide,
	 * and message 33 compares it with Auto_login to drop a pending auto-login once the user has
	 * moved on.
	 */
	private int view_resource;
	/**
	 * Panel ids inside the inflated layout that setView and backView switch between.
	 */
	private final int Auto_login = R.id.auto_layout;
	private final int Login_resource = R.id.login_view;
	private final int Regist_resource = R.id.register_view;
	private final int findtype_resource = R.id.xmw_findtypeview;
	private final int pfind_resource = R.id.xmw_phonefindview;
	private final int pfind_resource1 = R.id.xmw_phonefindview1;
	private final int efind_resource = R.id.xmwbinde_view;
	private final int help_resource = R.id.xmwhelp_view;

	// 获取验证码URL
	private String phonecodeurl = XmwTimeData.getInstance().ahost + "/captcha_codes";
	// 手机注册
	private String phoneregister = XmwTimeData.getInstance().ahost + "/users/mobile/register";
	/**
	 * Phone registration endpoint used when isSimpleSDK is set. Its reply carries an authorization
	 * code, so the user is signed in without a separate login.
	 */
	private String phoneregister2 = XmwTimeData.getInstance().ohost3 + "/oauth2/authorize";

	/**
	 * Phone-registration panel controls: send and submit buttons, number and captcha fields, and
	 * the two links that swap between phone and user-name registration.
	 */
	private Button rephone_btn;
	private Button rephone_send;
	private XmwEditText rephone_number;
	private XmwEditText rephone_code;
	private TextView register_jump;
	private TextView rephone_jump;
	/**
	 * Arrow image next to the name field; its background switches between the down and up images
	 * as the drop-down closes and opens.
	 */
	private ImageView jiantou;
	private Animation leftin;
	private Animation leftout;
	private Animation rightin;
	private Animation rightout;
	private Button cGetcode1;

	/**
	 * Orientation requested by the caller through the isLandScape extra.
	 */
	private boolean islandscape = false;
	private boolean isgetver = false;
	/**
	 * Set when the user accepts an update. onResume then re-sends message 20, so the login
	 * decision runs again after the user returns from the installer.
	 */
	private boolean isdown = false;
	/**
	 * Cleared while any panel animation runs. dispatchTouchEvent drops every touch while it is
	 * false, so a panel cannot be tapped mid-transition.
	 */
	private boolean cantouch = true;
	/**
	 * Shared by all four panel animations, so any transition blocks touches from start to end.
	 */
	private Animation.AnimationListener anlistener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			cantouch = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			cantouch = true;

		}
	};

	/**
	 * Device id read by getimei. It is sent only with the guest quick registration, and left out
	 * of that request when it is null.
	 */
	private String myimei;
	// 自动登录
	private boolean isauto = true;
	/**
	 * Tick counter, tick limit and pending credentials for the autologin2 countdown; message 33
	 * reads autoname and autopwd.
	 */
	private int autoindex = 0;
	private int maxtime = 3;
	private String autoname;
	private String autopwd;
	/**
	 * Resend countdown for the recovery captcha. Message 16 creates it on first use and restarts
	 * it on later sends.
	 */
	TimeSmmsCount time;

	/**
	 * Display text per saved account: the bound phone when one is stored, otherwise the user name.
	 * Feeds the drop-down list.
	 */
	private ListOrderedMap mMainNames;

	/**
	 * Saved user names, each keyed by itself. The other maps share these keys and insertion order,
	 * and getStringParams and removeAccount pair them by index, so every add or remove must touch
	 * all six maps.
	 */
	private ListOrderedMap mUserNames;

	/**
	 * Stored password per user name.
	 */
	private ListOrderedMap mPasswords;

	/**
	 * Bound phone per user name, with "0" meaning none.
	 */
	private ListOrderedMap mUserPhone;

	/**
	 * Per-account flag written as "0" or "1" and persisted as isguest.
	 */
	private ListOrderedMap mUsersetguest;

	/**
	 * Per-account value persisted as timeless; each path shown here writes "0".
	 */
	private ListOrderedMap mUsertimeless;

	/**
	 * Callbacks from the drop-down rows. index is a row position that matches the order of the
	 * account maps.
	 */
	private XmwAccountAdapter.OnClicked onItemClicked = new XmwAccountAdapter.OnClicked() {

		@Override
		public void onItemSelected(int index) {
			// Closes the drop-down before filling the fields, so the chosen account shows in the
			// login inputs.
			uploadOptionPop();
			setnamepass(mMainNames.getValue(index), mPasswords.getValue(index));
		}

		@Override
		public void onItemDelete(int index) {
			// Deleting updates the maps, writes the file at once, then gives the adapter a fresh
			// list so the removed row disappears.
			removeAccount(index);
			storeAccounts(null);
			optionsAdapter.setList(mMainNames.getAllValueList());
			optionsAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Drop-down arrow handler: builds the popup on the first tap, refreshes its list from
	 * mMainNames, then toggles it open or shut.
	 */
	private View.OnClickListener more_dlclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (selectPopupWindow == null) {
				initpop();
			}
			optionsAdapter.setList(mMainNames.getAllValueList());
			optionsAdapter.notifyDataSetChanged();
			uploadOptionPop();

		}
	};

	/**
	 * Progress bar of the download dialog; only message 35 writes it, on the UI thread, using the
	 * value in progress.
	 */
	private ProgressBar mProgress;
	/**
	 * Directory and file name of the downloaded update. The download thread sets them and message
	 * 36 reads them when installing.
	 */
	private String mSavePath;
	XMWDownAlertDialog updataDialog;
	/**
	 * Percentage from 0 to 100, computed by the download thread and read by message 35.
	 */
	private int progress;

	/**
	 * Volatile because the cancel button sets it on the UI thread while the download thread checks
	 * it after each chunk.
	 */
	private volatile boolean cancelUpdate = false;
	private String updataurl = "";

	private String apkname = "xmw_updataapk.apk";

	// 设备唯一标识码
	private void getimei() {
		// Needs the phone-state permission at run time; the value is cached in myimei for the
		// quick-registration request.
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		myimei = telManager.getDeviceId();
	}

	/**
	 * Forward switch: hides the current panel with the slide-out-left animation, shows the new one
	 * sliding in, and records it in view_resource. It closes the drop-down first so the list is
	 * not left floating over the new panel. anlistener blocks touches until the animation ends.
	 */
	private void setView(int new_resource) {
		if (selectPopupWindow != null) {
			selectPopupWindow.dismiss();
			jiantou.setBackgroundResource(R.drawable.xmw_new_dropdown);
		}
		LinearLayout oldview = (LinearLayout) findViewById(view_resource);

		LinearLayout newview = (LinearLayout) findViewById(new_resource);
		oldview.setVisibility(View.GONE);
		oldview.startAnimation(leftout);
		newview.setVisibility(View.VISIBLE);
		newview.startAnimation(leftin);
		view_resource = new_resource;

	}

	/**
	 * Same as setView but with the right-hand animations, used for going back. Unlike setView it
	 * leaves the drop-down as it is.
	 */
	private void backView(int back_resource) {

		LinearLayout oldview = (LinearLayout) findViewById(view_resource);

		LinearLayout newview = (LinearLayout) findViewById(back_resource);
		oldview.setVisibility(View.GONE);
		oldview.startAnimation(rightout);
		newview.setVisibility(View.VISIBLE);
		newview.startAnimation(rightin);
		view_resource = back_resource;

	}

	/**
	 * Makes the panel recorded in view_resource visible without animation.
	 */
	private void ViewVisible() {
		findViewById(view_resource).setVisibility(View.VISIBLE);
	}

	/**
	 * Tells whether the panel with the given id is visible; the id must refer to a LinearLayout,
	 * or the cast fails.
	 */
	private boolean getViewVisible(int reid) {
		LinearLayout view = (LinearLayout) findViewById(reid);
		return view.getVisibility() == View.VISIBLE;
	}

	/**
	 * Makes the account current in rename and repass and fills the login fields. The name field
	 * shows the bound phone instead of the user name when mUserPhone holds a value other than "0".
	 * For example, an entry for alice with phone P shows P, while alice with "0" shows alice. The
	 * clear icon is hidden because code, not the user, set the text.
	 */
	private void setnamepass(String rename, String repass) {
		this.rename = rename;
		this.repass = repass;
		// 有绑定手机号时显示手机号
		if (mUserPhone.getValue(rename) != null) {
			if (mUserPhone.getValue(rename).equals("0")) {
				name_tv.setText(rename);
			} else {
				name_tv.setText(mUserPhone.getValue(rename));
			}

		} else {
			name_tv.setText(rename);
		}
		pwd_tv.setText(repass);
		name_tv.setClearDrawableVisible(false);

	}

	/** 第一次进入App时调用. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must run before setContentView in initXmwLoginActivity, since window features cannot be
		// requested once content is set. The flag keeps the screen awake while the panels are
		// shown.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Log.i(TAG, "----->login create!");

		super.onCreate(savedInstanceState);
		con = this;
		// Handler and preferences are created before initXmwLoginActivity, because its init path
		// and getoldname already use both.
		handler = createHandler();
		yxq_xmw_info = getSharedPreferences("yxq_xmw_info", Context.MODE_PRIVATE);
		initXmwLoginActivity();
	}

	/**
	 * Sets the orientation, then picks the layout. xmw_user2 starts on the phone-registration
	 * panel when isSimpleSDK is set; otherwise xmw_user starts on the login panel. It wires the
	 * views, loads saved accounts, then posts message 20 to choose between auto and manual login.
	 * Message 90 calls it again after getSdkType changes isSimpleSDK, which inflates the matching
	 * layout afresh.
	 */
	@SuppressLint("NewApi")
	private void initXmwLoginActivity() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		islandscape = bundle.getBoolean("isLandScape", false);
		XmwTimeData.getInstance().islandscape = islandscape;
		int bgStyle = bundle.getInt("themeStyle", -1);
		isqie = false;

		if(!islandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		if(XmwTimeData.getInstance().isSimpleSDK) {
			setContentView(R.layout.xmw_user2);
			view_resource = R.id.register_phone;
		} else {

			setContentView(R.layout.xmw_user);

			view_resource = Login_resource;
		}

		// Theme style 2 replaces the background of the root user_view. Any other value, including
		// the -1 default, keeps the layout's own background.
		switch(bgStyle) {
		case 2:
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.user_view);
			relativeLayout.setBackgroundResource(R.drawable.xmw_nomalbg);
			break;
		default:
			break;
		}

		init();
		initaccount();

		// Posted rather than called, so the login decision runs on a later turn of the main loop,
		// after onCreate returns.
		handler.sendEmptyMessage(20);
	}

	/**
	 * Builds the update prompt. The positive button swaps it for the download dialog with the same
	 * URL. The negative button continues to login through message 22 only when isforce is 0;
	 * otherwise it calls XmwMatrix.closeXmw and ends the process with System.exit(0).
	 */
	private void initalert(String title, final UpdateData msg) {
		// 更新提示
		final AlertDialog ad = new AlertDialog(this.con);
		ad.setCancelable(false);
		ad.setTitle(title);
		if(msg != null) {
			ad.setMessage(msg.getContent(), 0, 1);
		}
		ad.setPositiveButton("立即升级", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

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
				// Example: force 1 in the version reply makes declining exit the app instead of
				// continuing to login.
				if(msg.getIsforce() == 0) {
					handler.sendEmptyMessage(22);
					ad.dismiss();
				} else {
					XmwMatrix.closeXmw(con);
					System.exit(0);
					ad.dismiss();
				}

			}
		});
	}

	/**
	 * Shows a one-button tip dialog. A null or empty text leaves the dialog's own message in
	 * place.
	 */
	private void inittip(String msg) {
		final XmwTipDialog ad = new XmwTipDialog(this.con);
		if(msg != null && msg != "") {
			ad.setMessage(msg);
		}
		ad.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only after an update was accepted: re-runs the login decision when the user comes back.
		if(isdown) {
			handler.sendEmptyMessage(20);
		}
	}

	/**
	 * Checks the latest version for this client id and agent. A newer version posts message 19
	 * with its description, URL and force flag. Any other outcome, including timeouts and
	 * malformed JSON, posts 20 so login goes on. The progress dialog is released after either
	 * branch.
	 */
	private void getversions() {
		showProcess("获取信息中");

		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		if(XmwTimeData.getInstance().agent_id != "") {
			params.put("agent_id", XmwTimeData.getInstance().agent_id);
		}
		System.out.println("agent_id:::::::::::"+XmwTimeData.getInstance().agent_id);

		http.Bget(versionUrl, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {

				System.out.println("code:::" + code);
				// Read on the response, so the device id is ready before any quick registration is
				// sent.
				getimei();
				switch(code) {
				case 200:

					try {
						int Version = XmwTimeData.getInstance().versionCode;
						System.out.println("version:" + content);
						JSONObject jsonObject = new JSONObject(content);
						// gameversion arrives as a string and is parsed. With versionCode 12, a
						// reply of "13" posts the update prompt, while "12" or a missing field
						// (read as 0) goes on to login.
						int gameversion = Integer.parseInt(jsonObject.optString("gameversion", "0"));
						int isforce = jsonObject.optInt("force", 0);
						System.out.println("gameversion:" + gameversion + " Version:" + Version);
						if(gameversion > Version) {
							UpdateData updata = new UpdateData();
							updata.setContent(jsonObject.optString("description", ""));
							updata.setUrl(jsonObject.optString("url", ""));
							updata.setIsforce(isforce);
							Message msg = new Message();
							msg.what = 19;
							msg.obj = updata;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(20);
						}
					} catch(JSONException e) {
						handler.sendEmptyMessage(20);
						e.printStackTrace();

					}

					break;
				case 1001:
				case 1002:
					handler.sendEmptyMessage(20);
					break;
				default:
					handler.sendEmptyMessage(20);
					break;
				}
				// 释放加载框
				dismissProcess();

			}
		});
	}

	private void getSdkType() {
		showProcess("获取信息中");

		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		if(XmwTimeData.getInstance().agent_id != "") {
			params.put("agent_id", XmwTimeData.getInstance().agent_id);
		}

		// Asks the server whether to run in simple mode. simple 0 clears isSimpleSDK and any other
		// value sets it. The raw value is saved as isSimpleSDK in yxq_xmw_info, and message 90
		// rebuilds the screen so the layout matches; every error path also posts 90. The exit
		// image and link in XmwTimeData are stored too, with built-in fallbacks.
		http.Bget("http://api.sdkvendor.example/v2/versions", params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {

				System.out.println("getSdkType-code:::" + code);
				getimei();
				switch(code) {
				case 200:

					try {
						JSONObject jsonObject = new JSONObject(content);
						int sdkType = jsonObject.optInt("simple", 0);
						if(sdkType == 0) {
							XmwTimeData.getInstance().isSimpleSDK = false;
						} else {
							XmwTimeData.getInstance().isSimpleSDK = true;
						}
						yxq_xmw_info.edit().putInt("isSimpleSDK", sdkType).commit();
						handler.sendEmptyMessage(90);
						XmwTimeData.getInstance().exitImg = jsonObject.optString("thumbnail",
								"http://dl.sdkvendor.example/static/images/banner.jpg");
						XmwTimeData.getInstance().exitUrl = jsonObject.optString("url", "http://dl.sdkvendor.example/sdk.apk");
						System.out.println("exitimg:" + XmwTimeData.getInstance().exitImg + " exiturl:"
								+ XmwTimeData.getInstance().exitUrl);

					} catch(JSONException e) {
						handler.sendEmptyMessage(90);
						e.printStackTrace();

					}

					break;
				case 1001:
				case 1002:
					handler.sendEmptyMessage(90);
					break;
				default:
					handler.sendEmptyMessage(90);
					break;
				}
				// 释放加载框
				dismissProcess();

			}
		});
	}

	/**
	 * Loads the four slide animations, binds the inputs and buttons, and attaches their click
	 * handlers. Handlers for the user-name login extras (quick start, recovery choices, help and
	 * close) are attached only when isSimpleSDK is false, in the else branch at the end.
	 */
	private void init() {

		leftin = AnimationUtils.loadAnimation(this, R.anim.appear_to_left);// 载入动画
		leftout = AnimationUtils.loadAnimation(this, R.anim.disappear_to_left);// 消失动画
		rightin = AnimationUtils.loadAnimation(this, R.anim.appear_to_right);// 载入动画
		rightout = AnimationUtils.loadAnimation(this, R.anim.disappear_to_right);// 消失动画

		// All four animations share anlistener, so touches stay blocked for the length of any
		// panel transition.
		leftin.setAnimationListener(anlistener);
		leftout.setAnimationListener(anlistener);
		rightin.setAnimationListener(anlistener);
		rightout.setAnimationListener(anlistener);
		// 登录
		name_tv = (XmwEditText) findViewById(R.id.dl_dl_edit1);
		pwd_tv = (XmwEditText) findViewById(R.id.dl_dl_edit2);

		// 注册
		rename_tv = (XmwEditText) findViewById(R.id.re_name);
		repwd_tv = (XmwEditText) findViewById(R.id.re_pwd);
		jiantou = (ImageView) findViewById(R.id.more_dlimg);

		// 找回密码
		xmw_phone = (XmwEditText) findViewById(R.id.xmw_phone);
		get_code = (XmwEditText) findViewById(R.id.get_code);
		find_pwd = (XmwEditText) findViewById(R.id.find_pwd);

		// 找回密码
		TextView findpwd = (TextView) findViewById(R.id.findpwd);
		findpwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setView(findtype_resource);

			}
		});

		// Tapping the clear icon on the name field also empties the password, so an old password
		// is not left paired with an edited name.
		name_tv.setOndelTouched(new OndelTouched() {

			@Override
			public void onItemOntouch() {
				pwd_tv.setText("");
			}
		});

		Button Login_btn = (Button) findViewById(R.id.dl_dialog_button_cancel1);

		// Manual login: closes the drop-down, then requires a name and a password of at least 6
		// characters each before calling autologin. For example "abc12" is rejected with the
		// length tip, while "abc123" passes.
		Login_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(selectPopupWindow != null) {
					selectPopupWindow.dismiss();
					jiantou.setBackgroundResource(R.drawable.xmw_new_dropdown);
				}
				String name = name_tv.getText().toString();
				String pwd = pwd_tv.getText().toString();
				if("".equalsIgnoreCase(name)) {
					showMessage("用户名不能为空!");
				} else if(name.length() < 6) {
					showMessage("用户名不能少于6位!");
				} else if("".equalsIgnoreCase(pwd)) {
					showMessage("密码不能为空!");
				} else if(pwd.length() < 6) {
					showMessage("密码不能少于6位!");
				} else {
					autologin(name, pwd);
				}

			}
		});

		// Returns false so the edit text still receives the touch after the drop-down closes.
		name_tv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(selectPopupWindow != null) {
					selectPopupWindow.dismiss();
					jiantou.setBackgroundResource(R.drawable.xmw_new_dropdown);
				}
				return false;
			}
		});

		// 60 s in total with a 1 s tick, so the send button counts down once per second.
		rTimeCount = new RephoneTimeCount(60000, 1000);
		register_jump = (TextView) findViewById(R.id.register_jump);
		rephone_jump = (TextView) findViewById(R.id.rephone_jump);

		register_jump.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setView(R.id.register_phone);
			}
		});

		rephone_jump.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setView(Regist_resource);
			}
		});

		rephone_number = (XmwEditText) findViewById(R.id.rephone_number);
		rephone_code = (XmwEditText) findViewById(R.id.rephone_code);
		rephone_send = (Button) findViewById(R.id.rephone_send);

		rephone_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is only trimmed and checked for emptiness; the server reply decides
				// whether it is accepted. The false flag goes out as is_verified, which
				// getPhoneCode sends only in the full layout.
				String rephonenumber = rephone_number.getText().toString().trim();
				if(rephonenumber.equalsIgnoreCase("")) {
					showMessage("手机号不能为空");
				} else {
					getPhoneCode(rephonenumber, XmwTimeData.getInstance().OAppId, false);
				}
			}
		});

		rephone_btn = (Button) findViewById(R.id.rephone_btn);

		LinearLayout rephone_back = (LinearLayout) findViewById(R.id.rephone_back);
		rephone_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backView(Login_resource);
			}
		});
		// 注册

		LinearLayout rg_back = (LinearLayout) findViewById(R.id.re_back);
		rg_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backView(Login_resource);

			}
		});

		TextView register_tv = (TextView) findViewById(R.id.dl_dialog_button_ok1);
		register_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				setView(R.id.register_phone);

			}
		});

		Button register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// phone stays null, so callServiceHttpPost sends no mobile parameter for user-name
				// registration. Unlike login, the name only has to be non-empty, while the
				// password still needs 6 characters.
				String name = rename_tv.getText().toString();
				String phone = null;
				String pwd = repwd_tv.getText().toString();

				if(name.equalsIgnoreCase("")) {
					showMessage("用户名不能为空");
				} else if("".equalsIgnoreCase(pwd)) {
					showMessage("密码不能为空!");
				} else if(pwd.length() < 6) {
					showMessage("密码不能少于6位!");
				} else {
					doRegister(name, phone, pwd, false);
				}

			}
		});
		// 登录
		LinearLayout more_dl = (LinearLayout) findViewById(R.id.more_dl);

		more_dl.setOnClickListener(more_dlclickListener);

		initphonefind();

		// Phone registration needs both a number and a captcha; the server checks the code.
		rephone_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String rephonenumber = rephone_number.getText().toString().trim();
				String rephonecode = rephone_code.getText().toString().trim();
				if(rephonenumber.equalsIgnoreCase("")) {
					showMessage("手机号不能为空");
				} else if(rephonecode.equalsIgnoreCase("")) {
					showMessage("验证码不能为空");
				} else {
					phoneRegister(rephonenumber, XmwTimeData.getInstance().OAppId, rephonecode);
				}

			}
		});

		// Simple layout only: its links return to the phone-registration panel, which is its start
		// panel. tv_back_userregister gets two listeners, and setOnClickListener keeps only the
		// second, so it goes back rather than forward.
		if(XmwTimeData.getInstance().isSimpleSDK) {
			RelativeLayout tv_back_userregister = (RelativeLayout) findViewById(R.id.tv_back_userregister);
			tv_back_userregister.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					setView(R.id.register_phone);

				}
			});

			findViewById(R.id.tv_back_userlogin).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					backView(R.id.register_phone);
				}
			});

			findViewById(R.id.tv_back_userregister).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					backView(R.id.register_phone);
				}
			});
		} else {
			// Full layout: the two links between the registration panels become clickable, each
			// name field moves focus on to its password, and the links get underlined HTML labels.
			register_jump.setClickable(true);
			rephone_jump.setClickable(true);
			register_jump.setFocusable(true);
			rephone_jump.setFocusable(true);
			xmw_email = (XmwEditText) findViewById(R.id.xmwbinde_text);

			name_tv.setnextedit(pwd_tv);
			rename_tv.setnextedit(repwd_tv);
			get_code.setnextedit(find_pwd);

			register_jump.setText(Html.fromHtml("您也可以用<u><font color='#fe6826'>手机号注册</font></u>"));
			rephone_jump.setText(Html.fromHtml("您也可以用<u><font color='#fe6826'>用户名注册</font></u>"));
			TextView faststart = (TextView) findViewById(R.id.onekey);

			// Guest quick registration is shown only when isonekey is set.
			if(XmwTimeData.getInstance().isonekey) {
				faststart.setVisibility(View.VISIBLE);
			} else {
				faststart.setVisibility(View.GONE);
			}
			faststart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(selectPopupWindow != null) {
						selectPopupWindow.dismiss();
						jiantou.setBackgroundResource(R.drawable.xmw_new_dropdown);
					}
					// Quick registration sends no name or password. The server creates the
					// account, and message 7 logs it in straight away.
					doRegister(null, null, null, true);

				}
			});

			LinearLayout phonefind = (LinearLayout) findViewById(R.id.xmw_phonefind);
			phonefind.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setView(pfind_resource);

				}
			});

			LinearLayout emailfind = (LinearLayout) findViewById(R.id.xmw_emailfind);
			emailfind.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					TextView emailtitle = (TextView) findViewById(R.id.xmw_emailtitle);
					emailtitle.setText(R.string.xmw_forpass);
					setView(efind_resource);

				}
			});

			LinearLayout xmw_help = (LinearLayout) findViewById(R.id.xmw_help);
			xmw_help.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Fetches help details only when none are cached; otherwise message 80 shows
					// the cached ones at once.
					if(helpphone.equalsIgnoreCase("")) {
						gethelpmsg();
					} else {
						handler.sendEmptyMessage(80);
					}

				}
			});

			LinearLayout choose_close = (LinearLayout) findViewById(R.id.xmwchoose_close);
			choose_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					backView(Login_resource);

				}
			});

			initemailfind();

			inithelp();

			// The close button posts message 21, which reports result 99 to the caller and
			// finishes.
			LinearLayout loginclose = (LinearLayout) findViewById(R.id.login_close);
			loginclose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(21);

				}
			});

		}
	}

	/**
	 * The help panel's back button returns to login.
	 */
	private void inithelp() {

		LinearLayout help_back = (LinearLayout) findViewById(R.id.xmwhelp_back);
		help_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backView(Login_resource);

			}
		});
	}

	/** 手机找回密码 */
	private void initphonefind() {
		// The first captcha button and the back link to the recovery-type panel are wired only in
		// the full layout.
		if(!XmwTimeData.getInstance().isSimpleSDK) {

			LinearLayout find_back1 = (LinearLayout) findViewById(R.id.find_back1);
			find_back1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					backView(findtype_resource);
				}
			});

			Button cGetcode = (Button) findViewById(R.id.cre_getcode);
			cGetcode.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String num = xmw_phone.getText().toString();
					// Length is the only check: any text of 11 or more characters is sent. A
					// success reply posts message 16, which starts the resend countdown and moves
					// to the second recovery panel.
					if(num.length() < 11) {
						showMessage("请输入正确的电话号码");
					} else {
						getsmes(num, 1);
					}

				}
			});
		}

		findViewById(R.id.find_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backView(Login_resource);
			}
		});

		// Submit for phone recovery. findaccount stays null, so resetpass sends no username. The
		// phone needs 11 or more characters and the new password 6 or more; the captcha is passed
		// on as typed.
		ImageView find_btn2 = (ImageView) findViewById(R.id.find_pwd_btn);
		find_btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String The_phone = xmw_phone.getText().toString();
				String findaccount = null;
				if(XmwTimeData.getInstance().isSimpleSDK) {

				} else {

				}
				String findpwd = find_pwd.getText().toString();
				String verify = get_code.getText().toString();
				if(The_phone.length() < 11) {
					showMessage("请输入正确的电话号码");
				} else if("".equalsIgnoreCase(findpwd)) {
					showMessage("密码不能为空!");
				} else if(findpwd.length() < 6) {
					showMessage("密码不能少于6位!");
				} else {
					resetpass(findaccount, The_phone, verify, findpwd);

				}
			}
		});

		// Resend button on the second recovery panel. It makes the same getsmes call and is the
		// button that TimeSmmsCount greys out.
		cGetcode1 = (Button) findViewById(R.id.cre_getcode1);
		cGetcode1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = xmw_phone.getText().toString();
				if(num.length() < 11) {
					showMessage("请输入正确的手机号码");
				} else {
					getsmes(num, 1);
				}

			}
		});
	}

	/** 邮箱找回密码 */
	private void initemailfind() {
		// Back from the email panel goes to the recovery-type panel, not to login.
		LinearLayout emailback = (LinearLayout) findViewById(R.id.xmwbinde_back);
		emailback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				backView(findtype_resource);

			}
		});

		Button Okbt = (Button) findViewById(R.id.xmwbinde_btn);
		Okbt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String The_email = xmw_email.getText().toString();
				if(The_email.matches("\\w+@\\w+\\.\\w+")) {
					emailfind(The_email);
				} else {
					showMessage("请输入正确的邮箱地址");
				}

			}
		});
	}

	/**
	 * A tap outside the focused edit text hides the keyboard and every clear icon. While an
	 * animation runs, each event is dropped and false is returned.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(cantouch) {
			if(ev.getAction() == MotionEvent.ACTION_DOWN) {
				View v = getCurrentFocus();

				// Only ACTION_DOWN is checked, so a drag that starts inside the field keeps the
				// keyboard.
				if(isShouldHideInput(v, ev)) {

					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					name_tv.setClearDrawableVisible(false);
					pwd_tv.setClearDrawableVisible(false);
					rename_tv.setClearDrawableVisible(false);
					repwd_tv.setClearDrawableVisible(false);
					xmw_phone.setClearDrawableVisible(false);
					get_code.setClearDrawableVisible(false);
					find_pwd.setClearDrawableVisible(false);
					// xmw_email is bound only in the full layout, so it is skipped in simple mode.
					if(!XmwTimeData.getInstance().isSimpleSDK) {
						xmw_email.setClearDrawableVisible(false);
					}

					if(imm != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
				// After the keyboard handling the down event is still dispatched as usual, so the
				// tap also reaches the view under it.
				return super.dispatchTouchEvent(ev);
			}
			// 必不可少，否则所有的组件都不会有TouchEvent了
			if(getWindow().superDispatchTouchEvent(ev)) {
				return true;
			}
			return onTouchEvent(ev);
		}
		return false;
	}

	/**
	 * Returns true only when the focused view is an XmwEditText and the raw touch point falls
	 * outside its rectangle; the edges count as outside. Example: a field at (40, 200) sized
	 * 300×60 spans x 40–340 and y 200–260, so a touch at (100, 230) keeps the keyboard and one at
	 * (100, 300) hides it.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if(v != null && (v instanceof XmwEditText)) {
			int[] leftTop = { 0, 0 };

			v.getLocationInWindow(leftTop);

			int left = leftTop[0];

			int top = leftTop[1];

			int bottom = top + v.getHeight();

			int right = left + v.getWidth();

			if((event.getRawX() > left) && (event.getRawX() < right) && (event.getRawY() > top)
					&& (event.getRawY() < bottom)) {
				// 点击EditText的事件，忽略它。

				return false;

			} else {
				return true;

			}

		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，

		// 第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点

		return false;

	}

	/**
	 * Fetches help contacts behind a progress dialog and caches them in the help fields and
	 * XmwTimeData.bbslink. On success it posts 80 to open the help panel; failures show a tip.
	 */
	private void gethelpmsg() {
		showProcess("获取信息中");

		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);

		http.Bget(help, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				switch(code) {
				case 200:
					try {
						JSONObject jsonObject = new JSONObject(content);
						helpphone = jsonObject.optString("phone", "");
						helptencent = jsonObject.optString("qq", "");
						helpwebsite = jsonObject.optString("website", "");
						helpwebsitelink = jsonObject.optString("website_link", "");
						XmwTimeData.getInstance().bbslink = jsonObject.optString("bbs_link", "");
						handler.sendEmptyMessage(80);
					} catch(JSONException e) {
						showMessage("网络连接失败");
						e.printStackTrace();

					}
					break;

				case 1001:
					showMessage("请求超时");
					break;
				case 1002:
					showMessage("网络连接失败");
					break;
				// Other codes carry an error_description in JSON. If the body is not JSON, a
				// generic failure tip is shown instead.
				default:
					try {
						String error_des = new JSONObject(content).optString("error_description", "");
						showMessage(error_des);
					} catch(JSONException e1) {
						showMessage("网络连接失败");
						e1.printStackTrace();
					}

					break;
				}
				dismissProcess();

			}
		});

	}

	/**
	 * Quiet prefetch of the same help data, run when the login screen opens or an update prompt
	 * appears. It shows no dialog, switches no panel and only prints errors.
	 */
	private void gethelpmsg1() {

		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);

		http.Bget(help, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				switch(code) {
				case 200:
					try {
						JSONObject jsonObject = new JSONObject(content);
						helpphone = jsonObject.optString("phone", "");
						helptencent = jsonObject.optString("qq", "");
						helpwebsite = jsonObject.optString("website", "");
						helpwebsitelink = jsonObject.optString("website_link", "");
						XmwTimeData.getInstance().bbslink = jsonObject.optString("bbs_link", "");
					} catch(JSONException e) {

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
	 * Registration request. Normal mode posts username, password and an optional mobile to
	 * registiUrl; quick mode posts only the device id to registiUrlFast. On success the account is
	 * saved. Normal mode then refills the login panel (message 4); quick mode logs in at once
	 * (message 7) and keeps the progress dialog open for it.
	 */
	private void callServiceHttpPost(final String name, final String phone, final String password,
			final boolean isfast) {
		showProcess("获取信息中");

		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		if(!isfast) {
			if(phone != null) {
				params.put("mobile", phone);
			}

			params.put("password", password);
			params.put("username", name);
		} else if(myimei != null) {
			params.put("imei", myimei);
		}

		params.put("client_id", XmwTimeData.getInstance().OAppId);

		// agent_id is sent only when it is non-null and non-empty.
		if(!(XmwTimeData.getInstance().agent_id == null) && !XmwTimeData.getInstance().agent_id.equalsIgnoreCase("")) {
			params.put("agent_id", XmwTimeData.getInstance().agent_id);
		}
		String url;
		if(!isfast) {
			url = registiUrl;
		} else {
			url = registiUrlFast;
		}

		http.Bpost(url, params, new StringResponseHandler() {
			@Override
			protected void onResponse(String content, URL url, int code) {
				switch(code) {
				case 200:
					try {
						JSONObject jsonObject = new JSONObject(content);
						// Normal registration keeps the entered credentials; quick registration
						// takes the generated username and password from the reply.
						if(!isfast) {
							rename = name;
							repass = password;
							showMessage("注册成功");
						} else {
							rename = jsonObject.optString("username", "");
							repass = jsonObject.optString("password", "");
							Log.i("test=======ppp", "你好呀" + rename);
							// With external storage mounted, the generated credentials are also
							// appended to a file named after the username in the private xmwanuser
							// directory, name first and then password with no separator.
							if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								ByteArrayInputStream input = new ByteArrayInputStream(rename.getBytes());
								File sdcardDir = getFilesDir();
								String path = sdcardDir.getAbsolutePath() + "/" + "xmwanuser";
								String subpath = path + "/";
								File path1 = new File(path);
								if(!path1.exists()) {
									path1.mkdirs();
								}
								File file = new File(subpath, rename);
								FileOutputStream outputStream;
								try {
									outputStream = new FileOutputStream(file, true);
									rename = "" + rename;
									repass = "" + repass;
									outputStream.write(rename.getBytes());
									outputStream.write(repass.getBytes());
									outputStream.close();
								} catch(FileNotFoundException e) {
									e.printStackTrace();
								} catch(IOException e) {
									e.printStackTrace();
								}
							}
						}
						// Saving before navigating means the drop-down and the stored file already
						// hold the new account when the login panel appears.
						updatausers(rename, repass);
						if(!isfast) {
							dismissProcess();
							regtologin();
						} else {
							naoji();
						}
					} catch(JSONException e) {
						dismissProcess();
						showMessage("网络连接失败");
						e.printStackTrace();
					}
					break;
				case 1001:
					dismissProcess();
					showMessage("请求超时");
					break;
				case 1002:
					dismissProcess();
					showMessage("网络连接失败");
					break;
				default:
					dismissProcess();
					try {
						String error_des = new JSONObject(content).optString("error_description", "");
						showMessage(error_des);
					} catch(JSONException e) {
						showMessage("网络连接失败");
						e.printStackTrace();
					}

					break;
				}
			}
		});
	}

	/**
	 * Opens the registration dialog; callServiceHttpPost replaces it with its own before sending.
	 */
	private void doRegister(String name, String phone, String pwd, boolean isfast) {
		showProcess("注册中...");
		callServiceHttpPost(name, phone, pwd, isfast);
	}

	/**
	 * 简单登陆
	 * @param name
	 * @param pwd
	 */
	private void autologin(final String name, final String pwd) {
		// showloginAuto reuses a dialog that is already open, such as the one kept after quick
		// registration, instead of recreating it.
		showloginAuto("登录中...");

		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("account", name);
		params.put("password", pwd);
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		if(!(XmwTimeData.getInstance().agent_id == null) && !XmwTimeData.getInstance().agent_id.equalsIgnoreCase("")) {
			params.put("agent_id", XmwTimeData.getInstance().agent_id);
		}

		System.out.println("a:" + name + " id:" + XmwTimeData.getInstance().OAppId);
		// Uses post, not Bpost. The reply is judged by its body, so any code other than 1001 or
		// 1002 is parsed.
		http.post(loginUrl, params, new StringResponseHandler() {

			@Override
			public void onResponse(String content, URL url, int code) {
				System.out.println("url:" + url);
				if(code == 1001) {
					showMessage("登录超时!");
					dismissProcess();
					handler.sendEmptyMessage(81);

				} else if(code == 1002) {
					showMessage("网络连接失败");
					dismissProcess();
					handler.sendEmptyMessage(81);

				} else {
					try {
						JSONObject jsonObject = new JSONObject(content);
						// 登录成功
						String auth_code = jsonObject.optString("authorization_code", "");

						// A non-empty authorization_code means success: the credentials are saved,
						// the account is set in XmwTimeData, and message 13 carries
						// {"authorization_code": code} to the caller. Each failure posts 81, which
						// stops auto-login and shows the manual panel.
						if(!"".equalsIgnoreCase(auth_code)) {
							JSONObject json = new JSONObject();
							json.put("authorization_code", auth_code);
							rename = name;
							repass = pwd;

							updatausers(rename, repass);

							XmwTimeData.getInstance().account = name;
							Message msg = new Message();
							msg.what = 13;
							msg.obj = json.toString();
							handler.sendMessage(msg);
						} else {
							// 登录失败
							String error_des = jsonObject.optString("error_description", "");
							showMessage("登录失败" + "\n" + error_des);
							dismissProcess();
							handler.sendEmptyMessage(81);
						}

					} catch(JSONException e) {
						dismissProcess();
						showMessage("网络连接失败");
						handler.sendEmptyMessage(81);
						e.printStackTrace();
					} catch(Exception e) {
						showMessage("网络连接失败");
						dismissProcess();
						handler.sendEmptyMessage(81);
						e.printStackTrace();
					}
				}

			}
		});

	}

	/**
	 * Auto-login countdown on the auto panel. A background thread sends message 32 with ticks 1, 2
	 * and 3, 900 ms apart. On the fourth pass, about 2.7 s in, it stores the credentials and posts
	 * 33, which logs in. The switch-account button clears isauto, which ends the loop and opens
	 * the start panel.
	 */
	private void autologin2(final String name, final String pwd) {
		autoindex = 0;
		TextView outname = (TextView) findViewById(R.id.auto_user);
		outname.setText(name);

		ImageView change = (ImageView) findViewById(R.id.change_user);
		change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(XmwTimeData.getInstance().isSimpleSDK) {
					setView(R.id.register_phone);
					Log.e("qiehuan", "00000000");

				} else {
					setView(Login_resource);
					Log.e("qiehuan", "11111111111");
				}

				isauto = false;
			}
		});

		Thread atuothread = new Thread() {
			@Override
			public void run() {
				while(isauto) {

					try {
						// autoindex goes 0→1→2→3, and once it reaches maxtime the next pass ends
						// the loop, so maxtime sets both the tick count and the delay.
						if(autoindex < maxtime) {
							autoindex++;
							Message msg = new Message();
							msg.what = 32;
							msg.arg1 = autoindex;
							handler.sendMessage(msg);

						} else {
							isauto = false;
							autoname = name;
							autopwd = pwd;
							handler.sendEmptyMessage(33);

						}
						// The 900 ms sleep sets the pace; an interrupt is only printed and the
						// loop goes on.
						Thread.sleep(900);
					} catch(InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		};
		atuothread.start();

	}

	/**
	 * Follow-up check after login: is_guest "1" posts message 12, and any other value posts 13
	 * with the same JSON, which completes the login.
	 */
	private void gethome(final String json) {
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("account", XmwTimeData.getInstance().account);
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		http.Bget(home, params, new StringResponseHandler() {

			@Override
			public void onResponse(String content, URL url, int code) {
				if(code == 1001) {
					showMessage("登录超时!");
					dismissProcess();

				} else if(code == 1002) {
					showMessage("网络连接失败");
					dismissProcess();

				} else {
					try {
						JSONObject jsonObject = new JSONObject(content);
						String isguest = jsonObject.optString("is_guest", "");
						if(isguest.equalsIgnoreCase("1")) {
							Message msg = new Message();
							msg.what = 12;
							msg.obj = json;
							handler.sendMessage(msg);
						} else {
							// 登录成功
							Message msg = new Message();
							msg.what = 13;
							msg.obj = json;
							handler.sendMessage(msg);

						}

					} catch(JSONException e) {
						dismissProcess();
						showMessage("网络连接失败");
						handler.sendEmptyMessage(10);
						e.printStackTrace();
					} catch(Exception e) {
						showMessage("网络连接失败");
						dismissProcess();
						e.printStackTrace();
					}
				}

			}
		});

	}

	/**
	 * All tips go through message 1, so network callbacks can show them whatever thread they run
	 * on.
	 */
	private void showMessage(String msg) {
		Message msg1 = new Message();
		msg1.what = 1;
		msg1.obj = msg;
		handler.sendMessage(msg1);
	}

	XMWCustomProgressDialog m_Dialog;

	/**
	 * The yxq_xmw_info preferences hold the simple-mode flag and the older stored credentials that
	 * getoldname reads.
	 */
	private SharedPreferences yxq_xmw_info;

	/** 显示进度层. */
	private void showProcess(String str) {

		// Keeps at most one progress dialog: any previous one is closed before the new one is
		// created.
		if(m_Dialog != null) {
			m_Dialog.dismiss();
			m_Dialog = null;
		}
		try {
			m_Dialog = XMWCustomProgressDialog.createDialog(this);
			m_Dialog.setMessage(str);
			m_Dialog.show();
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens a dialog only when none is showing, so a login started from registration keeps the
	 * existing one.
	 */
	private void showloginAuto(String str) {
		if(m_Dialog == null) {
			showProcess(str);
		}
	}

	/** 释放加载进度. */
	private void dismissProcess() {
		// Clears m_Dialog after closing it, so a repeated call does nothing.
		if(m_Dialog != null) {
			m_Dialog.dismiss();
			m_Dialog = null;
		}
	}

	/** 关闭自身. */
	private void killMe() {
		// Releases the dialog before finishing so it does not outlive the activity window.
		dismissProcess();
		finish();
	}

	// 找回密码
	private void findgo() {
		// Message 16 starts the recovery resend countdown and moves to the second recovery panel.
		handler.sendEmptyMessage(16);
	}

	private void resetlogin() {
		// Message 5 returns to login with the reset credentials filled in.
		handler.sendEmptyMessage(5);
	}

	private void regtologin() {
		// Message 4 returns to login with the registered credentials filled in.
		handler.sendEmptyMessage(4);
	}

	private void naoji() {
		// Message 7 logs in at once with the quick-registration credentials.
		handler.sendEmptyMessage(7);
	}

	/**
	 * Dispatcher for the numbered messages from callbacks, timers and threads; each case changes
	 * panels, dialogs or calls the caller's callback. Codes 13 and 21 end the activity with result
	 * 0 or 99, 20 and 22 start the login decision, and 81 falls back to manual login.
	 */
	@SuppressLint("ResourceAsColor")
	private Handler createHandler() {
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Looked up on every message because cases 16 and 17 restyle this button.
				Button reGetcodesms1 = (Button) findViewById(R.id.cre_getcode1);
				switch(msg.what) {
				case 1:// 返回信息
					inittip((String) msg.obj);
					break;
				// Returns to login with the newly registered or reset credentials filled in.
				case 4:// 注册后，状态恢复
					backView(Login_resource);
					setnamepass(rename, repass);
					break;
				case 5:// 找回密码
					backView(Login_resource);
					setnamepass(rename, repass);
					break;
				case 6:// 找回邮箱
					backView(Login_resource);
					break;
				// Fills the fields and logs in straight away with the quick-registration
				// credentials.
				case 7:// 快速
					setnamepass(rename, repass);
					autologin(rename, repass);

					break;
				case 8:// 退出
					backView(Login_resource);
					setnamepass(rename, repass);
					break;
				case 9:
					// 释放登陆
					dismissProcess();

					// 释放注册
					killMe();
					break;
				case 10:// 退出
					dismissProcess();
					ViewVisible();
					break;
				case 11:// 手机号自动登录
					gethome((String) msg.obj);
					break;
				// Successful login: marks the floating window as logged in, clears isLoginShow,
				// passes the authorization JSON to the caller with result 0, then finishes.
				case 13:

					// 给更新标识赋值
					FloatingWindowService.islogin = true;
					XmwTimeData.getInstance().isLoginShow = false;
					XmwMatrix.curcallback.onFinished(0, (String) msg.obj);

					killMe();
					break;
				// Starts the 60 s recovery countdown, or restarts it if it already exists, and
				// greys the resend button. In the full layout it also moves to the second recovery
				// panel unless that panel is already shown.
				case 16:
					if(time == null) {
						time = new TimeSmmsCount(60000, 1000);
						time.start();
					} else {
						time.cancel();
						time.start();
					}
					reGetcodesms1.setBackgroundResource(R.drawable.xmw_butbggray);
					if(!XmwTimeData.getInstance().isSimpleSDK) {
						LinearLayout pfind_1 = (LinearLayout) findViewById(pfind_resource1);
						if(pfind_1.getVisibility() == View.GONE) {
							setView(pfind_resource1);
						}
					}

					break;

				// Countdown done: the resend button is usable again and labelled for a retry.
				case 17:
					reGetcodesms1.setEnabled(true);
					reGetcodesms1.setClickable(true);
					reGetcodesms1.setBackgroundResource(R.drawable.xmw_butbg);
					reGetcodesms1.setText("重新获取");
					break;
				// Shows the update prompt; help data is prefetched meanwhile, because startLogin
				// waits until the user decides.
				case 19:
					initalert("更新提示", (UpdateData) msg.obj);
					gethelpmsg1();
					break;
				// Login decision. In the full layout the floating window is shown and help
				// prefetched. If the xmw preference isqiehuan is "1", the manual panel opens with
				// the current credentials, auto-login is turned off, and the flag is reset to "0"
				// so it applies only once. Otherwise startLogin chooses between auto and manual
				// login.
				case 20:
					if(!XmwTimeData.getInstance().isSimpleSDK) {

						Intent show = new Intent(con, FloatingWindowService.class);
						show.putExtra(FloatingWindowService.OPERATION, FloatingWindowService.OPERATION_SHOW);
						con.startService(show);
						gethelpmsg1();
					}

					ViewVisible();

					LinearLayout layout1 = (LinearLayout) findViewById(Auto_login);
					SharedPreferences sp = getSharedPreferences("xmw", Context.MODE_PRIVATE);
					String qiehuan = sp.getString("isqiehuan", "0");
					if(qiehuan.equalsIgnoreCase("1")) {
						setnamepass(rename, repass);
						setView(Login_resource);
						isauto = false;
						sp.edit().putString("isqiehuan", "0").commit();
					} else {
						startLogin();
					}
					break;
				// Cancel: reports result 99 with an empty payload and finishes.
				case 21:
					XmwTimeData.getInstance().isLoginShow = false;
					// 释放注册
					XmwMatrix.curcallback.onFinished(99, "");
					killMe();
					break;
				case 22:
					// 用于不强制的时候
					startLogin();
					break;
				// Shows the drop-down arrow only when at least one account is saved.
				case 30:
					LinearLayout more = (LinearLayout) findViewById(R.id.more_dl);

					if(more != null) {
						if(mMainNames.size() > 0) {
							more.setVisibility(View.VISIBLE);
						} else {
							more.setVisibility(View.INVISIBLE);
						}
					}
					break;
				// Arrives at the end of the auto-login countdown, but acts only while the auto
				// panel is still current. If the user has switched panels, view_resource differs
				// and nothing happens.
				case 33:
					if(view_resource != Auto_login) {
						break;
					}
					Button login2 = (Button) findViewById(R.id.dl_dialog_button_cancel1);
					Button change = (Button) findViewById(R.id.xmw_change_btn);

					if(login2 != null) {
						login2.setText("");
						change.setVisibility(View.GONE);
					}
					autologin(autoname, autopwd);
					break;
				// Starts the frame animation in the background of auto_loging, which must be an
				// AnimationDrawable.
				case 34:
					System.out.println("3444");
					AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) findViewById(R.id.auto_loging))
					.getBackground();
					animationDrawable.start();
					break;
				// Runs on the UI thread for each chunk the download thread reports.
				case 35:
					mProgress.setProgress(progress);
					break;
				// Download finished: hands the file to the installer and closes the progress
				// dialog.
				case 36:
					Tools.installApk(XmwLoginActivity.this, mSavePath, apkname);
					if(updataDialog != null) {
						updataDialog.dismiss();
					}
					break;
				// Fills and opens the help panel. The call button dials helpphone directly with
				// ACTION_CALL, which needs the call permission. The website line becomes a link
				// only when helpwebsitelink is non-empty.
				case 80:
					TextView helpphonev = (TextView) findViewById(R.id.xmw_helpphonenum);
					TextView helptencentv = (TextView) findViewById(R.id.xmw_helptencentnum);
					TextView helpwebsitev = (TextView) findViewById(R.id.xmw_helpwapaddress);
					helpphonev.setText(helpphone);
					helptencentv.setText(helptencent);
					helpwebsitev.setText(helpwebsite);
					Button helpphone1 = (Button) findViewById(R.id.xmw_butphonego);
					helpphone1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + helpphone));
							startActivity(intent);

						}
					});

					if(!helpwebsitelink.equals("")) {
						helpwebsitev.setTextColor(getResources().getColor(R.color.con_chenghong));
						helpwebsitev.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(helpwebsitelink);
								intent.setData(content_url);

								startActivity(intent);
							}
						});
					}

					setView(help_resource);

					break;
				// Login failed: shows the start panel of the current layout and stops any pending
				// auto-login.
				case 81:
					System.out.println("login fail  切换到登陆界面");
					if(XmwTimeData.getInstance().isSimpleSDK) {
						setView(R.id.register_phone);
					} else {
						setView(Login_resource);
					}

					isauto = false;
					break;
				// Rebuilds the whole screen after getSdkType changed the mode.
				case 90:
					initXmwLoginActivity();
					break;
				default:
					break;
				}

			}
		};
		return handler;
	}

	/**
	 * Requests a recovery captcha for the phone with is_verified set to true. A 200 reply that
	 * parses as JSON posts message 16. Other replies show the server's error_description or a
	 * generic tip.
	 */
	private void getsmes(String phone, final int code) {
		showProcess("发送中");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		params.put("mobile", phone);
		params.put("is_verified", true);
		http.Bpost(priUrl, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				switch(code) {
				case 200:
					try {

						JSONObject jsonobj = new JSONObject(content);
						findgo();
					} catch(JSONException e) {
						showMessage("网络连接失败");
						e.printStackTrace();
					}

					break;
				case 1001:
					showMessage("请求超时");
					break;
				case 1002:
					showMessage("网络连接失败");
					break;
				default:
					try {
						String error_des = new JSONObject(content).optString("error_description", "");
						showMessage(error_des);
					} catch(JSONException e) {
						showMessage("网络连接失败");
						e.printStackTrace();
					}

					break;
				}
				dismissProcess();
			}
		});
	}

	// 邮箱找回
	private void emailfind(String email) {
		showProcess("发送中...");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("email", email);
		http.Bpost(emailfind, params, new StringResponseHandler() {

			@Override
			public void onResponse(String content, URL url, int code) {
				// The dialog closes before the result is judged. On success, a tip and message 6
				// return to login.
				dismissProcess();
				try {
					if(code == 200) {
						showMessage("邮件已发送");
						handler.sendEmptyMessage(6);
					} else if(code == 1001) {
						showMessage("请求超时");
					} else if(code == 1002) {
						showMessage("网络连接失败");
					} else {
						JSONObject jsonObject = new JSONObject(content);
						String error_des = jsonObject.optString("error_description", "");
						showMessage(error_des);
					}
				} catch(JSONException e) {
					showMessage("网络连接失败");
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Resets the password for a phone using its captcha, for a given username when one is passed.
	 * On success, the username from the reply (or newname if absent) and the new password replace
	 * the saved entry for that phone, through the three-argument updatausers. Message 5 then
	 * refills the login panel.
	 */
	private void resetpass(final String newname, final String Phone, String yanz, final String newpass) {
		showProcess("修改中...");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("mobile", Phone);
		params.put("captcha", yanz);
		params.put("password", newpass);
		if(newname != null) {
			params.put("username", newname);
		}
		http.Bpost(accountfind, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				switch(code) {
				case 200:
					try {
						JSONObject jsonobj = new JSONObject(content);

						repass = newpass;
						rename = jsonobj.optString("username", newname);

						updatausers(rename, repass, Phone);
						resetlogin();
					} catch(JSONException e) {
						showMessage("网络连接失败");
						e.printStackTrace();
					}

					break;
				case 1001:
					showMessage("请求超时");
					break;
				case 1002:
					showMessage("网络连接失败");
					break;
				default:
					try {
						String error_des = new JSONObject(content).optString("error_description", "");
						showMessage(error_des);
					} catch(JSONException e) {
						showMessage("网络连接失败");
						e.printStackTrace();
					}

					break;
				}
				dismissProcess();

			}
		});
	}

	/**
	 * Persists the account list if an account was set during the session. It closes the drop-down
	 * and the dialog so neither outlives the window.
	 */
	@Override
	protected void onDestroy() {
		if(rename != "") {
			storeAccounts(rename);
		}

		if(selectPopupWindow != null) {
			selectPopupWindow.dismiss();
			jiantou.setBackgroundResource(R.drawable.xmw_new_dropdown);
		}
		dismissProcess();
		super.onDestroy();

	}

	/**
	 * Back key: closes an open drop-down, or on the login panel cancels with result 99. Away from
	 * login it returns to the login panel, first calling XmwMatrix.closeXmw when the preference
	 * isqiehuans is "2", and stops auto-login. It returns false in every case.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(selectPopupWindow != null && selectPopupWindow.isShowing()) {
				selectPopupWindow.dismiss();
				jiantou.setBackgroundResource(R.drawable.xmw_new_dropdown);
			} else if(getViewVisible(Login_resource)) {
				handler.sendEmptyMessage(21);
			}
			if(view_resource != Login_resource) {
				SharedPreferences sp = getSharedPreferences("xmw", Context.MODE_PRIVATE);
				String qiehuan = sp.getString("isqiehuans", "0");
				if(qiehuan.equalsIgnoreCase("2")) {
					XmwMatrix.closeXmw(getBaseContext());
				}
				setView(Login_resource);
				isauto = false;
			} else {
				backView(Login_resource);
			}

			return false;
		}

		return false;

	}

	/**
	 * Touches that reach the activity itself, outside any child view, close the drop-down.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(selectPopupWindow != null && selectPopupWindow.isShowing()) {
			selectPopupWindow.dismiss();
			jiantou.setBackgroundResource(R.drawable.xmw_new_dropdown);
		}

		return super.onTouchEvent(event);

	}

	/**
	 * Dismisses the progress dialog on a configuration change; later callbacks then find m_Dialog
	 * null.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		dismissProcess();
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Creates the six empty maps before openfile fills them from storage.
	 */
	private void initaccount() {

		mMainNames = new ListOrderedMap();
		mUserNames = new ListOrderedMap();
		mPasswords = new ListOrderedMap();
		mUserPhone = new ListOrderedMap();
		mUsersetguest = new ListOrderedMap();
		mUsertimeless = new ListOrderedMap();
		openfile();
		System.out.println("mainnames:" + mMainNames.size());

	}

	// 开启悬浮窗
	public void startLogin() {
		// Chooses the first panel. In full mode it shows the floating window; in both modes it
		// prefetches help. With saved accounts it opens the auto panel: if the stored file named a
		// last user, that user is logged in after the countdown. Otherwise the last entry in the
		// list is only filled into the fields. With no accounts, the start panel stays.
		if(!XmwTimeData.getInstance().isSimpleSDK) {
			Log.e("", "开启悬浮窗！！！！！！！！！！！！！！！！！！！！！！");
			Intent show = new Intent(con, FloatingWindowService.class);
			show.putExtra(FloatingWindowService.OPERATION, FloatingWindowService.OPERATION_SHOW);
			con.startService(show);
		}
		ViewVisible();
		gethelpmsg1();

		SharedPreferences sp = getSharedPreferences("xmw", Context.MODE_PRIVATE);
		String qiehuan = sp.getString("isqiehuan", "0");

		if(mMainNames.size() > 0) {
			setView(Auto_login);

			if(rename.equalsIgnoreCase("")) {
				// Index size-1 is the most recently added entry in insertion order.
				setnamepass(mMainNames.getValue(mUserNames.size() - 1), mPasswords.getValue(mUserNames.size() - 1));
			} else {
				setnamepass(rename, repass);
				autologin2(rename, repass);
			}

		}
	}

	/**
	 * 加载下拉框
	 */
	private void initpop() {
		LinearLayout dl_dl_lin = (LinearLayout) findViewById(R.id.dl_dl_lin);// 最大父类
		layout_option = getLayoutInflater().inflate(R.layout.account_option, null);
		ListView listView = (ListView) layout_option.findViewById(R.id.account_options_list);
		// The width is the container's plus 2 px, and showAsDropDown uses an x offset of -1, so
		// the list overhangs the field by 1 px on each side.
		selectPopupWindow = new PopupWindow(layout_option, dl_dl_lin.getWidth() + 2, LayoutParams.WRAP_CONTENT, true);
		if(mMainNames != null) {
			optionsAdapter = new XmwAccountAdapter(this, mMainNames.getAllValueList());
			optionsAdapter.setOnClicked(onItemClicked);
			listView.setAdapter(optionsAdapter);
		}
	}

	/**
	 * Toggles the drop-down and swaps the arrow between its down and up images. Focus is turned
	 * off in both branches so the name field keeps input; while open, outside touches close the
	 * popup.
	 */
	private void uploadOptionPop() {
		if(selectPopupWindow != null) {
			if(selectPopupWindow.isShowing()) {
				selectPopupWindow.dismiss();
				jiantou.setBackgroundResource(R.drawable.xmw_new_dropdown);
				selectPopupWindow.setFocusable(false);
			} else {
				LinearLayout dl_dl_lin = (LinearLayout) findViewById(R.id.dl_dl_lin);// 最大父类
				selectPopupWindow.showAsDropDown(dl_dl_lin, -1, 0);
				jiantou.setBackgroundResource(R.drawable.xmw_new_pullup);
				selectPopupWindow.setFocusable(false);
				selectPopupWindow.setOutsideTouchable(true);
				selectPopupWindow.update();
			}
		}
	}

	/*
	 * 账号列表保存在文件中
	 */
	public void storeAccounts(String un) {
		// Always rewrites the whole list through savefile, whatever un holds.
		savefile();

	}

	/**
	 * Adds or refreshes an account and makes it current. A new name gets phone "0" and both flags
	 * "0". An existing one keeps its phone and flags, but its display text becomes the user name.
	 * The arrow visibility is then refreshed and the list saved.
	 */
	public void updatausers(String un, String ps) {

		rename = un;

		repass = ps;

		if(mUserNames.getValue(un) == null) {
			mUserNames.put(un, un);

			mMainNames.put(un, un);
			mPasswords.put(un, ps);
			mUserPhone.put(un, "0");
			mUsersetguest.put(un, "0");
			mUsertimeless.put(un, "0");

		} else {
			mUserNames.put(un, un);
			mMainNames.put(un, un);
			mPasswords.put(un, ps);
		}
		handler.sendEmptyMessage(30);
		storeAccounts(un);

	}

	/**
	 * Replaces whichever entry already uses Phone, looking first for a user name equal to it, then
	 * for a bound phone, then stores un with that phone. Example: with alice ("0") and bob (P), a
	 * reset for P returning bob finds no user named P. The phone map has P at index 1, so bob is
	 * removed from every map and re-added with phone P and display P. Each loop stops at its first
	 * match.
	 */
	public void updatausers(String un, String ps, String Phone) {
		rename = un;
		repass = ps;
		int i = 0;
		for(String phone : mUserNames.getAllValueList()) {
			if(!phone.equalsIgnoreCase(Phone)) {
				i++;
			} else {
				mMainNames.remove(mUserNames.getValue(i));
				mUserPhone.remove(mUserNames.getValue(i));
				mPasswords.remove(mUserNames.getValue(i));
				mUsersetguest.remove(mUserNames.getValue(i));
				mUsertimeless.remove(mUserNames.getValue(i));
				mUserNames.remove(mUserNames.getValue(i));
				break;
			}
		}

		i = 0;
		// The second pass matches on the phone map but removes by the user name at the same index,
		// which relies on both maps keeping the same order.
		for(String phone : mUserPhone.getAllValueList()) {
			if(!phone.equalsIgnoreCase(Phone)) {
				i++;
			} else {
				mMainNames.remove(mUserNames.getValue(i));
				mUserPhone.remove(mUserNames.getValue(i));
				mPasswords.remove(mUserNames.getValue(i));
				mUsersetguest.remove(mUserNames.getValue(i));
				mUsertimeless.remove(mUserNames.getValue(i));
				mUserNames.remove(mUserNames.getValue(i));
				break;
			}
		}

		mUserNames.put(un, un);
		mPasswords.put(un, ps);
		mUserPhone.put(un, Phone);

		mUsersetguest.put(un, "1");
		mUsertimeless.put(un, "0");
		// Phone "0" means none, so the display falls back to the user name.
		if(!Phone.equals("0")) {
			mMainNames.put(un, Phone);
		} else {
			mMainNames.put(un, un);

		}

		handler.sendEmptyMessage(30);
		storeAccounts(un);

	}

	/**
	 * Removes the entry at a list position from every map, using the name at that index in
	 * mUserNames; that map is changed last so the name can still be read. When the last account
	 * goes, the drop-down is closed, which relies on the popup existing because this runs from its
	 * rows.
	 */
	public void removeAccount(int index) {
		mMainNames.remove(mUserNames.getValue(index));
		mUserPhone.remove(mUserNames.getValue(index));
		mPasswords.remove(mUserNames.getValue(index));
		mUsersetguest.remove(mUserNames.getValue(index));
		mUsertimeless.remove(mUserNames.getValue(index));

		mUserNames.remove(mUserNames.getValue(index));
		if(mMainNames.size() == 0) {
			selectPopupWindow.dismiss();
			jiantou.setBackgroundResource(R.drawable.xmw_new_dropdown);
			selectPopupWindow.setFocusable(false);
		}
		handler.sendEmptyMessage(30);
	}

	/**
	 * Stores the serialized list through FileService under the name xmwname, the same name
	 * openfile reads.
	 */
	private void savefile() {
		FileService fileService = new FileService(getApplicationContext());
		fileService.saveToSDCard("xmwname", getStringParams());
	}

	public void savaaccount(String name, String pass) {

	}

	/**
	 * 将用户的列表转为字符串
	 */
	public String getStringParams() {
		// Builds {"name": current user, "pass": current password, "lists": "<array as text>"}.
		// lists is nested as a JSON string rather than an array, and openfile parses it a second
		// time to match. Entries are paired by position: the second user name takes the second
		// password, phone and flags.
		int tempnum = 0;
		JSONObject js2 = new JSONObject();
		JSONArray js = new JSONArray();
		try {
			for(String param : mUserNames.getAllValueList()) {
				JSONObject js1 = new JSONObject();
				js1.put("name", param);
				js1.put("pass", mPasswords.getValue(tempnum));
				js1.put("phone", mUserPhone.getValue(tempnum));
				js1.put("isguest", mUsersetguest.getValue(tempnum));
				js1.put("timeless", mUsertimeless.getValue(tempnum));
				js.put(js1);
				tempnum++;
			}
			js2.put("name", rename);
			js2.put("pass", repass);
			js2.putOpt("lists", js.toString());

		} catch(JSONException e) {
			e.printStackTrace();
		}
		return js2.toString();

	}

	/**
	 * 读取老用户名
	 */
	private void getoldname() {
		// One-time move from an older store in yxq_xmw_info. If isnewsdk is unset and a username
		// exists, the Base64 password is decrypted with SimpleCrypto, added as an account without
		// a phone and filled into the fields, and isnewsdk is set. Any decode or decrypt error is
		// printed and leaves the flag unset, so the next launch tries again.
		if(!yxq_xmw_info.getBoolean("isnewsdk", false)) {
			String Cname = yxq_xmw_info.getString("username", "");
			if(!"".equalsIgnoreCase(Cname)) {
				try {
					byte[] tmpt2 = Base64.decode(yxq_xmw_info.getString("password", "").getBytes("UTF-8"), Base64.DEFAULT);

					tmpt2 = SimpleCrypto.ees3DecodeECB(tmpt2);
					String Cpass = new String(tmpt2, "UTF-8");

					mMainNames.put(Cname, Cname);

					mUserNames.put(Cname, Cname);
					mPasswords.put(Cname, Cpass);
					mUserPhone.put(Cname, "0");
					mUsersetguest.put(Cname, "0");
					mUsertimeless.put(Cname, "0");
					setnamepass(Cname, Cpass);
					yxq_xmw_info.edit().putBoolean("isnewsdk", true).commit();
				} catch(UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 从保存的数据中读取账号列表及保存的账号与密码
	 */
	private void openfile() {
		// Clears all maps first, so a reload does not merge with old entries.
		if(mUserNames != null && mPasswords != null) {
			mMainNames.clear();
			mUserNames.clear();
			mPasswords.clear();
			mUserPhone.clear();
			mUsersetguest.clear();
			mUsertimeless.clear();
		}
		FileService fileService = new FileService(getApplicationContext());
		// null means no saved file, and then only the older store is checked.
		String op = fileService.readFromSDCard("xmwname");

		if(op == null) {
			getoldname();
		} else {
			try {
				JSONObject jsonobj = new JSONObject(op);
				rename = jsonobj.optString("name", "");
				repass = jsonobj.optString("pass", "");
				// lists is stored as text, so it is parsed from optString. If it is missing, the
				// parse error is caught and the list stays empty, while name and pass are already
				// kept.
				JSONArray jsonarray = new JSONArray(jsonobj.optString("lists"));

				// 存储用户数据
				for(int i = 0; i < jsonarray.length(); i++) {
					String name = jsonarray.getJSONObject(i).optString("name", "");
					String pass = jsonarray.getJSONObject(i).optString("pass", "");
					String phone = jsonarray.getJSONObject(i).optString("phone", "0");
					String guest = jsonarray.getJSONObject(i).optString("isguest", "0");
					String timeless = jsonarray.getJSONObject(i).optString("timeless", "0");
					mUserNames.put(name, name);
					mPasswords.put(name, pass);
					mUserPhone.put(name, phone);
					mUsersetguest.put(name, guest);
					mUsertimeless.put(name, timeless);
					// A phone other than "0" becomes the display text, so accounts bound to a
					// phone show the number in the drop-down.
					if(!phone.equals("0")) {
						mMainNames.put(name, phone);

					} else {
						mMainNames.put(name, name);
					}
				}

			} catch(JSONException e) {
				e.printStackTrace();
			}
			// Refreshes the arrow visibility, then still merges the older store, which acts only
			// while isnewsdk is unset.
			handler.sendEmptyMessage(30);
			getoldname();
		}
	}

	/**
	 * 方法描述：获取验证码接口
	 *
	 * @param phonenumber
	 *            手机号码
	 * @param client_id
	 *            应用ID
	 */
	private void getPhoneCode(String phonenumber, String client_id, boolean is_verified) {
		showProcess("获取信息中");

		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("mobile", phonenumber);
		params.put("client_id", client_id);

		// is_verified is sent only in the full layout.
		if(!XmwTimeData.getInstance().isSimpleSDK) {
			params.put("is_verified", is_verified);
		}

		http.Bpost(phonecodeurl, params, new StringResponseHandler() {
			@Override
			protected void onResponse(String content, URL url, int code) {

				// 释放加载框
				dismissProcess();
				try {
					if(code == 1001) {
						showMessage("请求超时");
					} else if(code == 1002) {
						showMessage("网络连接失败");

					} else if(code == 200) {
						// The countdown starts only on 200, so a failed request leaves the button
						// usable. The body is still parsed, and a non-JSON body adds the generic
						// failure tip after the success tip.
						rTimeCount.start();
						showMessage("验证码请求发送成功");
						new JSONObject(content);
					} else {
						String error_des = new JSONObject(content).optString("error_description", "");
						showMessage(error_des);
					}
				} catch(Exception e) {
					showMessage("网络连接失败");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 方法描述： 手机注册接口
	 *
	 * @param phonenumber
	 *            手机号码
	 * @param client_id
	 *            应用ID
	 * @param captcha
	 *            验证码
	 */
	private void phoneRegister(String phonenumber, String client_id, String captcha) {
		showProcess("获取信息中");

		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("mobile", phonenumber);
		params.put("client_id", client_id);
		params.put("captcha", captcha);

		if(!(XmwTimeData.getInstance().agent_id == null) && !XmwTimeData.getInstance().agent_id.equalsIgnoreCase("")) {
			params.put("agent_id", XmwTimeData.getInstance().agent_id);
		}

		String pUrl;
		// Simple mode signs in straight from the registration reply. Full mode saves the returned
		// credentials and returns to the login panel (message 4) with them filled in.
		if(XmwTimeData.getInstance().isSimpleSDK) {
			pUrl = phoneregister2;
		} else {
			pUrl = phoneregister;
		}

		http.Bpost(pUrl, params, new StringResponseHandler() {
			@Override
			protected void onResponse(String content, URL url, int code) {

				// 释放加载框
				dismissProcess();
				try {
					if(code == 1001) {
						showMessage("请求超时");
					} else if(code == 1002) {
						showMessage("网络连接失败");

					} else if(code == 200) {
						if(XmwTimeData.getInstance().isSimpleSDK) {
							JSONObject jsonObject = new JSONObject(content);
							// 登录成功
							String auth_code = jsonObject.optString("authorization_code", "");
							String _name = jsonObject.optString("username", "");
							String _pwd = jsonObject.optString("password", "");
							// As in autologin, an empty authorization_code means failure, and
							// message 81 shows the start panel.
							if(!"".equalsIgnoreCase(auth_code)) {
								JSONObject json = new JSONObject();
								json.put("authorization_code", auth_code);

								rename = _name;
								repass = _pwd;
								updatausers(rename, repass);

								XmwTimeData.getInstance().account = _name;
								Message msg = new Message();
								msg.what = 13;
								msg.obj = json.toString();
								handler.sendMessage(msg);
							} else {
								// 登录失败
								String error_des = jsonObject.optString("error_description", "");
								showMessage("登录失败" + "\n" + error_des);
								dismissProcess();
								handler.sendEmptyMessage(81);
							}

						} else {
							JSONObject jsonObject = new JSONObject(content);
							String name = jsonObject.optString("username");
							String pass = jsonObject.optString("password");

							rename = name;
							repass = pass;
							updatausers(rename, repass);
							regtologin();
						}

					} else {
						String error_des = new JSONObject(content).optString("error_description", "");
						showMessage(error_des);
					}
				} catch(Exception e) {
					showMessage("网络连接失败");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 验证码重发倒计时
	 *
	 */
	public class RephoneTimeCount extends CountDownTimer {
		/**
		 * Takes the total length and the tick interval, both in milliseconds.
		 */
		public RephoneTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Greys and disables the send button; the label shows whole seconds left, so 45 500 ms
			// remaining reads 45秒.
			rephone_send.setClickable(false);
			rephone_send.setBackgroundResource(R.drawable.xmw_butbggray);
			rephone_send.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			// Restores the send button's label, look and clickability.
			rephone_send.setText("获取验证码");
			rephone_send.setBackgroundResource(R.drawable.xmw_butbg);
			rephone_send.setClickable(true);
		}
	}

	/**
	 * Recovery resend countdown: each tick disables cre_getcode1 and shows the seconds left, and
	 * finishing posts 17 to re-enable it.
	 */
	private class TimeSmmsCount extends CountDownTimer {

		public TimeSmmsCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			handler.sendEmptyMessage(17);
		}

		public void onTick(long millisUntilFinished) {
			Button reGetcode1 = (Button) findViewById(R.id.cre_getcode1);
			reGetcode1.setClickable(false);
			reGetcode1.setEnabled(false);
			reGetcode1.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}

	/**
	 * Opens the non-cancellable progress dialog for the update and starts downloading at once. Its
	 * positive button only closes the dialog, while cancel sets cancelUpdate so the thread stops
	 * after its current chunk.
	 */
	private void showDownloadDialog(String title, UpdateData msg) {

		updataDialog = new XMWDownAlertDialog(con);
		updataDialog.setCancelable(false);
		updataDialog.setTitle(title);
		mProgress = updataDialog.downProgressbar;
		// Requires a non-null msg, because its URL is read here.
		updataurl = msg.getUrl();
		if(msg != null) {
			updataDialog.setMessage(msg.getContent(), 0, 1);
		}
		updataDialog.setPositiveButton("立即升级", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				updataDialog.dismiss();

			}
		});
		updataDialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				cancelUpdate = true;

				updataDialog.dismiss();

			}
		});
		downloadApk();
	}

	private void downloadApk() {
		// Reset so an earlier cancel does not stop a new download.
		cancelUpdate = false;
		new downloadApkThread().start();

	}

	/**
	 * Downloads updataurl into the app's files directory in 1 KB chunks. It reports progress
	 * through message 35 and posts 36 when the stream ends. The dialog is dismissed after the loop
	 * whatever the outcome.
	 */
	private class downloadApkThread extends Thread {

		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// Nothing is downloaded unless external storage is mounted, although the file goes
				// to the app's internal files directory.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 存在应用自己的目录里，别的应用改不了安装包
					mSavePath = getFilesDir().getPath();
					URL url = new URL(updataurl);

					// The file name comes from the URL through Tools.getApkName and replaces the
					// default apkname.
					apkname = Tools.getApkName(updataurl);

					// 创建连接
					conn = (HttpURLConnection) url.openConnection();
					conn.connect();

					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if(!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(mSavePath, apkname);
					fos = new FileOutputStream(apkFile);
					// Made readable by all so the system installer can open a file in the private
					// directory.
					apkFile.setReadable(true, false);// 安装程序要能读到
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						// progress is the share of the reported length read so far: with a length
						// of 2 048 000 bytes and 1 024 000 read, (1024000 / 2048000) × 100 = 50.
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						handler.sendEmptyMessage(35);
						// A read of -1 or 0 ends the loop and posts message 36, which installs the
						// package.
						if(numread <= 0) {
							// 下载完成
							handler.sendEmptyMessage(36);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while(!cancelUpdate);// 点击取消就停止下载.

					fos.close();
					is.close();
				}
			} catch(MalformedURLException e) {
				e.printStackTrace();
			} catch(IOException e) {
				e.printStackTrace();
			} finally {
				// The streams are closed again here so that error paths also release them; the
				// connection is dropped last.
				try {
					if(fos != null) {
						fos.close();
					}
					if(is != null) {
						is.close();
					}
				} catch(IOException e) {
					e.printStackTrace();
				}
				if(conn != null) {
					conn.disconnect();
				}
			}
			// 取消下载对话框显示
			if(updataDialog != null) {
				// Runs on the download thread, not the UI thread.
				updataDialog.dismiss();
			}

		}
	}

}
