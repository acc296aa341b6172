/*
 * Downloads images off the UI thread, one new thread per call, and hands the decoded Bitmap to the
 * constructor's Handler. That Handler sets the image only if the view's tag still equals the
 * requested URL. Failed downloads, non-200 responses and undecodable data are dropped without
 * notice, leaving the view as it was.
 */
package com.calribex.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载网络图片：地址取自 ImageView 的 tag，后台下载解码后通过构造时给的 Handler 设置到该 View 上。
 */
public class AsynImageLoader {

	private static final int TIMEOUT = 10 * 1000;

	private Handler handler;

	public AsynImageLoader(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 加载 imageView.getTag() 指向的图片；tag 为空时不做任何事。
	 * 下载完成时 tag 已换成别的地址（列表复用）则不设置。
	 */
	public void loadBitmap(final ImageView imageView) {
		Object tag = imageView.getTag();
		// Non-String or empty tags are ignored, so clearing the tag skips loading for that view.
		if (!(tag instanceof String) || ((String) tag).length() == 0) {
			return;
		}
		final String url = (String) tag;
		new Thread("xmw-image") {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled row may hold a new tag by now; if the tag changed from a to
						// b, the bitmap for a is thrown away.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
