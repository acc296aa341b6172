/*
 * Wraps a platform dialog whose window shows a custom layout with a title, message, two text
 * buttons, a close icon, an optional icon, a checkbox row and a coin-amount field. The constructor
 * shows the dialog and looks up every view, so setters can be called right after construction to
 * fill text, reveal optional rows and attach listeners. Checkbox state and typed amount are read
 * back through getcheck and getnum.
 */
package com.calribex.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calribex.app.lib.R;

public class AlertDialog {
	TextView titleView;
	TextView messageView;
	LinearLayout linpaypanda;
	TextView downa;
	TextView downb;
	EditText paypandanum;// 充值熊猫币的EditTtext
	ImageView alert_close;
	ImageView icon;// 是否加载图标
	android.app.AlertDialog ad;
	LinearLayout checkLayout;
	boolean ischeck = false;// 多选框是否选中

	Context context;// 上下文

	public AlertDialog(Context context) {
		this.context = context;
		ad = new android.app.AlertDialog.Builder(context).create();
		// The dialog is shown before setContentView so the custom layout replaces the content the
		// platform dialog installs on show.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.xmwalert_layout);
		// Clearing this flag lets the amount EditText raise the soft keyboard inside the dialog.
		ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		titleView = (TextView) window.findViewById(R.id.alert_title);
		messageView = (TextView) window.findViewById(R.id.alert_message);
		// 多选框
		checkLayout = (LinearLayout) window.findViewById(R.id.xmw_nomorecheck);
		// 熊猫币充值
		linpaypanda = (LinearLayout) window.findViewById(R.id.xmw_paypandatip);
		paypandanum = (EditText) window.findViewById(R.id.xmw_paypandanum);
		paypandanum.addTextChangedListener(new TextWatcherImpl());
		downa = (TextView) window.findViewById(R.id.xmwalerta);
		downb = (TextView) window.findViewById(R.id.xmwalertb);
		alert_close = (ImageView) window.findViewById(R.id.alert_close);
		icon = (ImageView) window.findViewById(R.id.alert_icon);
		CheckBox cBox = (CheckBox) window.findViewById(R.id.xmw_morecheck);
		cBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Keeps ischeck in step with the box so getcheck reports the user's latest choice.
				ischeck = isChecked;

			}

		});
	}

	/**
	 * 重写TextWatcher类，主要是检测熊猫币购买的输入尺寸
	 *
	 */
	private class TextWatcherImpl implements TextWatcher {
		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Once the text exceeds 7 characters, the character before the cursor is deleted;
			// typing an 8th digit with the caret at 8 removes the range 7 to 8, leaving 7.
			if (temp.length() > 7) {
				// 截断数据
				s.delete(paypandanum.getSelectionStart() - 1,
						paypandanum.getSelectionEnd());
				// setText moves the cursor, so its position is saved first and restored after.
				int temSelection = paypandanum.getSelectionStart();
				paypandanum.setText(s);
				paypandanum.setSelection(temSelection);
			}

		}
	}

	public String getnum() {
		return paypandanum.getText().toString();
	}

	public void setCancelable(boolean iscancel) {
		ad.setCancelable(iscancel);
	}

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

	public void setpaypanda() {
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(context.getResources().getColor(
				R.color.con_rudeback));
		linpaypanda.setVisibility(View.VISIBLE);
	}

	public void setpaypandanum(int num) {
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		downa.setText(text);
		downa.setOnClickListener(listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		downb.setText(text);
		downb.setOnClickListener(listener);
		// The close icon gets the negative listener too, so closing acts as a cancel; a later
		// setCloseButton call replaces it.
		alert_close.setOnClickListener(listener);
	}

	public void setCloseButton(View.OnClickListener listener) {
		alert_close.setOnClickListener(listener);
	}

	public void setcheck(boolean ischeck) {
		// Only reveals the checkbox row; its checked state comes from the listener set in the
		// constructor.
		checkLayout.setVisibility(View.VISIBLE);
	}

	public boolean getcheck() {
		return ischeck;
	}

	public void dismiss() {
		ad.dismiss();
	}

}
