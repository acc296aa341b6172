/*
 * An abstract exit dialog that builds and shows a separate AlertDialog, puts the exit layout into
 * that dialog's window, and takes its title, message, button texts and button actions from
 * abstract hooks that subclasses implement. Clicks that open pages, toasts and image loading all
 * go through one Handler, keyed on message codes. Network callbacks reach the UI only through that
 * Handler, by way of showMessage. The exit button closes through XmwMatrix and ends the process:
 * at once when there is no access token, otherwise when the logout request is answered. Hosts,
 * token, links and the exit image are read from the XmwTimeData singleton.
 */
package com.calribex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calribex.app.lib.R;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.calribex.network.AsynImageLoader;
import com.calribex.webview.AccountActivity;
import com.calribex.calribex.XmwLoginActivity;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public abstract class ConAlertDialog extends Dialog {
	private static final String TAG = "ConAlertDialog";
	private static final int Login_resource = R.id.login_view;

	/**
	 * Progress dialog owned by showProcess and dismissProcess; there is at most one at a time,
	 * because showProcess dismisses the previous one first.
	 */
	XMWCustomProgressDialog m_Dialog;
	Activity context;

	public ConAlertDialog instance;

	/**
	 * The dialog the user actually sees: the layout lives in its window, and dismiss() closes this
	 * one rather than the Dialog superclass.
	 */
	android.app.AlertDialog ad;
	ImageView xmwexitadvert;
	public Button qiehuanView;
	TextView titleView;
	TextView messageView;
	LinearLayout checkLayout;
	ImageView libao_btn;
	ImageView luntan_btn;
	public Button exitBtn;
	TextView downb;
	TextView downc;
	View line;
	public ImageView alert_close;
	ImageView icon;
	private PopupWindow selectPopupWindow;

	private String thumbnail;
	private String url;

	boolean ischeck = false;

	private boolean isauto = false;
	private boolean islandscape = false;

	/**
	 * Both addresses are built when the field is initialised, so they keep the hosts the singleton
	 * held when this dialog was constructed.
	 */
	private String help = XmwTimeData.getInstance().ahost + "/contacts";
	private String logouturl = XmwTimeData.getInstance().ohost + "/users/logout";
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread. Codes: 1 toasts
	 * msg.obj; 2 and 3 dismiss and open AccountActivity with the forum or gift link; 4 opens the
	 * login screen; 5 loads the advert from a response; 6 loads the cached exit image.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				dismiss();
				Intent intent = new Intent(context, AccountActivity.class);
				String ur = XmwTimeData.getInstance().bbslink;
				intent.putExtra("titleurl", ur);
				context.startActivity(intent);
				break;
			case 3:
				dismiss();
				Intent intent11 = new Intent(context, AccountActivity.class);
				String ur11 = XmwTimeData.getInstance().libaolink;
				intent11.putExtra("titleurl", ur11);
				context.startActivity(intent11);
				break;
			case 4:
				Intent intent1 = new Intent(context, XmwLoginActivity.class);
				context.startActivity(intent1);
				break;
			case 5:
				// Reads thumbnail and url from the response's "logout" object; on a JSONException
				// both keep their earlier values.
				String content = (String) msg.obj;
				try {
					JSONObject j2 = new JSONObject(content).optJSONObject("logout");
					thumbnail = j2.optString("thumbnail", "");// 图片
					url = j2.optString("url", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				xmwexitadvert.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(it);
					}
				});

				AsynImageLoader loader = new AsynImageLoader(new Handler());
				// The image address travels in the view's tag, which loadBitmap receives along
				// with the view.
				xmwexitadvert.setTag(thumbnail);
				loader.loadBitmap(xmwexitadvert);

				break;

			case 6:
				// The loader is created lazily and cached on the singleton, so later dialogs reuse
				// it.
				if (XmwTimeData.getInstance().loader2 == null)
					XmwTimeData.getInstance().loader2 = new AsynImageLoader(new Handler());
				xmwexitadvert.setTag(XmwTimeData.getInstance().exitImg);
				XmwTimeData.getInstance().loader2.loadBitmap(xmwexitadvert);
				xmwexitadvert.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Uri uri = Uri.parse(XmwTimeData.getInstance().exitUrl);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(it);
					}
				});

				break;
			}
		};
	};

	private String image_url = XmwTimeData.getInstance().ohost + "/popup/";
	/**
	 * Token and reqUrl are fixed at construction: host H and token T give H/popup/?access_token=T.
	 */
	public String token = XmwTimeData.getInstance().access_token;
	String reqUrl = image_url + "?access_token=" + token;

	public ConAlertDialog(Activity context) {
		super(context);
		this.context = context;
		instance = this;

		// The content is set only after show(); every findViewById below searches this window.
		ad = new android.app.AlertDialog.Builder(context).create();
		ad.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.xmwalert_exit_layout);
		xmwexitadvert = (ImageView) window.findViewById(R.id.xmw_exit_image);
		qiehuanView = (Button) window.findViewById(R.id.xmwqiehuan);
		titleView = (TextView) window.findViewById(R.id.alert_title);
		messageView = (TextView) window.findViewById(R.id.alert_message);
		checkLayout = (LinearLayout) window.findViewById(R.id.xmw_nomorecheck);
		libao_btn = (ImageView) window.findViewById(R.id.xmw_exit_libao);
		Log.i("test", "chudonglibao");
		luntan_btn = (ImageView) window.findViewById(R.id.xmw_exit_luntan);
		Log.i("test", "chudongluntan");
		exitBtn = (Button) window.findViewById(R.id.xmwalerta);
		// Placeholder text, replaced below by Positivetext().
		exitBtn.setText("残忍退出");

		downb = (TextView) window.findViewById(R.id.xmwalertb);
		downc = (TextView) window.findViewById(R.id.xmwalertc);
		// The third option and its divider start hidden, though downc still routes to code 2 if
		// made visible.
		downc.setVisibility(View.GONE);
		line = (View) window.findViewById(R.id.xmwalertcl);
		line.setVisibility(View.GONE);

		alert_close = (ImageView) window.findViewById(R.id.alert_close);
		icon = (ImageView) window.findViewById(R.id.alert_icon);
		// The gift and forum buttons start hidden; their listeners post codes 3 and 2.
		libao_btn.setVisibility(View.GONE);
		libao_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				handler.sendEmptyMessage(3);

			}
		});
		luntan_btn.setVisibility(View.GONE);

		luntan_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				handler.sendEmptyMessage(2);
			}
		});
		downc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				handler.sendEmptyMessage(2);
			}
		});
		// These hooks run inside the superclass constructor, before a subclass's own field
		// initialisers, so implementations should not depend on subclass instance fields.
		setTitle(Title());
		messageView.setText(content());
		messageView.setGravity(Gravity.CENTER);
		exitBtn.setText(Positivetext());
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty access token means no one is logged in, so the server logout request is
				// not sent. Otherwise the process ends once the logout request has been answered.
				if (XmwTimeData.getInstance().access_token.equals("")) {
					XmwMatrix.closeXmw(context);
					onPositiveButton();
					System.exit(0);
				} else {
					// getLogout only sends the request, so closeXmw and onPositiveButton run
					// before the process ends in the response callback.
					getLogout();
					XmwMatrix.closeXmw(context);
					onPositiveButton();
				}
			}
		});
		qiehuanView.setText("切换账号");
		qiehuanView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit() writes the "isqiehuan" flag synchronously, before the relaunch below
				// starts.
				SharedPreferences sp = context.getSharedPreferences("xmw", context.MODE_PRIVATE);
				SharedPreferences.Editor ed = sp.edit();
				ed.putString("isqiehuan", "1").commit();
				// restart the game from its launcher activity
				Intent i = context.getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(context.getBaseContext().getPackageName());

				// CLEAR_TOP removes any activities above an existing launcher instance in the
				// task.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}
		});
		downb.setText(Negativetext());
		downb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NegativeButton();
			}
		});

		// Posting code 6 defers the image load until the handler's Looper runs, after the
		// constructor has returned.
		showimage();

	}

	public ConAlertDialog getInstance() {
		return instance;
	}

	private void dismissProcess() {
		if (m_Dialog != null) {
			m_Dialog.dismiss();
			m_Dialog = null;
		}
	}

	private void showProcess(String message) {
		if (m_Dialog != null) {
			m_Dialog.dismiss();
			m_Dialog = null;
		}
		m_Dialog = XMWCustomProgressDialog.createDialog(context);
		m_Dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		m_Dialog.setMessage(message);
		m_Dialog.show();
	}

	/**
	 * GETs the help address with the client id. On 200 it stores bbs_link and posts code 2 to open
	 * it. Codes 1001 and 1002 map to timeout and connection-failure toasts, and any other code
	 * shows the server's error_description. The progress dialog closes in every branch.
	 */
	private void gethelpmsg() {
		showProcess("获取信息中");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("client_id", XmwTimeData.getInstance().OAppId);

		http.Bget(help, params, new StringResponseHandler() {
			@Override
			protected void onResponse(String content, URL url, int code) {
				switch (code) {
				case 200:
					try {
						JSONObject jsonObject = new JSONObject(content);
						XmwTimeData.getInstance().bbslink = jsonObject.optString("bbs_link", "");
						handler.sendEmptyMessage(2);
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
						JSONObject jsonObject = new JSONObject(content);
						String error_des = jsonObject.optString("error_description", "");
						showMessage(error_des);
					} catch (JSONException e) {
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
	 * Sends the logout request without waiting. Whatever the response, it then ends the process.
	 */
	private void getLogout() {
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("access_token", XmwTimeData.getInstance().access_token);
		http.Bget(logouturl, params, new StringResponseHandler() {
			@Override
			protected void onResponse(String content, URL url, int code) {
				System.exit(0);
			}
		});
	}

	/**
	 * Posts code 1 so that the toast runs on the handler's thread even when it is called from a
	 * network callback.
	 */
	private void showMessage(String message) {
		Message msg = new Message();
		msg.obj = message;
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public void showimage() {
		handler.sendEmptyMessage(6);
	}

	protected abstract String content();

	protected abstract void onPositiveButton();

	protected abstract String Positivetext();

	protected abstract String Title();

	protected abstract String Negativetext();

	protected abstract void NegativeButton();

	/**
	 * Writes into the layout's title view, not the Dialog's own title bar.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void dismiss() {
		ad.dismiss();

	}

}
