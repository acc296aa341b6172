/*
 * Dialog whose content is built in onCreate, which runs on the first show. It loads url into a
 * WebView with JavaScript on and the cache off, keeps followed links inside the view, and closes
 * on the button. dismiss stops any page load before closing.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.calribex.app.lib.R;

/**
 * 公告对话框：在WebView里显示url指向的公告页，关闭按钮关掉对话框。
 * 调用方new之后自己show()，内容在onCreate里装上。
 */
public class NoticeDialog extends Dialog {
	public String url;
	public Context ctx;
	private WebView webView;

	public NoticeDialog(Context context, String _url) {
		super(context);
		url = _url;
		ctx = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_dialog);
		setCanceledOnTouchOutside(false);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 公告里的链接仍在对话框里打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
		Button close = (Button) findViewById(R.id.dialog_button_ontice_canlce);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		// webView is still null if dismiss runs before the dialog was ever shown.
		if (webView != null) {
			webView.stopLoading();
		}
		super.dismiss();
	}
}
