/*
 * Builds and immediately shows an alert whose window uses the xmwcoinalert layout, then wires its
 * views so callers can set the title, message and listeners and read the number typed in the
 * amount field. Each edit of that field goes through TextWatcherImpl, which rewrites the message
 * with the amount computed from the input and the rebate, and trims input that has grown past
 * seven characters. The viplv given to the constructor picks a badge image and whether the VIP row
 * shows, and rebate also fills the percentage label. Because the dialog is already on screen when
 * the constructor returns, every setter acts on a visible dialog.
 */
package com.calribex.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calribex.app.lib.R;

public class XMCoinAlertDialog {

	private class TextWatcherImpl implements TextWatcher {

		/** 记录输入的内容 */
		private CharSequence temp;

		/**
		 * Runs after every edit. It first refreshes the message from the current field text. Then,
		 * if temp is longer than seven characters, it deletes the character just before the
		 * cursor, sets the text again and puts the cursor back at its position after the deletion.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// An empty field falls back to the fixed rate text. Otherwise the total is the input
			// times 10, plus the rebate part truncated to an int. For example, input 100 with
			// rebate 0.05 gives 1000 + (int)(100*0.05*10.0) = 1000 + 50 = 1050.
			if (paypandanum.getText().toString() != null
					&& !paypandanum.getText().toString().equalsIgnoreCase("")) {
				messageView.setText("您将获取"
						+ (Integer.parseInt(paypandanum.getText().toString())
								* 10 + (int) (Integer.parseInt(paypandanum
								.getText().toString())
								* rebate * 10.0)) + " 熊猫币");
			} else {
				messageView.setText("1元等于10熊猫币+返利");
			}
			/*
			 * 超过长度时删除多出的输入内容，这样就不会出现光标位置错乱
			 */
			if (temp.length() > 7) {
				// 删除了输入错误或者说是超出的字符
				s.delete(paypandanum.getSelectionStart() - 1,
						paypandanum.getSelectionEnd());
				// 记录上一次的.光标位置
				int tempSelection = paypandanum.getSelectionStart();
				// 设置内容
				paypandanum.setText(s);
				// 将光标设置到最新的位置上面
				paypandanum.setSelection(tempSelection);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// temp keeps the sequence seen before the change, and afterTextChanged reads its
			// length to decide whether to trim.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	/**
	 * Only dismiss and setCancelable act on it directly; the other setters change views found in
	 * its window.
	 */
	android.app.AlertDialog ad;
	/**
	 * Returns the raw field text, which can be empty; nothing is parsed here.
	 */
	public String getnum() {
		return paypandanum.getText().toString();
	}

	public void setCancelable(boolean iscancel) {
		ad.setCancelable(iscancel);
	}

	Button downa;
	ImageView alert_close;
	Context context;
	int viplv = 0;
	/**
	 * Fraction of the input paid as extra, 0.05 by default; the constructor always overwrites it.
	 */
	double rebate = 0.05;
	boolean ischeck = false;
	ImageView icon;
	ImageView vipimg;

	LinearLayout checkLayout;

	TextView fanli;

	public XMCoinAlertDialog(Context context, int viplv, double rebate) {
		this.context = context;
		this.viplv = viplv;
		this.rebate = rebate;
		// show() comes before setContentView on the window so that the layout set afterwards
		// replaces the default alert content and the findViewById calls below find its views.
		ad = new android.app.AlertDialog.Builder(context).create();
		ad.show();

		Window window = ad.getWindow();
		window.setContentView(R.layout.xmwcoinalert_layout);
		ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); // 允许弹出软键盘

		titleView = (TextView) window.findViewById(R.id.alert_title);
		messageView = (TextView) window.findViewById(R.id.alert_message);

		checkLayout = (LinearLayout) window
				.findViewById(R.id.xmw_nomorecheck);

		linpaypanda = (LinearLayout) window.findViewById(R.id.xmw_paypandatip);
		paypandanum = (EditText) window.findViewById(R.id.xmw_paypandanum);
		paypandanum.addTextChangedListener(new TextWatcherImpl()); // 为编辑框添加监听
		downa = (Button) window.findViewById(R.id.xmw_getgo);
		alert_close = (ImageView) window.findViewById(R.id.alert_close);

		icon = (ImageView) window.findViewById(R.id.alert_icon);

		vipimg = (ImageView) window.findViewById(R.id.xmw_coinvip);
		fanli = (TextView) window.findViewById(R.id.xmw_coinfl);

		LinearLayout vip_layout = (LinearLayout) window
				.findViewById(R.id.xmw_pay_vip_layout);
		
		// Level 0 hides the VIP row, but the image inside it is still set from index 0 of vipimgs
		// below.
		if (viplv == 0)
			vip_layout.setVisibility(View.GONE);
		else
			vip_layout.setVisibility(View.VISIBLE);

		// viplv must lie between 0 and 10 to index the 11 entries of vipimgs.
		vipimg.setImageResource(vipimgs[viplv]);
		// Shows the rebate as a whole percent; for example, 0.05 gives (int)(5.0) = 5.
		fanli.setText("返利" + (int) (100 * rebate) + "%");

	}

	/**
	 * Badge images by VIP level, where the index equals viplv.
	 */
	int[] vipimgs = { R.drawable.xmw_vip10, R.drawable.xmw_vip11,
			R.drawable.xmw_vip12, R.drawable.xmw_vip13, R.drawable.xmw_vip14,
			R.drawable.xmw_vip15, R.drawable.xmw_vip16, R.drawable.xmw_vip17,
			R.drawable.xmw_vip18, R.drawable.xmw_vip19, R.drawable.xmw_vip20, };

	LinearLayout linpaypanda;
	EditText paypandanum;
	TextView messageView;
	TextView titleView;

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void seticon() {
		icon.setVisibility(View.VISIBLE);
	}

	public void setMessage(int resId) {
		messageView.setText(resId);
	}

	public void setMessage(String message, int startindex, int endindex) {
		messageView.setText(message);
	}

	/**
	 * Centers the message and makes the amount input row visible, so the typed number and the
	 * computed message appear together.
	 */
	public void setpaypanda() {
		messageView.setGravity(Gravity.CENTER);
		linpaypanda.setVisibility(View.VISIBLE);
	}

	public void setpaypandanum(int num) {
		
	}

	/**
	 * The listener is only attached to the button; nothing in this class dismisses the dialog on a
	 * click, so the listener has to call dismiss when needed.
	 */
	public void setPositiveButton(String text,
			android.view.View.OnClickListener lis) {
		downa.setText(text);
		downa.setOnClickListener(lis);
	}

	public void setNegativeButton(String text,
			android.view.View.OnClickListener lis) {
		alert_close.setOnClickListener(lis);
	}

	public void setCloseButton(android.view.View.OnClickListener lis) {
		alert_close.setOnClickListener(lis);
	}

	public void setcheck(boolean ischeck) {
		checkLayout.setVisibility(View.VISIBLE);
	}

	public boolean getcheck() {
		return ischeck;
	}

	public void dismiss() {
		ad.dismiss();
	}
}
