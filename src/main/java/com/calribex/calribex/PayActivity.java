/*
 * Shows the item and amount, builds a grid of payment methods, and posts an order to the payments
 * endpoint when a selection message arrives. The response is handled on the main thread. "paid"
 * reports success and closes the screen, "unpaid" with a pay_url opens that URL via ACTION_VIEW,
 * and anything else shows a tip. mHandler is stored in the shared XmwTimeData so that result
 * message 22 reaches this screen later. isresult gates payResult, the HTTP callback and the
 * handler, so the game callback fires once and late messages are ignored.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calribex.app.lib.R;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.calribex.model.PayInfo;
import com.calribex.view.XMWCustomProgressDialog;
import com.calribex.view.XmwPayAdaper;
import com.calribex.view.XmwTipDialog;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付画面：显示商品与金额，选择支付方式（微信、熊猫币）后向平台下单。
 * 熊猫币充值（ispandapay）时没有回调。
 */
public class PayActivity extends Activity {
	private final String TAG = "PayActivity";
	private String paymentsUrl = XmwTimeData.getInstance().ahost + "/payments";
	private Context con;
	private PayInfo payinfo;
	private boolean ispandapay = false;
	private boolean isresult = false;// 已回调，之后的消息不再处理
	private XmwPayAdaper payAdaper;
	private List<XmwPayAdaper.paytype> paytypeList;
	private List<String> paycodeList;// 与paytypeList对应的pay_type

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		con = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ispandapay = bundle.getBoolean("ispandapay", false);
		}
		if (XmwTimeData.getInstance().isSimpleSDK) {
			setContentView(R.layout.xmw_pay2);
		} else {
			setContentView(R.layout.xmw_pay);
		}
		// Read from the static XmwMatrix.payInfo, and init dereferences it for the amount, so it
		// must be set before this activity starts.
		payinfo = XmwMatrix.payInfo;
		// 微信支付结果（paytendWXEntryActivity）通过消息22返回
		XmwTimeData.getInstance().handler = mHandler;
		init();
	}

	private void init() {
		TextView name = (TextView) findViewById(R.id.xmw_ordername);
		TextView amount = (TextView) findViewById(R.id.xmw_payamount);
		// Coin top-ups show a fixed item name; otherwise the subject is expected URL-encoded and
		// is decoded first, so '+' shows as a space.
		if (ispandapay) {
			name.setText("商品：熊猫币充值");
		} else {
			String subject = payinfo.getApp_subject();
			try {
				subject = URLDecoder.decode(subject, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			name.setText("商品：" + subject);
		}
		amount.setText("金额：" + payinfo.getAmount() + "元");

		View back = findViewById(R.id.pay_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				payResult(99, "支付取消");
			}
		});

		// addPaytype fills both lists in step, so one index names the same method in each; doPay
		// relies on this for the position it receives.
		paytypeList = new ArrayList<XmwPayAdaper.paytype>();
		paycodeList = new ArrayList<String>();
		payAdaper = new XmwPayAdaper(this, paytypeList, mHandler);
		addPaytype(R.drawable.peng_weixin, "wechat");
		// The coin option appears only when the platform enables it and the order is not itself a
		// coin top-up, so a top-up offers wechat alone.
		if (XmwTimeData.getInstance().isxmbpay && !ispandapay) {
			addPaytype(R.drawable.pandapayicon, "coin");
		}
		GridView gridview = (GridView) findViewById(R.id.xmwgridview);
		gridview.setAdapter(payAdaper);
	}

	/**
	 * Pre-checks the tile whose drawable id equals the stored payIcon; with nothing stored the
	 * default 0 matches no resource id, so no tile is checked.
	 */
	private void addPaytype(int imageid, String paycode) {
		// 上次选择的支付方式（XmwPayAdaper记下的图标）
		SharedPreferences sp = getSharedPreferences("memo_" + "pay",
				Context.MODE_PRIVATE);
		XmwPayAdaper.paytype type = payAdaper.new paytype();
		type.imageid = imageid;
		type.ischecked = sp.getInt("payIcon", 0) == imageid;
		paytypeList.add(type);
		paycodeList.add(paycode);
	}

	private void doPay(int position) {
		if (position < 0 || position >= paycodeList.size()) {
			return;
		}
		for (int i = 0; i < paytypeList.size(); i++) {
			paytypeList.get(i).ischecked = i == position;
		}
		payAdaper.notifyDataSetChanged();
		showProcess("支付中");
		AsyncHttpConnection http = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("access_token", XmwTimeData.getInstance().access_token);
		params.put("client_id", XmwTimeData.getInstance().OAppId);
		// Coin top-ups send the amount; ordinary orders send the purchase_serial issued for the
		// order instead.
		if (ispandapay) {
			params.put("amount", payinfo.getAmount());
		} else {
			params.put("purchase_serial", payinfo.getPurchase_serial());
		}
		params.put("pay_type", paycodeList.get(position));
		http.Bpost(paymentsUrl, params, new StringResponseHandler() {

			@Override
			protected void onResponse(String content, URL url, int code) {
				System.out.println(TAG + " code:" + code + " content:" + content);
				// The dialog is dismissed before the isresult check, so it does not linger after a
				// result was already reported.
				dismissProcess();
				if (isresult) {
					return;
				}
				try {
					// 1001 and 1002 are the timeout and I/O codes from AsyncHttpConnection, not
					// HTTP statuses.
					if (code == 1001) {
						inittip("请求超时");
					} else if (code == 1002) {
						inittip("网络连接失败");
					} else if (code == 200) {
						JSONObject jsonObject = new JSONObject(content);
						String status = jsonObject.optString("status", "");
						String pay_url = jsonObject.optString("pay_url", "");
						// The status compare ignores case, so "PAID" also succeeds and passes the
						// raw JSON to the game; "unpaid" with an empty pay_url falls through to
						// the error_description tip.
						if (status.equalsIgnoreCase("paid")) {
							payResult(0, content);
						} else if (status.equalsIgnoreCase("unpaid")
								&& !pay_url.equalsIgnoreCase("")) {
							// 交给微信（系统）支付，结果由消息22返回
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(pay_url)));
						} else {
							inittip(jsonObject.optString("error_description",
									"支付未完成，请选择其他支付方式"));
						}
					} else {
						// Non-200 replies are parsed as JSON errors; a non-JSON body, including ""
						// from a missing error stream, throws JSONException and shows the
						// network-failure tip.
						JSONObject obj2 = new JSONObject(content);
						inittip(obj2.optString("error_description", "支付失败"));
					}
				} catch (JSONException e) {
					inittip("网络连接失败");
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					inittip("无法打开微信支付");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 通知支付结果（充值熊猫币时没有回调）并关闭画面，只通知一次
	 */
	private void payResult(int code, String data) {
		if (isresult) {
			return;
		}
		isresult = true;
		if (XmwMatrix.curcallback != null) {
			XmwMatrix.curcallback.onFinished(code, data);
		}
		killMe();
	}

	/**
	 * As an instance field it exists before onCreate, so onCreate can publish it to XmwTimeData
	 * and init can hand it to the adapter; messages 16 and 102 carry the chosen position in arg1.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isresult) {
				return;
			}
			switch (msg.what) {
				case 16:
				case 102:
					doPay(msg.arg1);
					break;
				case 22:
					// 微信支付结果 arg1：1成功 0失败
					if (msg.arg1 == 1) {
						// Codes the game receives from this screen are 0 for success, 1 here for
						// failure, and 99 for cancel from the back key or back button.
						payResult(0, "支付成功");
					} else {
						payResult(1, "支付失败");
					}
					break;
			}
		}
	};

	private void inittip(String msg) {
		final XmwTipDialog ad = new XmwTipDialog(con);
		if (msg != null && !msg.equalsIgnoreCase("")) {
			ad.setMessage(msg);
		}
		ad.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}

	XMWCustomProgressDialog m_Dialog;

	public void killMe() {
		dismissProcess();
		this.finish();
	}

	public void showProcess(String str) {
		if (m_Dialog != null) {
			dismissProcess();
		}
		m_Dialog = XMWCustomProgressDialog.createDialog(this);
		m_Dialog.setMessage(str);
		m_Dialog.show();
	}

	public void dismissProcess() {
		// Once the activity is finishing this does nothing and m_Dialog stays set; killMe calls it
		// before finish(), while the check still passes.
		if (m_Dialog != null && !this.isFinishing()) {
			m_Dialog.dismiss();
			m_Dialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key reports cancel (99) through payResult, which finishes the activity, and the
		// key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			payResult(99, "支付取消");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
