/*
 * Builds a welcome dialog from the xmw_welcomfloat layout through createDialog, which keeps the
 * latest dialog in a static field.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calribex.app.lib.R;

/**
 * 欢迎对话框
 */
public class XMWSplashWelcomeDialog extends Dialog {

	public static View changeuser;
	private static XMWSplashWelcomeDialog splashWelcomeDialog = null;
	private Context context = null;

	public XMWSplashWelcomeDialog(Context context) {
		super(context);
		this.context = context;
	}

	public XMWSplashWelcomeDialog(Context context, int theme) {
		super(context, theme);
	}

	public XMWSplashWelcomeDialog(Context context, AttributeSet attrs) {
		super(context);
	}

	/**
	 * Uses the default dialog theme. Touches outside the dialog are ignored while the back key
	 * still cancels it, and each call replaces the stored instance.
	 */
	public static XMWSplashWelcomeDialog createDialog(Context context) {
		splashWelcomeDialog = new XMWSplashWelcomeDialog(context);
		splashWelcomeDialog.setContentView(R.layout.xmw_welcomfloat);
		splashWelcomeDialog.setCanceledOnTouchOutside(false);
		splashWelcomeDialog.setCancelable(true); // 允许关闭

		return splashWelcomeDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (splashWelcomeDialog == null) {
			return;
		}

	}

	public XMWSplashWelcomeDialog setTitile(String strTitle) {
		return splashWelcomeDialog;
	}
}
