/*
 * Fullscreen translucent dialog that cannot be cancelled. It shows itself from the constructor,
 * fades the logo in over half of SHOW_TIME, and posts a delayed close message to its own handler.
 * After 2000 ms close dismisses it, unless the owning activity is already finishing or the dialog
 * is no longer showing.
 */
package com.calribex.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.calribex.app.lib.R;

/**
 * LOGO画面：构造时立即显示xmwlogo_view，LOGO淡入，SHOW_TIME毫秒后自己关闭。
 */
public class LogoWindow extends Dialog {
	private static final int SHOW_TIME = 2000;
	private static final int MSG_CLOSE = 1;
	private Context context;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CLOSE:
				close();
				break;
			}
		}
	};

	public LogoWindow(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context;
		setContentView(R.layout.xmwlogo_view);
		setCancelable(false);
		ImageView logo = (ImageView) findViewById(R.id.logo);
		AlphaAnimation fadein = new AlphaAnimation(0.0f, 1.0f);
		// 1000 ms fade, so the logo stays fully opaque for the remaining 1000 ms.
		fadein.setDuration(SHOW_TIME / 2);
		show();
		logo.startAnimation(fadein);
		handler.sendEmptyMessageDelayed(MSG_CLOSE, SHOW_TIME);
	}

	private void close() {
		// 画面所在的Activity已经结束时窗口已不在，不再关闭
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (isShowing()) {
			dismiss();
		}
	}
}
