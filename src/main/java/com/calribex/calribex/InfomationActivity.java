/*
 * Runs an account-center screen built from stacked LinearLayout panels: the main info panel, a
 * shared record list, the experience rules, password change, phone binding, email binding, and the
 * panel chosen for guest accounts. Only one panel shows at a time, and view_resource names it.
 * Server calls go through AsyncHttpConnection; each StringResponseHandler parses the JSON reply
 * and posts a numbered message to mHandler, which updates views, shows tips and switches panels.
 * onCreate loads saved accounts from the "xmwname" file into parallel ListOrderedMaps keyed by
 * account name. getHome then fills userdata and runs the register or bind reminder. The order,
 * purchase and message lists share one XListView and the page, items, listisov and liststate
 * fields, so only one of them is paged at a time.
 */
package com.calribex.calribex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calribex.app.lib.R;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.calribex.model.PayInfo;
import com.calribex.model.UserData;
import com.calribex.util.AppUtilConstants;
import com.calribex.util.FileService;
import com.calribex.util.ListOrderedMap;
import com.calribex.view.AlertDialog;
import com.calribex.view.CommonProblemsAdaper;
import com.calribex.view.InfoOrderAdaper;
import com.calribex.view.InfoPurchaseAdaper;
import com.calribex.view.XListView;
import com.calribex.view.XMCoinAlertDialog;
import com.calribex.view.XMWCustomProgressDialog;
import com.calribex.view.XmwEditText;
import com.calribex.view.XmwExpAdaper;
import com.calribex.view.XmwTipDialog;
import com.calribex.view.XmwnewmsgAdaper;
import com.calribex.webview.AccountActivity;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the XListView listener so pull-to-load can repeat the current list fetch, and
 * OnItemClickListener so tapping a common problem expands its answer while collapsing the others.
 */
public class InfomationActivity extends Activity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private final String TAG = "InfomationActivity";
	private Context con;
	XmwEditText newpass;
	XmwEditText oldpass;
	/**
	 * Parallel maps, each keyed by account name as read in openfile, holding the name, password,
	 * phone, reminder flag and last-reminder time. getStringParams walks them by position, so
	 * entries stay aligned only while every key is added to all five in the same order.
	 */
	private ListOrderedMap mUserNames, mPasswords, mUserPhone, mUserisguest,
			mUsertimeless;
	/**
	 * Key of the current account in the maps above. openfile sets it to the saved top-level
	 * "name". If no file was read, it keeps its empty initial value.
	 */
	private String mapKey = "";
	/**
	 * Endpoint URLs are built once, when the activity object is constructed, from the hosts
	 * XmwTimeData holds at that moment. getStateUrl uses ohost and the others use ahost.
	 */
	private String getStateUrl = XmwTimeData.getInstance().ohost
			+ "/users/validator";
	private String bindphoneUrl = XmwTimeData.getInstance().ahost
			+ "/users/mobile/confirm";
	private String bindemailUrl = XmwTimeData.getInstance().ahost
			+ "/emails/confirm";
	private String priUrl = XmwTimeData.getInstance().ahost + "/captcha_codes";
	private String changepass = XmwTimeData.getInstance().ahost
			+ "/users/password";
	private String benomal = XmwTimeData.getInstance().ahost + "/users/transfer";
	private String home = XmwTimeData.getInstance().ahost + "/users/home";
	private String OrdersUrl = XmwTimeData.getInstance().ahost
			+ "/orders/latest";
	private String PurchasesUrl = XmwTimeData.getInstance().ahost
			+ "/purchases/latest";
	private String Getexp = XmwTimeData.getInstance().ahost
			+ "/levels/rule";
	private TextView contact_phone, contact_qq, cooperation_weixin,
			contact_localurl, contact_cooperationurl, contact_BBS;
	private String cproblemurl = XmwTimeData.getInstance().ahost + "/faq";
	private String contacturl = XmwTimeData.getInstance().ahost
			+ "/contact/us";
	private String giftbagurl = XmwTimeData.getInstance().ahost+"/set/qq";
	private String profilesqqurl = XmwTimeData.getInstance().ahost+"/profiles";
	UserData userdata;
	XmwEditText xmw_bindphone, xmw_code, xmw_email;
	private Button giftbag_btn;
	BindpSmmsCount timeb;
	XmwEditText phone_tv, pwd_tv, rename_tv;
	int tempCount;
	/**
	 * Name and password last stored. getStringParams writes them as the file's top-level name and
	 * pass, and updatausers and updatauserspass keep them current.
	 */
	private String repass = "";
	private String rename = "";
	LinearLayout msgbut;
	TextView msgtext;
	/**
	 * False until the first message response arrives. While false, getnewmsg asks for the latest
	 * hints as a bare array; once true, it asks for the paged history.
	 */
	private boolean isnewmsg = false;
	private XListView paylist;
	private InfoOrderAdaper infoorderAdaper;
	private List<InfoOrderAdaper.Payinfo> OrderList;
	private InfoPurchaseAdaper infochaseAdaper;
	private List<InfoPurchaseAdaper.chaseinfo> ChaseList;
	private CommonProblemsAdaper cProblemsAdaper;
	private List<CommonProblemsAdaper.Cproblems> cplist;
	private XmwExpAdaper expAdaper;
	private List<XmwExpAdaper.ExpInfo> expinfoList;
	private XmwnewmsgAdaper newmsgAdaper;
	private List<XmwnewmsgAdaper.Msginfo> newmsgList;
	private ListView cplistview, explist;
	private XmwEditText giftbag_qq;
	private Map<String, Object> giftbagmap;
	private Map<String, String> contactmap;

	/**
	 * Chooses which fetch onLoadMore repeats. Handler cases 20, 21 and 22 set it just before
	 * installing their adapter.
	 */
	private int liststate = 0;// 0:充值 1：消费 2：新消息
	/**
	 * Panel ids that setView, backView and GetViewVisible look up. Each must be a LinearLayout in
	 * information_layout, because every lookup casts to LinearLayout.
	 */
	private final int exp_view = R.id.info_explistid;
	private final int information_main = R.id.information_main;
	private final int information_paylist = R.id.info_paylistid;
	private final int normal_resource = R.id.xmw_benormalview;
	private final int bind_phone = R.id.xmwbindp_view;
	private final int bind_email = R.id.xmwbinde_view;
	private final int change_resource = R.id.xmw_changeview;
	private int view_resource;//当前显示界面的标识
	private Animation leftin, leftout, rightin, rightout;

	boolean istipvic = false;

	private boolean cantouch = true;// 标记在动画播放的时候要不要touch位置

	/**
	 * Shared by all four slide animations, so touches are dropped from the start to the end of any
	 * forward or back transition through dispatchTouchEvent.
	 */
	private Animation.AnimationListener anlistener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation arg0) {
			cantouch = true;
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
			cantouch = false;

		}
	};
	private String bbs_link = "", bbs = "";

	private void ViewVisible() {
		LinearLayout visible_view = (LinearLayout) findViewById(view_resource);
		visible_view.setVisibility(View.VISIBLE);
	}

	/**
	 * Forward transition: hides the current panel and plays leftout on it, then shows the target
	 * with leftin and records the target as current. Moving to the main panel resets page to 1 so
	 * the next list fetch starts from the first page.
	 */
	private void setView(int new_resource) {
		if (new_resource == information_main) {
			page = 1;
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
	 * Back transition, mirroring setView with the right-hand animations. It also resets page when
	 * the target is the main panel; for example, leaving the list after page 3 was loaded makes
	 * the next list open at page 1.
	 */
	private void backView(int back_resource) {
		if (back_resource == information_main) {
			page = 1;
		}
		LinearLayout oldview = (LinearLayout) findViewById(view_resource);
		LinearLayout newview = (LinearLayout) findViewById(back_resource);
		oldview.setVisibility(View.GONE);
		oldview.startAnimation(rightout);
		newview.setVisibility(View.VISIBLE);
		newview.startAnimation(rightin);
		view_resource = back_resource;
	}

	/**
	 * Returns a panel's visibility. A missing view reports 0, the same value as View.VISIBLE, so
	 * callers comparing with GONE or VISIBLE treat it as shown.
	 */
	private int GetViewVisible(int resource) {
		LinearLayout now_view;
		now_view = (LinearLayout) findViewById(resource);

		if (now_view != null) {
			return now_view.getVisibility();
		} else {
			return 0;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_layout);
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle = intent.getExtras();
		if (bundle != null) {
			// The "istip" extra marks an instance opened only for the account reminder. When it is
			// set, failed requests and finished or declined reminders finish the activity instead
			// of leaving the screen open with a dialog.
			istipvic = bundle.getBoolean("istip", false);
		}
		// The main panel is visible first, and view_resource must name it before the first setView
		// or backView, because those hide whatever view_resource points to.
		view_resource = information_main;
		con = this;
		leftin = AnimationUtils.loadAnimation(this, R.anim.appear_to_left);
		leftout = AnimationUtils.loadAnimation(this, R.anim.disappear_to_left);
		rightin = AnimationUtils.loadAnimation(this, R.anim.appear_to_right);
		rightout = AnimationUtils
				.loadAnimation(this, R.anim.disappear_to_right);
		// One listener on all four animations, so cantouch toggles for forward and back
		// transitions alike.
		leftin.setAnimationListener(anlistener);
		leftout.setAnimationListener(anlistener);
		rightin.setAnimationListener(anlistener);
		rightout.setAnimationListener(anlistener);
		// init wires the panels and loads the saved accounts before getHome starts. The getHome
		// callback leads to bindtip, which reads mUserisguest and mapKey.
		init();
		getHome();
	}

	private void init() {
		rename_tv = (XmwEditText) findViewById(R.id.be_name);
		pwd_tv = (XmwEditText) findViewById(R.id.be_pwd);
		phone_tv = (XmwEditText) findViewById(R.id.be_phone);
		initbindphone();// 初始化绑定手机
		initbindemail();
		initchange();
		initexpview();
		// Creates the five maps. This must run before any updatausers call or bindtip, since both
		// write or read them.
		openfile();
	}

	/*
	 * 初始化修改密码
	 */

	private void initchange() {
		oldpass = (XmwEditText) findViewById(R.id.xmw_changeold);
		newpass = (XmwEditText) findViewById(R.id.xmw_changenew);

		// ActionBar LinearLayout
		LinearLayout find_back = (LinearLayout) findViewById(R.id.xmw_changeback);
		find_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				backView(information_main);
			}
		});

		Button change_btn = (Button) findViewById(R.id.xmw_changepwd_btn);
		change_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both fields must be non-empty; equalsIgnoreCase against "" is only an emptiness
				// test, so input made only of spaces passes. The old and new values then go to
				// changepass.
				String newpas = newpass.getText().toString();
				String oldpas = oldpass.getText().toString();
				if ("".equalsIgnoreCase(newpas)) {
					showMessage("新密码不能为空!");
				} else if (oldpas.equalsIgnoreCase("")) {
					showMessage("当前密码不能为空");
				} else {
					changepass(newpas, oldpas);
				}
			}

		});

	}

	/*
	 * 初始化填写手机号码
	 */
	private void initbindphone() {
		xmw_bindphone = (XmwEditText) findViewById(R.id.xmwbindp_text);
		xmw_code = (XmwEditText) findViewById(R.id.xmwbindp_code);
		// ActionBar
		LinearLayout bindp_back = (LinearLayout) findViewById(R.id.xmwbindp_back);
		bindp_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				backView(information_main);
			}
		});

		// 获取短信验证码
		Button Getcode = (Button) findViewById(R.id.xmwbindp_getcode);
		Getcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String The_phone = xmw_bindphone.getText().toString();
				// Only the length is checked: 11 or more characters passes, so a 10-digit entry is
				// refused. The argument 2 tells the getsmes callback to start the resend
				// countdown.
				if (The_phone.length() < 11) {
					showMessage("请输入正确的电话号码");
				} else {
					getsmes(The_phone, 2);
				}
			}
		});

		// 绑定按钮
		Button Okbt = (Button) findViewById(R.id.xmwbindp_okbtn);
		Okbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 验证码验证、发送绑定信息
				String The_phone = xmw_bindphone.getText().toString();
				String The_code = xmw_code.getText().toString();
				// Same length rule as the get-code button. The code is sent exactly as typed, even
				// when empty, and the server decides whether it is valid.
				if (The_phone.length() < 11) {
					showMessage("请输入正确的电话号码");
				} else {
					bindphoneUrl(The_phone, The_code);
				}
			}
		});
	}

	/*
	 * 初始化绑定邮箱
	 */
	private void initbindemail() {
		xmw_email = (XmwEditText) findViewById(R.id.xmwbinde_text);
		// ActionBar
		LinearLayout binde_back = (LinearLayout) findViewById(R.id.xmwbinde_back);
		binde_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				backView(information_main);
			}
		});

		Button Okbt = (Button) findViewById(R.id.xmwbinde_btn);
		Okbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String The_email = xmw_email.getText().toString();
				if (The_email.matches("\\w+@\\w+\\.\\w+") != true) {
					showMessage("邮箱地址格式不正确");
					return;
				}
				bindemailUrl(The_email);
			}
		});
	}

	private void initexpview() {
		Button xmwpaypanda = (Button) findViewById(R.id.xmw_payxmw);
		xmwpaypanda.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dopaypandatip();
			}
		});
		ImageView expbut = (ImageView) findViewById(R.id.xmw_exphelp);
		expbut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Message 25 builds the experience list adapter and then fetches the rules,
				// keeping the adapter creation ahead of getexplist, which uses expAdaper.
				mHandler.sendEmptyMessage(25);
			}
		});
		LinearLayout back = (LinearLayout) findViewById(R.id.exp_close);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				backView(information_main);
			}
		});
	}

	/**
	 * Creates the ListView and adapter only once and reuses them on later calls. expinfoList is
	 * the same list that getexplist clears and refills.
	 */
	private void initexphelp() {
		if (explist == null)
			explist = (ListView) findViewById(R.id.xmw_explist);
		if (expAdaper == null) {
			if (expinfoList == null) {
				expinfoList = new ArrayList<XmwExpAdaper.ExpInfo>();
			}
			expAdaper = new XmwExpAdaper(this, expinfoList);
		}
		explist.setAdapter(expAdaper);
	}

	/**
	 * Reuses the shared XListView and swaps in the message adapter. The title shows the
	 * new-message caption before the first fetch and the message-list caption after it, following
	 * isnewmsg.
	 */
	private void initmsg() {
		if (paylist == null) {
			paylist = (XListView) findViewById(R.id.infomation_pay_list);
			paylist.setXListViewListener(this);
		}
		TextView intitle = (TextView) findViewById(R.id.in_title);
		if (!isnewmsg) {
			intitle.setText("新消息");
		} else {
			intitle.setText("消息列表");
		}
		if (newmsgAdaper == null) {
			if (newmsgList == null) {
				newmsgList = new ArrayList<XmwnewmsgAdaper.Msginfo>();
			}
			newmsgAdaper = new XmwnewmsgAdaper(this, newmsgList);
		}
		paylist.setAdapter(newmsgAdaper);
		newmsgAdaper.setOnTouched(new XmwnewmsgAdaper.OnTouched() {

			@Override
			public void onItemOntouch(int index) {
				if (newmsgList.get(index).url != null) {
					if (!newmsgList.get(index).url.startsWith("http")) {
						StringBuffer stringb = new StringBuffer();
						stringb.append("http://");
						stringb.append(newmsgList.get(index).url);
						newmsgList.get(index).url = stringb.toString();
					}
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(newmsgList.get(index).url);
					intent.setData(content_url);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Uses the same shared XListView as initmsg; only the title and adapter change. The adapter
	 * installed here must match the list the next fetch fills, which handler case 20 keeps in
	 * order.
	 */
	private void initorderlist() {
		if (paylist == null) {
			paylist = (XListView) findViewById(R.id.infomation_pay_list);
			paylist.setXListViewListener(this);
		}
		TextView intitle = (TextView) findViewById(R.id.in_title);
		intitle.setText("充值记录");
		if (infoorderAdaper == null) {
			if (OrderList == null) {
				OrderList = new ArrayList<InfoOrderAdaper.Payinfo>();
			}
			infoorderAdaper = new InfoOrderAdaper(this, OrderList);
		}
		paylist.setAdapter(infoorderAdaper);
	}

	/**
	 * Purchase-record version of initorderlist, paired with getPurchaseList through handler case
	 * 21.
	 */
	private void initpurchaselist() {
		if (paylist == null) {
			paylist = (XListView) findViewById(R.id.infomation_pay_list);
			paylist.setXListViewListener(this);
		}
		TextView intitle = (TextView) findViewById(R.id.in_title);
		intitle.setText("消费记录");
		if (infochaseAdaper == null) {
			if (ChaseList == null) {
				ChaseList = new ArrayList<InfoPurchaseAdaper.chaseinfo>();
			}
			infochaseAdaper = new InfoPurchaseAdaper(this, ChaseList);
		}
		paylist.setAdapter(infochaseAdaper);
	}

	private void initComproblems() {
	}

	@Override
	protected void onDestroy() {
		// Stops the resend countdown so its ticks no longer look up the get-code button after the
		// activity is destroyed.
		if (timeb != null) {
			timeb.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Fetches account state with the access token. On 200 it builds a new UserData, copies the
	 * bbs, card and hints values into XmwTimeData, and posts message 1, which runs bindtip.
	 */
	private void getHome() {
		showProcess("获取信息中");
		System.out.println("get home !!!");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("access_token", XmwTimeData.getInstance().access_token);
		http.Bget(getStateUrl, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				System.out.println("code:" + code + "get state content:"
						+ content);
				switch (code) {
					case 200:
						try {
							System.out.println("get state content:" + content);
							JSONObject jsonObject = new JSONObject(content);
							userdata = new UserData();
							userdata.setBindAccountUrl(jsonObject
									.optString("bind_account"));
							userdata.setBindMobileUrl(jsonObject
									.optString("bind_mobile"));
							// Any value other than "0" counts as true, including a missing field
							// read as "". For example, an absent is_valid_mobile marks the phone
							// as bound, and an absent is_guest marks a guest.
							userdata.setIsphone(!jsonObject.optString(
									"is_valid_mobile", "").equalsIgnoreCase("0") ? true
									: false);
							userdata.setIsguest(!jsonObject.optString("is_guest",
									"").equalsIgnoreCase("0") ? true : false);

							XmwTimeData.getInstance().bbslink = jsonObject
									.optString("bbs", "");
							XmwTimeData.getInstance().libaolink = jsonObject
									.optString("card", "");
							System.out.println("libaolink:"
									+ XmwTimeData.getInstance().libaolink);
							// bindtip runs through mHandler on its own thread, so this callback
							// only queues it. The raw hints text travels in msg.obj.
							Message msg = new Message();
							msg.what = 1;
							msg.obj = jsonObject.optString("hints", "0");
							mHandler.sendMessage(msg);
							XmwTimeData.getInstance().hints = Integer
									.parseInt(jsonObject.optString("hints", "0"));

							System.out.println("未读消息："
									+ XmwTimeData.getInstance().hints);
						} catch (JSONException e) {
							e.printStackTrace();
							if (istipvic) {
								killMe();
							} else {
								showMessagewithclose("网络连接失败");
							}
						}
						break;
					// On a timeout or IO error, a reminder-only instance closes without a dialog;
					// otherwise the closing tip is shown.
					case 1001:// timeout
						if (istipvic) {
							killMe();
						} else {
							showMessagewithclose("请求超时");
						}
						break;
					case 1002: // IO error
						if (istipvic) {
							killMe();
						} else {
							showMessagewithclose("网络连接失败");
						}
						break;
					// On any other code, a reminder-only instance just closes. Otherwise the
					// server's error_description, or a network-failure text when the body is not
					// JSON, appears in a tip whose buttons finish the activity.
					default:
						if (istipvic) {
							killMe();
						} else {
							try {
								JSONObject obj2 = new JSONObject(content);
								String error_des = obj2.optString(
										"error_description", "");
								showMessagewithclose(error_des);
							} catch (JSONException e) {
								showMessagewithclose("网络连接失败");
								e.printStackTrace();
							}
						}
				}
				// Runs after every branch, including after killMe has already tried to dismiss the
				// dialog.
				dismissProcess();
			}
		});
	}

	/**
	 * Fetches the level rules. "note" becomes HTML intro text, and each "levels" entry becomes a
	 * row after a header row whose expimgid is -1. Message 33 then fills the text and opens the
	 * experience panel. initexphelp must run first, because this uses expAdaper and expinfoList.
	 */
	private void getexplist() {
		showProcess("获取中");
		String url = Getexp;

		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		http.Bget(url, null, new StringResponseHandler() {

			@Override
			public void onResponse(String content, URL url, int code) {
				dismissProcess();
				try {
					if (code == 1001) {
						showMessage("请求超时");
					} else if (code == 1002) {
						showMessage("网络连接失败");
					} else if (code == 200) {
						JSONObject jsonObject = new JSONObject(content);
						String text = jsonObject.optString("note", "");
						// Clears the previous rows so reopening the panel does not stack duplicate
						// levels.
						expinfoList.removeAll(expinfoList);
						JSONArray jsonarray = jsonObject.getJSONArray("levels");
						XmwExpAdaper.ExpInfo msgtemp = expAdaper.new ExpInfo();
						msgtemp.expimgid = -1;
						msgtemp.expbackxmw = "返利率";
						msgtemp.expbackneed = "所需经验";
						expinfoList.add(msgtemp);
						for (int i = 0; i < jsonarray.length(); i++) {
							XmwExpAdaper.ExpInfo msg = expAdaper.new ExpInfo();
							msg.expimgid = Integer.parseInt(jsonarray
									.getJSONObject(i).getString("id"));
							msg.expbackxmw = jsonarray.getJSONObject(i)
									.getString("rebate");
							msg.expbackneed = jsonarray.getJSONObject(i)
									.getString("experience");
							expinfoList.add(msg);
						}
						Message msg;
						msg = new Message();
						msg.obj = text;
						msg.what = 33;

						mHandler.sendMessage(msg);
					} else {
						JSONObject obj2 = new JSONObject(content);
						String error_des = obj2
								.optString("error_description", "");
						showMessage(error_des);
					}
				} catch (JSONException e) {
					showMessage("网络连接失败");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Paging state shared by the order, purchase and message-history lists. page is the next page
	 * to request, items is the page size, and listisov tells whether the last page has been
	 * reached.
	 */
	private int page = 1;
	private int items = 5;
	private boolean listisov = true;

	private void getnewmsg() {
		showProcess("获取中");
		String url;
		// The first call sends only account and client_id to the latest-hints endpoint. Later
		// calls add page and items for the history endpoint, reading the paging fields left by the
		// previous response.
		if (!isnewmsg) {
			url = XmwTimeData.getInstance().ahost
					+ "/hints/latest?account="
					+ XmwTimeData.getInstance().account + "&client_id="
					+ XmwTimeData.getInstance().OAppId;
		} else {
			url = XmwTimeData.getInstance().ahost + "/hints/history?account="
					+ XmwTimeData.getInstance().account + "&client_id="
					+ XmwTimeData.getInstance().OAppId + "&page="
					+ page
					+ "&items=" + items;
		}

		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		http.Bget(url, null, new StringResponseHandler() {

			@Override
			public void onResponse(String content, URL url, int code) {
				dismissProcess();
				try {
					if (code == 1001) {
						showMessage("请求超时");
					} else if (code == 1002) {
						showMessage("网络连接失败");
					} else if (code == 200) {
						// The first response is a bare JSON array appended as-is, and isnewmsg
						// flips so every later fetch is treated as history. A history reply is an
						// object with "data" and "pagination".
						if (!isnewmsg) {
							isnewmsg = true;
							JSONArray jsonarray = new JSONArray(content);
							for (int i = 0; i < jsonarray.length(); i++) {
								XmwnewmsgAdaper.Msginfo msg = newmsgAdaper.new Msginfo();
								msg.Title = jsonarray.getJSONObject(i)
										.getString("title");
								msg.msg = jsonarray.getJSONObject(i).getString(
										"content");
								msg.time = jsonarray.getJSONObject(i)
										.getString("created_at");
								msg.url = jsonarray.getJSONObject(i)
										.getString("link");
								msg.Imgurl = jsonarray.getJSONObject(i)
										.getString("thumbnail");
								newmsgList.add(msg);
							}
						} else {
							JSONObject jsonObject = new JSONObject(content);
							// Page 1 means a fresh load, so the old rows are dropped; later pages
							// append to them.
							if (page == 1) {
								newmsgList
										.removeAll(newmsgList);
							}

							JSONArray jsonarray = jsonObject
									.getJSONArray("data");
							for (int i = 0; i < jsonarray.length(); i++) {
								XmwnewmsgAdaper.Msginfo msg = newmsgAdaper.new Msginfo();
								msg.Title = jsonarray.getJSONObject(i)
										.getString("title");
								msg.msg = jsonarray.getJSONObject(i).getString(
										"content");
								msg.time = jsonarray.getJSONObject(i)
										.getString("created_at");
								msg.url = jsonarray.getJSONObject(i)
										.getString("link");
								msg.Imgurl = jsonarray.getJSONObject(i)
										.getString("thumbnail");
								newmsgList.add(msg);
							}

							String pagination = jsonObject
									.getString("pagination");
							JSONObject pageinfo = new JSONObject(pagination);
							// The server's current page and page size replace the local ones. For
							// example, count 12, current 2 and items 5 give 10 < 12, so more
							// remain, listisov stays false, and page becomes 3 for the next load.
							int sum = pageinfo.optInt("count", 0);
							page = pageinfo.optInt("current", 0);
							items = pageinfo.optInt("items", 0);

							if (page * items >= sum) {
								listisov = true;
							} else {
								listisov = false;
							}
							page++;
						}
						// Message 32 toggles pull-to-load, relabels the message button when it
						// exists, shows the empty view when there are no rows, refreshes the
						// adapter and opens the list panel if it is hidden.
						mHandler.sendEmptyMessage(32);
					} else {
						JSONObject obj2 = new JSONObject(content);
						String error_des = obj2
								.optString("error_description", "");
						showMessage(error_des);
					}
				} catch (JSONException e) {
					showMessage("网络连接失败");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Requests one page of recharge orders for the account. The callback shares page, items and
	 * listisov with the other lists, so handler case 20 sets liststate and installs the order
	 * adapter before calling this.
	 */
	private void getOrderList() {
		showProcess("获取信息中");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("account", XmwTimeData.getInstance().account);
		params.put("page", page);
		params.put("items", items);
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		http.Bget(OrdersUrl, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {

				switch (code) {
					case 200:
						try {

							JSONObject jsonObject = new JSONObject(content);
							if (page == 1) {
								OrderList.removeAll(OrderList);
							}

							JSONArray jsonarray = jsonObject
									.getJSONArray("data");
							for (int i = 0; i < jsonarray.length(); i++) {
								InfoOrderAdaper.Payinfo payinfo = infoorderAdaper.new Payinfo();
								payinfo.payorder = jsonarray.getJSONObject(i)
										.getString("serial");
								payinfo.payaccount = XmwTimeData.getInstance().account;
								payinfo.payamount = jsonarray.getJSONObject(i)
										.getString("amount");
								payinfo.paystate = jsonarray.getJSONObject(i)
										.getString("status");

								// Any status other than "unpaid" is shown as completed.
								if (payinfo.paystate.equals("unpaid"))
									payinfo.paystate = "未完成";
								else
									payinfo.paystate = "完成";

								// The coin count is amount times 10, truncated to int, and payback
								// is the server's total minus that. For example, amount "12.5"
								// gives 125, and total "150" then gives a payback of 25.
								payinfo.paypanda = (int) (Float
										.parseFloat(payinfo.payamount) * 10);
								payinfo.payback = Integer
										.parseInt(jsonarray.getJSONObject(i)
												.getString("total"))
										- payinfo.paypanda;

								payinfo.paytime = jsonarray.getJSONObject(i)
										.getString("created_at");
								OrderList.add(payinfo);
							}

							String pagination = jsonObject
									.getString("pagination");
							JSONObject pageinfo = new JSONObject(pagination);
							int sum = pageinfo.optInt("count", 0);
							page = pageinfo.optInt("current", 0);
							items = pageinfo.optInt("items", 0);

							// Same end-of-list rule as the message history: when page times items
							// reaches count, pull-to-load is turned off by message 30.
							if (page * items >= sum) {
								listisov = true;
							} else {
								listisov = false;
							}
							page++;
							mHandler.sendEmptyMessage(30);
						} catch (JSONException e) {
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
							JSONObject obj2 = new JSONObject(content);
							String error_des = obj2.optString(
									"error_description", "");
							showMessage(error_des);
						} catch (JSONException e) {
							showMessage("网络连接失败");
							e.printStackTrace();
						}
				}
				dismissProcess();
			}
		});
	}

	/**
	 * Consumption-record counterpart of getOrderList, with the same paging flow, ending with
	 * message 31.
	 */
	private void getPurchaseList() {
		showProcess("获取信息中");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("account", XmwTimeData.getInstance().account);
		params.put("page", page);
		params.put("items", items);
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		http.Bget(PurchasesUrl, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {

				switch (code) {
					case 200:
						try {

							JSONObject jsonObject = new JSONObject(content);
							if (page == 1) {
								ChaseList.removeAll(ChaseList);
							}

							JSONArray jsonarray = jsonObject
									.getJSONArray("data");
							for (int i = 0; i < jsonarray.length(); i++) {
								InfoPurchaseAdaper.chaseinfo purchaseinfo = infochaseAdaper.new chaseinfo();
								purchaseinfo.chaseorder = jsonarray
										.getJSONObject(i).getString("serial");
								purchaseinfo.chaseaccount = XmwTimeData
										.getInstance().account;

								// cost is kept as the server's text, with no conversion like the
								// order list's coin arithmetic.
								purchaseinfo.chasepanda = jsonarray
										.getJSONObject(i).getString("cost");
								purchaseinfo.chasestate = jsonarray
										.getJSONObject(i).getString("status");

								if (purchaseinfo.chasestate.equals("unpaid"))
									purchaseinfo.chasestate = "未完成";
								else
									purchaseinfo.chasestate = "完成";

								purchaseinfo.chasetime = jsonarray
										.getJSONObject(i).getString("created_at");

								// "client" arrives as a string holding a JSON object, and its name
								// becomes the purchase name. A missing client throws
								// JSONException, which is reported below as a network failure.
								purchaseinfo.chasename = new JSONObject(jsonarray.getJSONObject(i).getString("client")).getString("name");
								ChaseList.add(purchaseinfo);
							}

							String pagination = jsonObject
									.getString("pagination");
							JSONObject pageinfo = new JSONObject(pagination);
							int sum = pageinfo.optInt("count", 0);
							page = pageinfo.optInt("current", 0);
							items = pageinfo.optInt("items", 0);

							if (page * items >= sum) {
								listisov = true;
							} else {
								listisov = false;
							}
							page++;
							mHandler.sendEmptyMessage(31);
						} catch (JSONException e) {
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
							JSONObject obj2 = new JSONObject(content);
							String error_des = obj2.optString(
									"error_description", "");
							showMessage(error_des);
						} catch (JSONException e) {
							showMessage("网络连接失败");
							e.printStackTrace();
						}
				}
				dismissProcess();
			}
		});
	}

	/**
	 * Replaces cplist with the q/a pairs from the "content" array. The catch takes any Exception,
	 * so every failure shows as a network-failure tip, and no handler message follows a success.
	 */
	private void getComproblems() {
		showProcess("信息获取中");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		http.Bget(cproblemurl, null, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				dismissProcess();
				try {
					if (code == 1001) {
						showMessage("请求超时");
					} else if (code == 1002) {
						showMessage("网络连接失败");
					} else if (code == 200) {
						if (cplist.size() != 0) {
							cplist.removeAll(cplist);
						}
						JSONObject obj = new JSONObject(content);
						JSONArray jsonArray = obj.getJSONArray("content");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject ele = jsonArray.getJSONObject(i);
							CommonProblemsAdaper.Cproblems cproblems = cProblemsAdaper.new Cproblems();
							cproblems.problem = ele.optString("q");
							cproblems.answer = ele.optString("a");
							cplist.add(cproblems);
						}
					} else {
						JSONObject obj2 = new JSONObject(content);
						String error_des = obj2
								.optString("error_description", "");
						showMessage(error_des);
					}
				} catch (Exception e) {
					showMessage("网络连接失败");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Copies the contact fields into contactmap under the keys message 37 reads, then posts 37.
	 * optString turns missing fields into empty strings, which case 37 uses to skip attaching
	 * click handlers.
	 */
	private void getContact() {
		showProcess("信息获取中");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		http.Bget(contacturl, null, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				dismissProcess();
				try {
					if (code == 1001) {
						showMessage("请求超时");
					} else if (code == 1002) {
						showMessage("网络连接失败");
					} else if (code == 200) {
						contactmap = new HashMap<String, String>();
						JSONObject jsonObject = new JSONObject(content);
						contactmap.put("phone", jsonObject
								.optString("phone"));
						contactmap.put("qq", jsonObject.optString("qq"));
						contactmap.put("bbs_link", jsonObject
								.optString("bbs"));
						contactmap.put("website_link",
								jsonObject.optString("website"));
						contactmap.put("cooperation_website_link",
								jsonObject.optString("cooperation_website"));
						contactmap.put("cooperation_weixin", jsonObject
								.optString("cooperation_weixin"));
						mHandler.sendEmptyMessage(37);
					} else {
						JSONObject obj2 = new JSONObject(content);
						String error_des = obj2
								.optString("error_description", "");
						showMessage(error_des);
					}
				} catch (Exception e) {
					showMessage("网络连接失败");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts the qq value with the access token. Success is judged by the server echoing the same
	 * qq, so a 200 with a different or missing qq still shows a failure tip.
	 */
	private void getGiftbag(String access_token, final String qq) {
		showProcess("数据提交中");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("access_token", access_token);
		params.put("qq", qq);
		http.Bpost(giftbagurl, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				dismissProcess();
				try {
					if (code == 1001) {
						showMessage("请求超时");
					} else if (code == 1002) {
						showMessage("网络连接失败");
					} else if (code == 200) {
						String getserverqq = new JSONObject(content).optString("qq");
						if(qq.equals(getserverqq)){
							showMessage("提交成功");
						}else{
							showMessage("提交失败，网络连接失败");
						}
					}else{
						JSONObject obj2 = new JSONObject(content);
						String error_des = obj2
								.optString("error_description", "");
						showMessage(error_des);
					}
				} catch (Exception e) {
					showMessage("网络连接失败");
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Reads the stored qq for the account into giftbagmap as "serverQQ". Both a missing value and
	 * the literal text "null" become empty, and message 40 follows.
	 */
	private void getProfilesQQ(String account,String client_id){
		showProcess("获取信息中");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("account", account);
		params.put("client_id", client_id);
		http.Bget(profilesqqurl, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				dismissProcess();
				try {
					if (code == 1001) {
						showMessage("请求超时");
					} else if (code == 1002) {
						showMessage("网络连接失败");
					} else if (code == 200) {
						giftbagmap = new HashMap<String, Object>();
						String serverQQ = new JSONObject(content).optString("qq","");
						if(serverQQ.equals("null"))
							serverQQ = "";
						giftbagmap.put("serverQQ",serverQQ);
						mHandler.sendEmptyMessage(40);
					}else{
						JSONObject obj2 = new JSONObject(content);
						String error_des = obj2
								.optString("error_description", "");
						showMessage(error_des);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/*
	 * tips
	 */
	public void showMessage(String str) {
		Message msg = new Message();
		msg.what = 5;
		msg.obj = str;
		mHandler.sendMessage(msg);
	}

	/**
	 * Message 101 shows the same tip, but with buttons that finish the activity.
	 */
	private void showMessagewithclose(String str) {
		Message msg = new Message();
		msg.what = 101;
		msg.obj = str;
		mHandler.sendMessage(msg);
	}

	/**
	 * Configures an XmwTipDialog with msg. With isclosexmw set, both the positive and the close
	 * buttons also call killMe; without it, only a positive button that dismisses is attached.
	 */
	private void inittip(String msg, final boolean isclosexmw) {
		final XmwTipDialog ad = new XmwTipDialog(this);
		if (msg != null && msg != "") {
			ad.setMessage(msg);
		}
		ad.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
				if (isclosexmw) {
					killMe();
				}
			}
		});
		if (isclosexmw) {
			ad.setcloseButton(new Button.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ad.dismiss();
					killMe();
				}
			});
		}
	}

	/**
	 * The positive button opens the guest panel for guests and the password panel otherwise, so
	 * userdata must already be set by getHome.
	 */
	private void initzctip(String msg, final boolean isclosexmw) {
		final XmwTipDialog ad = new XmwTipDialog(this);
		if (msg != null && msg != "") {
			ad.setMessage(msg);
		}
		ad.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userdata.getIsguest()) {
					setView(normal_resource);
				} else {
					setView(change_resource);
				}
				ad.dismiss();
			}
		});
		if (isclosexmw) {
			ad.setcloseButton(new Button.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ad.dismiss();
					killMe();
				}
			});
		}
	}

	/**
	 * After an upgrade, resets the reminder flag and timestamp to "0" so bindtip shows the
	 * bind-phone prompt at once if no phone is bound.
	 */
	private void benomaltip() {
		mUserisguest.put(mapKey, "0");
		mUsertimeless.put(mapKey, "0");
		bindtip();
	}

	/**
	 * Chooses a reminder from the stored flag. "0" shows it every time, and "1" shows it only when
	 * getStandardDate reports the saved day has passed. Guests get the register prompt, and
	 * registered accounts without a phone get the bind prompt. An account missing from
	 * mUserisguest gets none. When nothing is shown, a reminder-only instance closes.
	 */
	private void bindtip() {
		if (userdata.getIsguest()) {// 试玩账号
					if (mUserisguest.getValue(mapKey) != null) {
						if (mUserisguest.getValue(mapKey).equalsIgnoreCase("0")) {
							initmorealert("温馨提示",
									"为了您的账号安全，建议您注册为正式账号", "立即前去",
									"我先看看");
							return;
						} else if (mUserisguest.getValue(mapKey)
								.equalsIgnoreCase("1")
								&& getStandardDate(mUsertimeless
								.getValue(mapKey))) {// 隔天推送
							initmorealert("温馨提示",
									"为了您的账号安全，建议您注册为正式账号", "立即前去",
									"我先看看");
							return;
						}
					}
		} else {// 正式号
			if (!userdata.getIsphone()) {
				if (mUserisguest.getValue(mapKey) != null) {
					if (mUserisguest.getValue(mapKey).equalsIgnoreCase("0")) {
						initmorealert("提醒", "您已经注册成为正式账号，是否需要前去绑定手机",
								"绑定手机", "等下自己去");
						return;
					} else if (mUserisguest.getValue(mapKey).equalsIgnoreCase(
							"1")
							&& getStandardDate(mUsertimeless.getValue(mapKey))) {// 隔天推送
						initmorealert("提醒", "您已经注册成为正式账号，是否需要前去绑定手机",
								"绑定手机", "等下自己去");
						return;
					}
				}
			}
		}
		if (istipvic) {
			killMe();
		}
	}

	private String getCurrentActivityName(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads the top activity's class name from the most recent running task.
		ComponentName componentInfo = activityManager.getRunningTasks(1)
				.get(0).topActivity;
		return componentInfo.getClassName();
	}

	/**
	 * Both buttons save the checkbox choice, which starts checked. Checked stores flag "1" with
	 * the current time, so the reminder waits for a later day; unchecked stores "0", so it appears
	 * on every visit.
	 */
	private void initmorealert(String title, String msg, String Butsta,
							   String Butstb) {
		final AlertDialog ad = new AlertDialog(con);
		ad.setTitle(title);
		ad.setCancelable(false);
		ad.setMessage(msg, 0, 1);
		ad.setPositiveButton(Butsta, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing istipvic stops the later paths of this instance from calling killMe.
				// The positive button then opens AccountActivity with the bind-account or
				// bind-mobile URL and finishes this activity.
				if (istipvic) {
					istipvic = false;
					System.out.println("");
				}
				if (userdata.getIsguest()) {
					Intent intent = new Intent(InfomationActivity.this,
							AccountActivity.class);
					intent.putExtra("titleurl", userdata.getBindAccountUrl());
					startActivity(intent);
					finish();
				} else {
					if (!userdata.getIsphone()) {
						Intent intent = new Intent(InfomationActivity.this,
								AccountActivity.class);
						intent.putExtra("titleurl",
								userdata.getBindMobileUrl());
						startActivity(intent);
						finish();
					}
				}
				if (ad.getcheck()) {
					updataisguesttip("1");
					updatatimeless("" + getTimeFormat());
				} else {
					updataisguesttip("0");
				}
				ad.dismiss();
			}
		});

		ad.setNegativeButton(Butstb, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ad.getcheck()) {
					updataisguesttip("1");
					updatatimeless("" + getTimeFormat());
				} else {
					updataisguesttip("0");
				}
				ad.dismiss();
				// Declining closes a reminder-only instance and sends message 1 to the floating
				// service handler when that handler is set.
				if (istipvic) {
					killMe();
				}
				if (AppUtilConstants.floatServiceHandler != null) {
					AppUtilConstants.floatServiceHandler.sendEmptyMessage(1);
				}
			}
		});
		ad.setcheck(true);
	}

	/**
	 * Current time in epoch milliseconds, stored as the reminder timestamp.
	 */
	private long getTimeFormat() {
		Date date = new Date();
		long time = date.getTime();
		return time;
	}

	/**
	 * Compares calendar days in the default time zone by turning both times into yyyyMMdd integers
	 * and subtracting. Any earlier day gives a positive difference and returns true, while the
	 * same day gives 0 and returns false. timeStr must be numeric; the stored "0" is the epoch and
	 * so counts as an earlier day.
	 */
	public boolean getStandardDate(String timeStr) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		long saveTime = Long.parseLong(timeStr);
		Date saveDate = new Date(saveTime);
		sdf.format(saveDate);
		long systemTime = System.currentTimeMillis();
		Date systemDate = new Date(systemTime);
		sdf.format(systemDate);
		int dateDiffer = Integer.parseInt(sdf.format(systemDate))
				- Integer.parseInt(sdf.format(saveDate));
		return dateDiffer >= 1 ? true : false;
	}

	/*
	 * 获取短信验证码
	 */

	private void getsmes(String phone, final int icode) {
		showProcess("发送中...");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("mobile", phone);
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		params.put("is_verified", false);
		http.Bpost(priUrl, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {

				switch (code) {
					case 200:
						try {
							JSONObject obj = new JSONObject(content);
							if (icode == 2) {
								bindgo();
							}
						} catch (JSONException e) {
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
							JSONObject obj2 = new JSONObject(content);
							String error_des = obj2.optString(
									"error_description", "");
							showMessage(error_des);
						} catch (JSONException e) {
							showMessage("网络连接失败");
							e.printStackTrace();
						}
				}
				dismissProcess();
			}
		});
	}

	/*
	 * 修改密码
	 */

	private void changepass(final String newpass, final String oldpass) {
		showProcess("修改中...");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("account", XmwTimeData.getInstance().account);
		params.put("password", oldpass);
		params.put("reset", newpass);
		http.Bpost(changepass, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {

				switch (code) {
					case 200:
						try {
							JSONObject obj = new JSONObject(content);
							updatauserspass(newpass);
							showMessage("修改成功");
							mHandler.sendEmptyMessage(3);
						} catch (JSONException e) {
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
							JSONObject obj2 = new JSONObject(content);
							String error_des = obj2.optString(
									"error_description", "");
							showMessage(error_des);
						} catch (JSONException e) {
							showMessage("网络连接失败");
							e.printStackTrace();
						}
				}
				dismissProcess();
			}
		});
	}

	/*
	 * 转为正式账号
	 */

	private void benomal(final String phone, final String password,
						 final String username, final String email) {
		showProcess("发送中...");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("account", XmwTimeData.getInstance().account);
		params.put("mobile", phone);
		params.put("password", password);
		params.put("username", username);
		if (email != null && email != "")
			params.put("email", email);

		http.Bpost(benomal, params, new StringResponseHandler() {

			@Override
			public void onResponse(String content, URL url, int code) {
				dismissProcess();
				try {
					if (code == 1001) {
						showMessage("请求超时");
					} else if (code == 1002) {
						showMessage("网络连接失败");
					} else if (code == 200) {
						xmw_bindphone.setText(phone);
						savenamepass(username, password);
						Message msg = new Message();
						msg.obj = username;
						msg.what = 2;
						mHandler.sendMessage(msg);
						dismissProcess();
					} else {
						JSONObject obj2 = new JSONObject(content);
						String error_des = obj2
								.optString("error_description", "");
						showMessage(error_des);
					}
				} catch (JSONException e) {
					showMessage("网络连接失败");
					e.printStackTrace();
				}
			}
		});
	}

	/*
	 * 绑定手机URL
	 */
	private void bindphoneUrl(final String Phone, String yanz) {
		showProcess("绑定中");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("account", XmwTimeData.getInstance().account);
		params.put("mobile", Phone);
		params.put("captcha", yanz);
		http.Bpost(bindphoneUrl, params, new StringResponseHandler() {

			@Override
			public void onResponse(String content, URL url, int code) {
				dismissProcess();
				try {
					if (code == 1001) {
						showMessage("请求超时");
					} else if (code == 1002) {
						showMessage("网络连接失败");
					} else if (code == 200) {
						Message msg = new Message();
						msg.obj = Phone;
						msg.what = 4;

						mHandler.sendMessage(msg);
						savenamepass(Phone);
					} else {
						JSONObject jsonObject = new JSONObject(content);
						String error_des = jsonObject.optString(
								"error_description", "");
						showMessage(error_des);
						mHandler.sendEmptyMessage(26);
					}
				} catch (JSONException e) {
					showMessage("请稍候链接");
					e.printStackTrace();
				}

			}
		});
	}

	/*
	 * 绑定邮箱
	 */
	private void bindemailUrl(final String email) {

		showProcess("发送中");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("account", XmwTimeData.getInstance().account);
		params.put("email", email);
		http.Bpost(bindemailUrl, params, new StringResponseHandler() {

			@Override
			public void onResponse(String content, URL url, int code) {
				dismissProcess();
				try {
					if (code == 1001) {
						showMessage("请求超时");
					} else if (code == 1002) {
						showMessage("网络连接失败");
					} else if (code == 200) {
						showMessage("邮件已发送");
						mHandler.sendEmptyMessage(3);
					} else if (code == 1001) {
						showMessage("请求超时");
					} else {
						JSONObject jsonObject = new JSONObject(content);
						String error_des = jsonObject.optString(
								"error_description", "");
						showMessage(error_des);
					}
				} catch (JSONException e) {
					showMessage("网络连接失败");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The one-argument overload records a bound phone, and the two-argument overload records a
	 * converted account. Both end by rewriting the file.
	 */
	private void savenamepass(String phone) {
		updatausers(phone);
	}

	private void savenamepass(String newaccount, String password) {
		updatausers(newaccount, password);
	}

	public void storeAccounts() {
		savefile();
	}

	/**
	 * Writes under mapKey, so a phone bind lands on the account loaded at startup. Flag "1" makes
	 * later reminders wait for getStandardDate.
	 */
	public void updatausers(String Phone) {
		mUserPhone.put(mapKey, Phone);
		mUserisguest.put(mapKey, "1");
		storeAccounts();
	}

	/**
	 * Stores the new name under the existing mapKey, not under a new key, and resets phone, time
	 * and flag to "0". It also makes the name current in XmwTimeData so later requests use it as
	 * the account.
	 */
	public void updatausers(String un, String ps) {
		mUserNames.put(mapKey, un);
		mPasswords.put(mapKey, ps);
		mUserPhone.put(mapKey, "0");
		mUsertimeless.put(mapKey, "0");
		mUserisguest.put(mapKey, "0");
		rename = un;
		repass = ps;
		XmwTimeData.getInstance().account = un;
		storeAccounts();
	}

	public void updatauserspass(String ps) {
		repass = ps;
		mPasswords.put(mapKey, ps);
		storeAccounts();
	}

	public void updataisguesttip(String sttip) {
		mUserisguest.put(mapKey, sttip);
		storeAccounts();
	}

	public void updatatimeless(String timeless) {
		mUsertimeless.put(mapKey, timeless);
		storeAccounts();
	}

	/**
	 * Rewrites the whole "xmwname" file from getStringParams on every change.
	 */
	private void savefile() {
		FileService fileService = new FileService(getApplicationContext());
		fileService.saveToSDCard("xmwname", getStringParams());
	}

	/**
	 * Serializes every account. "lists" holds the array as a JSON string rather than a nested
	 * array, and "name"/"pass" hold the current account. Entries are matched by position across
	 * the maps, so the third name pairs with the third password.
	 */
	public String getStringParams() {
		int tempnum = 0;
		JSONObject js2 = new JSONObject();
		JSONArray js = new JSONArray();
		try {
			for (String param : mUserNames.getAllValueList()) {
				JSONObject js1 = new JSONObject();
				js1.put("name", param);
				js1.put("pass", mPasswords.getValue(tempnum));
				js1.put("phone", mUserPhone.getValue(tempnum));
				js1.put("isguest", mUserisguest.getValue(tempnum));
				js1.put("timeless", mUsertimeless.getValue(tempnum));
				js.put(js1);
				tempnum++;
			}
			js2.putOpt("lists", js.toString());
			js2.put("name", rename);
			js2.put("pass", repass);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js2.toString();
	}

	/**
	 * Rebuilds the maps from the saved file. Names become keys, and missing fields default to ""
	 * for name and pass and "0" for the rest. When the read returns null, the maps stay empty and
	 * mapKey keeps its value.
	 */
	private void openfile() {
		mUserNames = new ListOrderedMap();
		mPasswords = new ListOrderedMap();
		mUserPhone = new ListOrderedMap();
		mUserisguest = new ListOrderedMap();
		mUsertimeless = new ListOrderedMap();
		FileService fileService = new FileService(getApplicationContext());
		String op = fileService.readFromSDCard("xmwname");
		if (op != null) {
			JSONObject jsonobj;
			try {
				jsonobj = new JSONObject(op);
				JSONArray jsonarray = new JSONArray(
						jsonobj.optString("lists"));
				rename = jsonobj.optString("name", "");
				mapKey = rename;
				repass = jsonobj.optString("pass", "");
				for (int i = 0; i < jsonarray.length(); i++) {
					String name = jsonarray.getJSONObject(i).optString("name",
							"");
					String pass = jsonarray.getJSONObject(i).optString("pass",
							"");
					String phone = jsonarray.getJSONObject(i).optString(
							"phone", "0");
					String guest = jsonarray.getJSONObject(i).optString(
							"isguest", "0");
					String timeless = jsonarray.getJSONObject(i).optString(
							"timeless", "0");
					mUserNames.put(name, name);
					mPasswords.put(name, pass);
					mUserPhone.put(name, phone);
					mUserisguest.put(name, guest);
					mUsertimeless.put(name, timeless);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Hands the countdown start to mHandler so the timer is created and the button is changed on
	 * the handler's thread.
	 */
	private void bindgo() {
		mHandler.sendEmptyMessage(8);
	}

	/**
	 * Shows the phone on the main panel, marks userdata as bound, hides the xmw_phonego image and
	 * slides back. Later bindtip calls then skip the bind prompt.
	 */
	@SuppressLint("ResourceAsColor")
	private void donebindphone(String phone) {
		TextView info_phone = (TextView) findViewById(R.id.xmw_infophone);
		info_phone.setText(phone);
		info_phone.setTextColor(getResources().getColor(R.color.con_blackt));
		userdata.setPhone(phone);
		userdata.setIsphone(true);
		ImageView phonego = (ImageView) findViewById(R.id.xmw_phonego);
		phonego.setVisibility(View.GONE);
		backView(information_main);
	}

	/**
	 * Updates the shown name, marks the account as non-guest, relabels the change entry, slides
	 * back, and re-evaluates the reminder through benomaltip.
	 */
	private void donewaccount(String name) {
		TextView info_name = (TextView) findViewById(R.id.xmw_infoname);
		info_name.setText(name);
		userdata.setName(name);
		TextView change = (TextView) findViewById(R.id.xmw_infochangemsg);
		userdata.setIsguest(false);
		change.setText("修改密码");
		backView(information_main);
		benomaltip();
	}

	/**
	 * Every view change requested from the HTTP callbacks arrives here by message number. Cases 30
	 * to 32 are where the list panel is opened after a fetch.
	 */
	Handler mHandler = new Handler() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void handleMessage(Message msg) {
			// Looked up for every message, even the cases that do not use it.
			Button bindpcodesms = (Button) findViewById(R.id.xmwbindp_getcode);
			switch (msg.what) {
				case 1:
					bindtip();
					break;

				case 2:
					donewaccount((String) msg.obj);

					break;
				case 3:
					backView(information_main);

					break;
				case 4:
					donebindphone((String) msg.obj);

					break;
				case 5:
					inittip((String) msg.obj, false);
					break;

				// Replaces any running countdown with a new 60-second one that ticks once per
				// second, and greys the get-code button.
				case 8:
					System.out.println("8");
					if (timeb != null) {
						timeb.cancel();
						timeb = null;
					}
					timeb = new BindpSmmsCount(60000, 1000);
					timeb.start();
					bindpcodesms.setBackgroundResource(R.drawable.xmw_butbggray);

					break;
				// End of the countdown: re-enables the button and relabels it for a new request.
				case 12:
					bindpcodesms.setBackgroundResource(R.drawable.xmw_butbg);
					bindpcodesms.setEnabled(true);
					bindpcodesms.setClickable(true);
					bindpcodesms.setText("重新获取");
					break;

				// Cases 20 to 22 set liststate, install the matching adapter and then fetch. page
				// is whatever backView or the previous fetch left, so it is 1 only after a return
				// to the main panel.
				case 20:
					liststate = 0;
					initorderlist();
					getOrderList();
					break;
				case 21:
					liststate = 1;
					initpurchaselist();
					getPurchaseList();
					break;

				case 22:
					liststate = 2;
					initmsg();
					getnewmsg();
					break;

				case 25:
					initexphelp();
					getexplist();
					break;

				// Cancels the timer and calls onFinish directly, so case 12 restores the button at
				// once.
				case 26:
					if (timeb != null) {
						timeb.cancel();
						timeb.onFinish();
						timeb = null;
					}


					break;
				// listisov turns pull-to-load off on the last page, and the empty view shows when
				// there are no rows. The panel slides in only if it is hidden, so loading more
				// pages does not replay the animation.
				case 30:
					if (listisov) {
						paylist.setPullLoadEnable(false);
					} else {
						paylist.setPullLoadEnable(true);
					}

					infoorderAdaper.notifyDataSetChanged();
					if (OrderList.size() == 0) {
						LinearLayout listnull = (LinearLayout) findViewById(R.id.xmw_listnull);
						listnull.setVisibility(View.VISIBLE);
					} else {
						LinearLayout listnull = (LinearLayout) findViewById(R.id.xmw_listnull);
						listnull.setVisibility(View.GONE);
					}

					if (GetViewVisible(information_paylist) == View.GONE) {
						setView(information_paylist);
					}

					break;
				case 31:
					if (listisov) {
						paylist.setPullLoadEnable(false);
					} else {
						paylist.setPullLoadEnable(true);
					}
					if (ChaseList.size() == 0) {
						LinearLayout listnull = (LinearLayout) findViewById(R.id.xmw_listnull);
						listnull.setVisibility(View.VISIBLE);
					} else {
						LinearLayout listnull = (LinearLayout) findViewById(R.id.xmw_listnull);
						listnull.setVisibility(View.GONE);
					}
					infochaseAdaper.notifyDataSetChanged();
					if (GetViewVisible(information_paylist) == View.GONE) {
						setView(information_paylist);
					}
					break;
				case 32:
					if (listisov) {
						paylist.setPullLoadEnable(false);
					} else {
						paylist.setPullLoadEnable(true);
					}
					// msgtext and msgbut are only touched when msgtext has been set.
					if (msgtext != null) {
						msgtext.setText("消息列表");
						msgbut.setBackgroundResource(R.drawable.xmw_newmsgbg1);
					}
					if (newmsgList.size() == 0) {
						LinearLayout listnull = (LinearLayout) findViewById(R.id.xmw_listnull);
						listnull.setVisibility(View.VISIBLE);
					} else {
						LinearLayout listnull = (LinearLayout) findViewById(R.id.xmw_listnull);
						listnull.setVisibility(View.GONE);
					}
					newmsgAdaper.notifyDataSetChanged();
					if (GetViewVisible(information_paylist) == View.GONE) {
						setView(information_paylist);
					}
					break;
				// The note text is parsed as HTML and made scrollable before the experience panel
				// slides in.
				case 33:
					TextView expmsg = (TextView) findViewById(R.id.xmw_expinfo);
					expmsg.setMovementMethod(ScrollingMovementMethod
							.getInstance());
					expmsg.setText(Html.fromHtml(msg.obj.toString()));
					setView(exp_view);
					break;

				case 34:
					initzctip((String) msg.obj, false);
					break;

				case 36:
					getContact();
					break;

				case 37:
					contact_phone.setText(Html.fromHtml("客服电话："
							+ contactmap.get("phone")));
					contact_qq.setText(Html.fromHtml("联系QQ："
							+ contactmap.get("qq")));
					contact_BBS.setText(Html.fromHtml("论坛地址："
							+ "<u><font color='#4169E1'>"
							+ contactmap.get("bbs_link")
							+ "</font></u>"));
					if (!contactmap.get("bbs_link").equals("")) {
						contact_BBS.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse("http://"
										+ contactmap.get("bbs_link"));
								intent.setData(content_url);
								startActivity(intent);
							}
						});
					}
					contact_localurl.setText(Html.fromHtml(
							"官方网站："
									+ "<font color='#4169E1'>"
									+ contactmap.get("website_link")
									+ "</font>"));
					if (!contactmap.get("website_link").equals("")) {
						contact_localurl.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse("http://"
										+ contactmap.get("website_link"));
								intent.setData(content_url);
								startActivity(intent);
							}
						});
					}
					contact_cooperationurl.setText(Html.fromHtml("官方媒体："
							+ "<u><font color='#4169E1'>"
							+ contactmap.get("cooperation_website_link")
							+ "</font></u>"));
					if (!contactmap.get("cooperation_website_link").equals("")) {
						contact_cooperationurl
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent();
										intent.setAction("android.intent.action.VIEW");
										Uri content_url = Uri.parse("http://"
												+ contactmap
												.get("cooperation_website_link"));
										intent.setData(content_url);
										startActivity(intent);
									}
								});
					}
					cooperation_weixin.setText(Html.fromHtml("官方微信："
							+ contactmap.get("cooperation_weixin")));
					break;
					
				// Cases 38 and 39 fetch the stored qq, or submit the trimmed qq field, for the
				// current account.
				case 38:
					getProfilesQQ(XmwTimeData.getInstance().account, XmwTimeData.getInstance().OAppId);
					break;
					
				case 39:
					getGiftbag(XmwTimeData.getInstance().access_token,giftbag_qq.getText().toString().trim());
					break;
					
					
				// Same tip as case 5, but closing it finishes the activity.
				case 101:
					inittip((String) msg.obj, true);
					break;
				default:
					break;
			}
		}

	};

	/**
	 * While an animation runs, cantouch is false and every touch is dropped. On a down event
	 * outside the focused XmwEditText, the keyboard is hidden and the clear icons of the six
	 * fields are turned off before the event is dispatched normally.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = false;
		if (cantouch) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				View v = getCurrentFocus();
				if (isShouldHideInput(v, ev)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					phone_tv.setClearDrawableVisible(false);
					pwd_tv.setClearDrawableVisible(false);
					rename_tv.setClearDrawableVisible(false);
					xmw_email.setClearDrawableVisible(false);
					xmw_bindphone.setClearDrawableVisible(false);
					xmw_code.setClearDrawableVisible(false);
					if (imm != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
				return super.dispatchTouchEvent(ev);
			}
			// 必不可少，否则所有的组件都不会有TouchEvent了
			if (getWindow().superDispatchTouchEvent(ev)) {
				return true;
			}
			// Events other than down go to the window first, and fall back to onTouchEvent when
			// nothing there consumes them.
			return onTouchEvent(ev);
		} else {
			return flag;
		}
	}

	/**
	 * Returns true only when the focused view is an XmwEditText and the touch lies strictly
	 * outside its window rectangle. For a field at (100,200) sized 300x80, a touch at (150,250)
	 * keeps the keyboard and a touch at (150,300) hides it.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && v instanceof XmwEditText) {
			int[] leftTop = {0, 0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	//充值熊猫币的对话框
	private void dopaypandatip() {
		final XMCoinAlertDialog ad1 = new XMCoinAlertDialog(con,
				userdata.getLevel(), userdata.getRebate());
		ad1.setpaypanda();
		ad1.setTitle("充值熊猫币");
		ad1.setCancelable(false);
		ad1.setMessage("1元等于10熊猫币+返利", 0, 1);
		ad1.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ad1.getnum() != null && !ad1.getnum().equalsIgnoreCase("")) {
					PayInfo payinfo = new PayInfo();
					payinfo.setAmount(ad1.getnum());
					payinfo.setApp_subject("充值熊猫币");
					XmwMatrix.invokePaypanda(con, null, payinfo);
					ad1.dismiss();
				} else {
					showMessage("请输入充值金额");
				}
			}
		});

		ad1.setNegativeButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad1.dismiss();
			}
		});

	}

	/**
	 * Accordion behaviour: toggles the tapped problem and collapses all the others. Tapping an
	 * already open item closes it and leaves every item closed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		if (cplist.size() > 0 && cplist.get(position) != null) {
			for (int i = 0; i < cplist.size(); i++) {
				CommonProblemsAdaper.Cproblems cc = cplist.get(i);
				if (i == position) {
					if (cc.isshow) {
						cc.isshow = false;
					} else {
						cc.isshow = true;
					}
				} else {
					cc.isshow = false;
				}
			}
		}
		cProblemsAdaper.notifyDataSetChanged();
	}

	XMWCustomProgressDialog m_Dialog;

	/**
	 * Dismisses the progress dialog before finishing. dismissProcess does nothing once the
	 * activity is already finishing.
	 */
	public void killMe() {
		dismissProcess();
		this.finish();
	}

	/**
	 * Keeps at most one progress dialog: an open one is dismissed before a new one is created and
	 * shown.
	 */
	public void showProcess(String str) {
		if (m_Dialog != null) {
			dismissProcess();
		}
		m_Dialog = XMWCustomProgressDialog.createDialog(this);
		m_Dialog.setMessage(str);
		m_Dialog.show();
	}

	/**
	 * Has no effect when no dialog is open or the activity is finishing, so the extra calls after
	 * a response change nothing.
	 */
	public void dismissProcess() {
		if (m_Dialog != null && this != null && !this.isFinishing()) {
			m_Dialog.dismiss();
			m_Dialog = null;
		}
	}

	/**
	 * Back on the main panel finishes the activity and consumes the key. On any other panel it
	 * slides back to the main panel and returns false. A missing main view reports 0 through
	 * GetViewVisible and therefore counts as visible.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (GetViewVisible(information_main) == View.VISIBLE) {
				killMe();
				return true;
			} else {
				backView(information_main);
			}
		}
		return false;
	}

	/**
	 * Counts down the wait before a new SMS code can be requested, driven by handler cases 8, 26
	 * and 12.
	 */
	private class BindpSmmsCount extends CountDownTimer {

		public BindpSmmsCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mHandler.sendEmptyMessage(12);
		}

		/**
		 * Keeps the button unclickable and shows the whole seconds left; for example, 42500 ms
		 * left shows 42.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			Button Getcode = (Button) findViewById(R.id.xmwbindp_getcode);
			Getcode.setClickable(false);
			Getcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}

	}

	/**
	 * Pull-to-refresh does nothing; only load-more is handled.
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * Repeats the fetch for the list chosen by liststate, using the page the previous response
	 * already advanced.
	 */
	@Override
	public void onLoadMore() {
		if (liststate == 0) {
			getOrderList();
		} else if (liststate == 1) {
			getPurchaseList();
		} else if (liststate == 2) {
			getnewmsg();
		}

	}
}
