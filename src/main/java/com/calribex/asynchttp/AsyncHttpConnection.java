/*
 * Runs each request on its own new thread. request builds the URL, appending the query for GET or
 * writing it as a UTF-8 form body for POST. It reads the whole response body, turns timeouts and
 * other I/O failures into the private codes 1001 and 1002, and disconnects whenever a connection
 * was opened. deliver then posts the body, URL and code to the main looper, so handlers may touch
 * views. The singleton keeps no request state, so concurrent calls do not share anything.
 */
package com.calribex.asynchttp;

import android.os.Handler;
import android.os.Looper;

import com.calribex.asynchttp.support.ParamsWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 异步HTTP请求（单例）：在后台线程发送 GET/POST，在主线程把正文和状态码交给 StringResponseHandler。
 */
public class AsyncHttpConnection {

	private static final int CODE_TIMEOUT = 1001;// 超时
	private static final int CODE_IO_ERROR = 1002;// 其他网络异常

	private static final int TIMEOUT = 10 * 1000;
	private static final AsyncHttpConnection instance = new AsyncHttpConnection();

	private AsyncHttpConnection() {
	}

	public static AsyncHttpConnection getInstance() {
		return instance;
	}

	/** 后台 GET，参数拼在地址后面 */
	public void Bget(String url, ParamsWrapper params, StringResponseHandler handler) {
		request("GET", url, params, handler);
	}

	/** 后台 POST，参数作为表单正文 */
	public void Bpost(String url, ParamsWrapper params, StringResponseHandler handler) {
		request("POST", url, params, handler);
	}

	/** POST，同 Bpost */
	public void post(String url, ParamsWrapper params, StringResponseHandler handler) {
		request("POST", url, params, handler);
	}

	private void request(final String method, final String url, final ParamsWrapper params,
			final StringResponseHandler handler) {
		new Thread("xmw-http") {
			@Override
			public void run() {
				String query = params == null ? "" : params.toQueryString();
				URL requestUrl = null;
				String content = "";
				int code;
				HttpURLConnection conn = null;
				try {
					if ("GET".equals(method) && query.length() > 0) {
						requestUrl = new URL(url + (url.indexOf('?') >= 0 ? "&" : "?") + query);
					} else {
						requestUrl = new URL(url);
					}
					conn = (HttpURLConnection) requestUrl.openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod(method);
					// POST writes the query as the body even when it is empty, so a POST without
					// params sends zero bytes; the body must be written before getResponseCode,
					// which completes the exchange.
					if ("POST".equals(method)) {
						byte[] body = query.getBytes("UTF-8");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						try {
							out.write(body);
						} finally {
							out.close();
						}
					}
					code = conn.getResponseCode();
					// Non-2xx bodies come from the error stream, which may be null; readAll turns
					// null into "", so any error text still reaches the handler.
					InputStream in = (code >= 200 && code < 300) ? conn.getInputStream()
							: conn.getErrorStream();
					content = readAll(in);
				} catch (SocketTimeoutException e) {
					code = CODE_TIMEOUT;
					content = "";
				} catch (IOException e) {
					code = CODE_IO_ERROR;
					content = "";
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				deliver(handler, content, requestUrl, code);
			}
		}.start();
	}

	private static void deliver(final StringResponseHandler handler, final String content,
			final URL url, final int code) {
		if (handler == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				handler.onResponse(content, url, code);
			}
		});
	}

	private static String readAll(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			// The bytes are collected first and decoded once, so a multi-byte UTF-8 character
			// split across two 4096-byte reads is not garbled.
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
