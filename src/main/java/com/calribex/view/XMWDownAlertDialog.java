/*
 * Builds and shows an alert with the xmwdownalert layout, and exposes its progress bar publicly so
 * callers can report progress while it stays open. Two text buttons start hidden;
 * setPositiveButton and setNegativeButton give them text and listeners, and the negative listener
 * also goes on the close icon. The checkbox state is copied into ischeck whenever it changes and
 * is read back by getcheck. The amount field, shown through setpaypanda, is only trimmed by length
 * here and is read raw through getnum.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calribex.app.lib.R;

public class XMWDownAlertDialog {

	private class TextWatcherImpl implements TextWatcher {

		/** 记录输入的内容 */
		private CharSequence temp;

		/**
		 * If temp, the sequence seen before the edit, is longer than seven characters, the
		 * character before the cursor is deleted, the text is set again and the cursor is restored
		 * to its position after the deletion.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			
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

		/**
		 * Captures the sequence that afterTextChanged checks; the TextWatcher contract calls this
		 * before afterTextChanged.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	android.app.AlertDialog ad;
	public String getnum() {
		return paypandanum.getText().toString();
	}

	public void setCancelable(boolean iscancel) {
		ad.setCancelable(iscancel);
	}

	/**
	 * Public so callers can set progress directly; this class never changes its value.
	 */
	public ProgressBar downProgressbar;
	TextView downa;
	TextView downb;
	ImageView alert_close;
	Context context;

	boolean ischeck = false;
	ImageView icon;

	LinearLayout checkLayout;

	public XMWDownAlertDialog(Context context) {
		this.context = context;
		ad = new android.app.AlertDialog.Builder(context).create();
		// show() precedes setContentView so that the custom layout replaces the default alert
		// content.
		ad.show();

		Window window = ad.getWindow();
		window.setContentView(R.layout.xmwdownalert_layout);
		ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); // 允许弹出软键盘

		titleView = (TextView) window.findViewById(R.id.alert_title);
		messageView = (TextView) window.findViewById(R.id.alert_message);

		checkLayout = (LinearLayout) window
				.findViewById(R.id.xmw_nomorecheck);
		downProgressbar = (ProgressBar) window
				.findViewById(R.id.update_progress);
		linpaypanda = (LinearLayout) window.findViewById(R.id.xmw_paypandatip);
		paypandanum = (EditText) window.findViewById(R.id.xmw_paypandanum);
		paypandanum.addTextChangedListener(new TextWatcherImpl()); // 为编辑框添加监听
		downa = (TextView) window.findViewById(R.id.xmwalerta);
		// Both text buttons start hidden, and setting their text or listener later does not change
		// their visibility.
		downa.setVisibility(android.view.View.GONE);
		downb = (TextView) window.findViewById(R.id.xmwalertb);
		downb.setVisibility(android.view.View.GONE);

		alert_close = (ImageView) window.findViewById(R.id.alert_close);

		icon = (ImageView) window.findViewById(R.id.alert_icon);

		CheckBox cBox = (CheckBox) window.findViewById(R.id.xmw_morecheck);
		// Keeps ischeck in step with the box so that getcheck returns the latest choice; it starts
		// as false.
		cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ischeck = isChecked;
			}
		});
	}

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
	 * Besides centering the message, this recolors it with the con_rudeback color resource, which
	 * is read through the stored context.
	 */
	public void setpaypanda() {
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(context.getResources().getColor(R.color.con_rudeback));
		linpaypanda.setVisibility(View.VISIBLE);
	}

	public void setpaypandanum(int num) {
		
	}

	public void setPositiveButton(String text,
			android.view.View.OnClickListener lis) {
		downa.setText(text);
		downa.setOnClickListener(lis);
	}

	/**
	 * One listener serves both the second button and the close icon, so both paths run the same
	 * code.
	 */
	public void setNegativeButton(String text,
			android.view.View.OnClickListener lis) {
		downb.setText(text);
		downb.setOnClickListener(lis);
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
