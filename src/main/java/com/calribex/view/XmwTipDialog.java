/*
 * Wraps a plain AlertDialog and fills its window with the xmwtip_layout instead of the builder's
 * own views. The constructor shows the dialog, swaps in the layout and keeps references to its
 * title, message, confirm and close views. Later calls act on those kept views of a dialog that is
 * already visible. dismiss() hands off to the wrapped AlertDialog.
 */
package com.calribex.view;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calribex.app.lib.R;

/**
 * 提示框：与AlertDialog相同，构造时立即显示，之后的设置只改已在屏幕上的控件。
 * 关闭图标默认只关闭提示框，setcloseButton可替换它。
 */
public class XmwTipDialog {
	TextView titleView;
	TextView messageView;
	TextView tipa;// 确定按钮
	ImageView tip_close;
	android.app.AlertDialog ad;
	Context context;

	public XmwTipDialog(Context context) {
		this.context = context;
		ad = new android.app.AlertDialog.Builder(context).create();
		// 先show，窗口才有内容，之后才能setContentView和findViewById
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.xmwtip_layout);
		titleView = (TextView) window.findViewById(R.id.tip_title);
		messageView = (TextView) window.findViewById(R.id.tip_message);
		tipa = (TextView) window.findViewById(R.id.xmwtipa);
		tip_close = (ImageView) window.findViewById(R.id.tip_close);
		tip_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * Replaces the confirm text's listener; the constructor sets none, so tapping it does nothing
	 * until this is called, and it closes the box only if the listener calls dismiss().
	 */
	public void setPositiveButton(View.OnClickListener listener) {
		tipa.setOnClickListener(listener);
	}

	/**
	 * Replaces the constructor's dismiss handler, so a new listener must call dismiss() itself if
	 * the box should still close.
	 */
	public void setcloseButton(View.OnClickListener listener) {
		tip_close.setOnClickListener(listener);
	}

	public void dismiss() {
		ad.dismiss();
	}

}
