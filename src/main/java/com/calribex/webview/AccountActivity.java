/*
 * Hosts a JavaScript-enabled WebView that opens the URL and title passed in the intent extras
 * "titleurl" and "title". Links on the same host as that URL load in place, and any other host is
 * handed to an external viewer. Page loads show and hide a progress dialog, and script alerts
 * appear as tip dialogs. Page script reaches the activity through jsObject to report its page
 * number, close the screen, copy text, or open a top-up dialog. The reported page number decides
 * whether Back steps through history or clears the web cache and finishes. Calls that arrive from
 * the script thread reach UI work through Handlers.
 */
package com.calribex.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calribex.app.lib.R;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.calribex.model.PayInfo;
import com.calribex.view.XMCoinAlertDialog;
import com.calribex.view.XMWCustomProgressDialog;
import com.calribex.view.XmwTipDialog;

import java.io.File;

public class AccountActivity extends Activity {
	private static final String TAG = "AccountActivity";
	private WebView inf_webaccount;
	private Context context;
	private static final int Login_resource = R.id.login_view;
	/**
	 * Appended to the app's files directory, this gives the one path that initWebView configures
	 * and clearWebViewCache deletes.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	/**
	 * Receives what 1 and 2 from JsObject.thisPage. JavaScript interface methods run off the UI
	 * thread, so they post here rather than touching views directly.
	 */
	private Handler mhandler;
	private LinearLayout inf_hotnews_fanhui;
	private LinearLayout inf_hotnews_fanhuiyouxi;
	private TextView ifn_userchange;
	/**
	 * Written by page script through thisPage. A value of 1 makes Back clear the cache and finish,
	 * and 3 sends message 1 to mhandler.
	 */
	private int pagenum = 0;
	private Intent intent;
	/**
	 * The first onResume follows onCreate's own loadUrl, so only later resumes reload the page.
	 */
	private boolean isfirst = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.informationnew_account);
		System.out.println("on accountAction!! create");
		context = this;
		mhandler = createHandler();
		intent = getIntent();
		final String accounturl = intent.getStringExtra("titleurl");
		String titlestr = intent.getStringExtra("title");
		inf_webaccount = (WebView) findViewById(R.id.inf_webaccount);
		ifn_userchange = (TextView) findViewById(R.id.inf_webaccount_userchange);
		if(ifn_userchange!=null){
			ifn_userchange.setVisibility(View.GONE);
		}
		initWebView();
		// 加载url路径：本平台页面（与首页同一主机）在这里打开，别的网站交给浏览器，不让它们用jsObject
		inf_webaccount.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Compares only hosts, so a different path or scheme on the same host stays in the
				// WebView. TextUtils.equals also treats two null hosts as equal.
				if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(accounturl).getHost())) {
					view.loadUrl(url);
				} else {
					try {
						// Throws when no app handles the URL. The exception is only logged, and
						// true is returned either way so the WebView never loads the link itself.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.i(TAG, "----->onPageStarted");
				// Each page start replaces any open progress dialog, and onPageFinished closes it.
				showProcess("加载中.....");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i(TAG, "----->onPageFinished");
				dismissProcess();
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.i(TAG, "----->onReceivedError");
			}

		});
		ifn_userchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogs();
			}
		});

		// 弹窗对话框
		inf_webaccount.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, final String message,
					final JsResult result) {
				System.out.println("js str:" + message);
				 // Returning true tells the WebView this dialog handles the alert. Both buttons
				 // call confirm so the page's alert() call can return.
				 final XmwTipDialog ad = new XmwTipDialog(AccountActivity.this);
				if (message != null && message != "")
					ad.setMessage(message);
				ad.setPositiveButton(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						result.confirm();
						ad.dismiss();
					}
				});
				ad.setcloseButton(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						result.confirm();
						ad.dismiss();
					}
				});
				return true;
			}
		});

		// 接受js来的消息
		inf_webaccount.addJavascriptInterface(new JsObject(), "jsObject");
		// 加载url
		inf_webaccount.loadUrl(accounturl);
		// 加载标题栏
		initTitle(titlestr);

	}

	public void initTitle(String titlestr) {
		System.out.println("init title!!!");
		((RelativeLayout) findViewById(R.id.inf_hotnews_ll2))
				.setVisibility(View.VISIBLE);
		TextView title_tv = (TextView) findViewById(R.id.xmw_top_title);
		title_tv.setText(titlestr);
		inf_hotnews_fanhui = (LinearLayout) findViewById(R.id.inf_hotnews_fanhui);
		inf_hotnews_fanhuiyouxi = (LinearLayout) findViewById(R.id.inf_hotnews_fanhuiyouxi);
		inf_hotnews_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On page 1 the title-bar back leaves the screen after clearing the cache.
				// Elsewhere it steps back only when history exists, and otherwise does nothing.
				if (pagenum == 1) {
					clearWebViewCache();
					finish();
				} else {
					if (inf_webaccount.canGoBack()) {
						inf_webaccount.goBack();
					}
				}
			}
		});
		// Leaves directly, without clearing the cache.
		inf_hotnews_fanhuiyouxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void closeTitle() {
	}

	public void showTitle() {
	}

	protected void dialogs() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否切换账号?");
		builder.setTitle("友情提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// commit writes synchronously, so the flag is stored before the activity finishes.
				SharedPreferences sp = getSharedPreferences("xmw", Context.MODE_PRIVATE);
				sp.edit().putString("isqiehuan", "1").commit();
				Log.e("isqiehuan11111111", sp.getString("isqiehuan","0"));
				XmwTimeData.getInstance().isLoginShow=false;
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	protected void onResume() {
		super.onResume();
		// Reloading on later resumes refreshes the page after returning from another screen, such
		// as the payment flow.
		if (!isfirst) {
			inf_webaccount.reload();
		}else{
			isfirst=false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the title-bar button, Back with no history falls through to the default handling,
		// which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pagenum == 1) {
				clearWebViewCache();
				finish();
			} else {
				if (inf_webaccount.canGoBack()) {
					inf_webaccount.goBack(); // goBack()表示返回WebView的上一页面
					return true;
				}
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	XMWCustomProgressDialog m_Dialog;

	/**
	 * Any existing dialog is dismissed first, so only one progress dialog is tracked in m_Dialog
	 * at a time.
	 */
	public void showProcess(String message) {
		System.out.println("sdk tip2:" + message);
		if (m_Dialog != null) {
			dismissProcess();
		}
		m_Dialog = XMWCustomProgressDialog.createDialog(this);
		m_Dialog.setMessage(message);
		m_Dialog.show();
	}

	public void dismissProcess() {
		// Once the activity is finishing this does nothing and m_Dialog stays set; onDestroy
		// closes it then.
		if (m_Dialog != null && this != null && !isFinishing()) {
			m_Dialog.dismiss();
			m_Dialog = null;
		}

	}
	
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// tip
			case 5:
				inittip((String) msg.obj, false);
				break;
			}
		}
	};
	/**
	 * Safe to call from the script thread, because the tip is built on the Handler's thread; this
	 * always passes isclosexmw as false.
	 */
	public void showMessage(String message) {
		Message msg = new Message();
		msg.what = 5;
		msg.obj = message;
		mHandler.sendMessage(msg);
	}
	/**
	 * When isclosexmw is true, both the positive and close buttons also end the activity through
	 * killMe; when false, the close button gets no listener.
	 */
	private void inittip(String msg, final boolean isclosexmw) {
		 final XmwTipDialog ad = new XmwTipDialog(AccountActivity.this);
		System.out.println("webview tip:"+msg);
		if (msg != null && msg != "")
			ad.setMessage(msg);
		ad.setPositiveButton(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ad.dismiss();
				if (isclosexmw)
					killMe();

			}
		});
		if (isclosexmw)
			ad.setcloseButton(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ad.dismiss();
					killMe();

				}
			});
	}
	public void killMe() {
		dismissProcess();
		finish();
	}

	@Override
	protected void onDestroy() {
		// 页面没加载完就离开时，dismissProcess因isFinishing不关进度框，这里关掉
		if (m_Dialog != null) {
			m_Dialog.dismiss();
			m_Dialog = null;
		}
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = inf_webaccount.getSettings();
		// 让WebView支持JavaScript脚本
		webSettings.setJavaScriptEnabled(true);
		// 设置字符集编码
		webSettings.setDefaultTextEncodingName("utf-8");
		// 设置出现页面的优先级
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// LOAD_NO_CACHE always fetches pages from the network. DOM storage, the database and the
		// app cache still write under the webcache directory, which clearWebViewCache removes.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		String cacheDirPath = getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME;
		Log.i(TAG, "cacheDirPath----->" + cacheDirPath);
		webSettings.setDatabaseEnabled(true);
		// 设置路径
		webSettings.setDatabasePath(cacheDirPath);
		// 设置缓存路径
		webSettings.setAppCachePath(cacheDirPath);
		// 开启缓存功能
		webSettings.setAppCacheEnabled(true);
	}

	/**
	 * Removes two WebView databases, then the webviewCache folder under the cache directory and
	 * the webcache folder under the files directory. Database failures are only logged, so the
	 * folder deletion still runs.
	 */
	public void clearWebViewCache() {
		try {
			this.deleteDatabase("webview.db");
			this.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// WebView 缓存文件
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ AccountActivity.APP_CACAHE_DIRNAME);
		Log.i(AccountActivity.TAG,
				"appCacheDir path----->" + appCacheDir.getAbsolutePath());
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		Log.i(AccountActivity.TAG,
				"webviewCacheDir path----->"
						+ webviewCacheDir.getAbsolutePath());
		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}

	}

	/**
	 * 递归删除 文件/文件夹
	 */
	public void deleteFile(File file) {
		Log.i(AccountActivity.TAG,
				"delete file path----->" + file.getAbsolutePath());
		// Children are deleted depth-first before the directory itself, because File.delete fails
		// on a non-empty directory.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Log.e(AccountActivity.TAG,
					"delete file no exists----->" + file.getAbsolutePath());
		}
	}

	/**
	 * Maps what 1 to closeTitle and what 2 to showTitle; other codes are ignored.
	 */
	private Handler createHandler() {
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					closeTitle();
					break;
				case 2:
					showTitle();
					break;
				}
			}
		};
		return handler;
	}

	/**
	 * Registered as "jsObject". Its annotated methods are what page script can call, and they run
	 * on the WebView's script thread.
	 */
	public class JsObject {
		private PayInfo payinfopanda;
		private boolean ispaypanda = false;

		@JavascriptInterface
		public void getMessage(String close) {
			// Any non-empty string closes the screen; null or "" is ignored.
			if (close != null && !"".equals(close)) {
				finish();
			}
		}

		@JavascriptInterface
		public void thisPage(int num) {
			// Stored before dispatch, so Back handling sees the new page number at once. Page 3
			// maps to message 1, and every other number maps to message 2.
			pagenum = num;
			System.out.println("num:::::::::" + pagenum);
			if (pagenum == 3) {
				mhandler.sendEmptyMessage(1);
			} else {
				mhandler.sendEmptyMessage(2);
			}
		}

		@JavascriptInterface
		public void copyCard(String cardpass) {
			// Uses the text-only clipboard API, replacing the clipboard contents with the given
			// string.
			android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(cardpass);
		}

		@JavascriptInterface
		public void pay(int evel_id, double rebate) {
			// The level id and rebate come straight from page script and are handed to the dialog.
			final XMCoinAlertDialog ad1 = new XMCoinAlertDialog(AccountActivity.this,
					evel_id, rebate);
			ad1.setpaypanda();
			ad1.setTitle("充值熊猫币");
			ad1.setCancelable(false);
			ad1.setMessage("1元等于10熊猫币+返利", 0, 1);
			ad1.setPositiveButton("确定", new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Only a non-empty amount proceeds. The amount stays a string in PayInfo and
					// is passed to XmwMatrix.invokePaypanda, and an empty entry shows a tip
					// instead.
					if (ad1.getnum() != null
							&& !ad1.getnum().equalsIgnoreCase("")) {
						PayInfo payinfo = new PayInfo();
						payinfo.setAmount(ad1.getnum());
						payinfo.setApp_subject("充值熊猫币");
						XmwMatrix.invokePaypanda(AccountActivity.this, null, payinfo);
						ad1.dismiss();
					} else {
						showMessage("请输入充值金额");
					}

				}
			});
			ad1.setNegativeButton("取消", new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ad1.dismiss();

				}
			});

		}

	}
}
