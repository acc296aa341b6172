/*
 * Creates the loading dialog through createDialog, which applies the CustomProgressDialog style,
 * chooses between two layouts by the isSimpleSDK flag of XmwTimeData, and keeps the dialog in a
 * static field. When the window focus changes, the loading image's background animation is
 * started, at a point where the window is already on screen.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calribex.app.lib.R;
import com.calribex.data.XmwTimeData;

/**
 * 等待对话框
 */
public class XMWCustomProgressDialog extends Dialog {

	public static View changeuser;
	private static XMWCustomProgressDialog customProgressDialog = null;
	private Context context = null;

	public XMWCustomProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public XMWCustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public XMWCustomProgressDialog(Context context, AttributeSet attrs) {
		super(context, R.style.CustomProgressDialog);
	}

	/**
	 * Each call replaces the static instance, so onWindowFocusChanged, setTitile and setMessage on
	 * any instance act on the most recently created dialog. Touches outside the dialog do not
	 * close it; the back key does.
	 */
	public static XMWCustomProgressDialog createDialog(Context context) {
		customProgressDialog = new XMWCustomProgressDialog(context,
				R.style.CustomProgressDialog);
		if (XmwTimeData.getInstance().isSimpleSDK)
			customProgressDialog.setContentView(R.layout.xmwprogressdialog2);
		else
			customProgressDialog.setContentView(R.layout.xmwprogressdialog);
		customProgressDialog.setCanceledOnTouchOutside(false);
		customProgressDialog.setCancelable(true); // 允许关闭

		return customProgressDialog;
	}

	/**
	 * Runs both when focus is gained and when it is lost. A background that is not an
	 * AnimationDrawable throws a ClassCastException, which is caught and only printed.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (customProgressDialog == null) {
			return;
		}

		ImageView imageView = (ImageView) customProgressDialog
				.findViewById(R.id.xmw_loadingimage);
		try {
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView
					.getBackground();
			animationDrawable.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public XMWCustomProgressDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	public XMWCustomProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg1);

		return customProgressDialog;
	}

}
