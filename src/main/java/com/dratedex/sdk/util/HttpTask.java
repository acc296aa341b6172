/*
 * Sends GET or form-encoded POST requests with HttpURLConnection, each on a new background thread,
 * and hands the response text to an IInfoListener on the Activity's UI thread. For payment,
 * addDataToMap fills a map from an Order and montagingPayChar turns it into a query string. For
 * login, montagingLoginChar builds the query string. That string joins a URL passed to httpForNet,
 * and connectNet reads the reply through readStringFromNet and delivers it with runOnMainThread.
 * The analyzing methods then parse the JSON reply into string maps. The class has no fields, so
 * calls share no state.
 */
package com.dratedex.sdk.util;

import android.app.Activity;
import android.util.Log;

import com.dratedex.middleware.Order;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpTask {

	/**
	 * openConnection does not connect yet, so the 10-second connect and read timeouts apply once
	 * connect runs; failures propagate to connectNet.
	 */
	private HttpURLConnection getConnection(String path) throws MalformedURLException, IOException, ProtocolException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoInput(true);
		return conn;
	}
	
	/**
	 * Returns at once, and the listener is called later on the UI thread with the body or the busy
	 * marker.
	 */
	public void httpForNet(final Activity context, final String url, final IInfoListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				connectNet(context, url, listener);
			}
		}).start();
	}
	
	/**
	 * Http请求--POST方式获取HttpURLConnection对象
	 * @param url  POST请求地址
	 */
	public HttpURLConnection getPostConnection(String url, Map<String, String> map) {
		// Returns null rather than throwing on a malformed URL or open failure, which
		// postConnectNet checks.
		try {
			URL postUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			
			return connection;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public void httpForPost(final Activity context, final String url,
					final IInfoListener listener, final Map<String, String> map) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				postConnectNet(context, url, listener, map);
			}
		}).start();
	}
	
	/**
	 * Blocks the calling thread; httpForPost wraps it in one. Unlike the GET path, a null
	 * connection or an IOException is only logged and the listener is never called.
	 */
	public void postConnectNet(Activity context, String url, IInfoListener listener, Map<String, String> map) {
		// 获取连接 
		try {
			String body = "";
			HttpURLConnection conn = getPostConnection(url, map); 
			if (null == conn) {
				Log.e(SDKConstant.LOG_TAG, "http for post net Exception:conn is null");
			} else {
				// 拼出请求体字符串
				Set<String> keySet = map.keySet();
				for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
					String key = it.next();
					String value = map.get(key);
					// Each entry gets a UTF-8 encoded value and a trailing ampersand, and a null
					// value becomes the text null. Example: {a=x y, b=1} gives a=x+y&b=1&, in map
					// iteration order.
					body += key + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8") + "&";
				}
				// Drops the final ampersand. With an empty map the end index is -1 and substring
				// throws StringIndexOutOfBoundsException, which the IOException handler does not
				// catch.
				body = body.substring(0, body.length()-1).trim();
				System.out.println("body:" + body);
				conn.connect();
				// 获得上传字节输出流，即向服务器发出请求
				OutputStream out = conn.getOutputStream();
				
				// 向服务器写入需要提交的数据
				OutputStreamWriter outWrite = new OutputStreamWriter(out, "UTF-8");  
				outWrite.write(body);
	            outWrite.flush();
	 
	            if (out != null) {
	            	out.close();  
	            }  
	            if (outWrite != null) {
	            	outWrite.close();
	            }
	            // 获取服务器返回结果
	            int code = conn.getResponseCode();
	            // Only 200 counts as success; any other status is delivered as its number in text,
	            // for example "404", which listeners must tell apart from JSON.
	            if (code == 200) {
	            	InputStream inputStream = conn.getInputStream();
	            	String json = readStringFromNet(inputStream);
	            	runOnMainThread(context, json, listener);
	            } else {
					runOnMainThread(context, "" + code, listener);
				}
		    }
		} catch (IOException e) {  
			e.printStackTrace();
		}
	}
	
	/**
	 * 连接网络(GET请求), 在新线程中执行
	 * @param url  请求地址
	 */
	private void connectNet(final Activity context, final String url, final IInfoListener listener) {
		// Every outcome reaches the listener: the body on status 200, and HTTP_SERVER_BUSY on any
		// other status or any exception, such as a bad URL or a timeout.
		try {
			// 获取连接 
			 HttpURLConnection conn = getConnection(url);
			// 建立连接
			conn.connect();
			// 返回的Code码
			if (conn.getResponseCode() == 200) {
				InputStream inputStream = conn.getInputStream();
				// 获得网络返回的InputStream读取内容
				String json = readStringFromNet(inputStream);
				runOnMainThread(context, json, listener);
			} else { // 非200，表示返回错误
				runOnMainThread(context, SDKConstant.HTTP_SERVER_BUSY, listener);
			}
		} catch (Exception e) { // 网络异常或者访问或解析数据错误
			e.printStackTrace();
			Log.e(SDKConstant.LOG_TAG, "http for net Exception:IOException");
			runOnMainThread(context, SDKConstant.HTTP_SERVER_BUSY, listener);
		}
	}
	
	/**
	 * Delivers on the UI thread so listeners may touch views. A null listener drops the result
	 * silently.
	 */
	private void runOnMainThread(final Activity context, final String data, final IInfoListener listener) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetData(data);
			}
		});
	}
	
	/**
	 * 将网络返回的数据转为字符串
	 * @param inputStream   获取到的输入流
	 * @return              读取到的字符串
	 * @throws IOException
	 */
	private String readStringFromNet(InputStream inputStream) throws IOException {
		// Copies in 1024-byte chunks until read returns -1, closes the stream, and decodes with
		// the platform default charset.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.flush();
		bos.close();
		inputStream.close();
		return bos.toString();
	}
	
	/**
	 * 解析登录返回的json数据
	 * @param json  要解析的json数据
	 * @return      返回由返回码、token、puid构成的Map集合
	 */
	public Map<String, String> analyzingLoginData(String json) {
		// optString gives an empty string for a missing key and text for non-string values, so
		// {"code":0,"token":"t"} yields code "0", token "t", puid "". Only unparsable input, such
		// as an empty string, yields null.
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			String code  = jsonObject.optString("code");
			String token = jsonObject.optString("token");
			String puid  = jsonObject.optString("puid");
			
			map.put("code", code);
			map.put("token", token);
			map.put("puid", puid);
		}  catch (JSONException e) {
			e.printStackTrace();
			Log.e(SDKConstant.LOG_TAG, "登录数据为空，实例化JSON对象出错");
			map = null;
		}
		return map;
	}
	
	/**
	 * 解析下单返回的json数据
	 * @param json  要解析的json数据
	 * @return      返回由订单号、attach、notify_url、serial构成的Map集合
	 */
	public Map<String, String> analyzingPayData(String json) {
		// Like analyzingLoginData, all four keys are present, defaulting to empty, or the result
		// is null for non-JSON text.
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			String order_id = jsonObject.optString("order_id");
			String attach = jsonObject.optString("attach");
			String notify_url = jsonObject.optString("notify_url");
			String serial = jsonObject.optString("serial");
			
			map.put("order_id", order_id);
			map.put("attach", attach);
			map.put("notify_url", notify_url);
			map.put("serial", serial);
			System.out.println("http map = " + map.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(SDKConstant.LOG_TAG, "订单数据为空，实例化JSON对象出错");
			map = null;
		}
		
		return map;
	}
	
	/**
	 * 将Order对象中的数据填充到Map集合中
	 * @param order
	 * @param map
	 */
	public boolean addDataToMap(Order order, Map<String, String> map) {
		// A failed check leaves the map untouched and returns false. channel_id, sdk_channel,
		// appid, puid, access_token, roleId, roleName, serverId and serverName, which
		// montagingPayChar also reads, are not set here and must come from the caller.
		boolean checkResult = orderParamsCheck(order);
		if (!checkResult) {
			return false;
		} else {
			map.put("uid", order.getUid());
			map.put("cp_order_id", order.getOrderID());
			map.put("total_fee", order.getMoney());
			map.put("product_count", "");
			map.put("product_id", order.getProductId());
			map.put("trade_name", order.getProductName());
			// Optional fields become empty strings instead of null because montagingPayChar passes
			// them straight to URLEncoder.encode. notify_url falls back to a fixed literal when it
			// is null or empty.
			if (order.getProductDesc() == null) {
				map.put("trade_detail", "");
			} else {
				map.put("trade_detail", order.getProductDesc());
			}
			if (order.getExtension() == null) {
				map.put("attach", "");
			} else {
				map.put("attach", order.getExtension());
			}
			// notify_url为空时使用默认值
			if (order.getNotify_url() != null && !"".equals(order.getNotify_url())) {
				map.put("notify_url", order.getNotify_url());
			} else {
				map.put("notify_url", "yuwan");
			}
			// src_sign is the plain string built by getSignString, while sign is copied from the
			// order as is; both are sent.
			map.put("src_sign", getSignString(order));
			map.put("sign", order.getSign());
		    
		    return true;
		}
	}
	
	/**
	 * 对生成订单需要的Order对象中字符串是否存在进行验证
	 * @param order  要进行验证的Order對象
	 * @return       返回false:验证失败，true:验证通过
	 */
	private boolean orderParamsCheck(Order order) {
		// Requires non-empty productId (at most 16 characters), productName, money, uid, gameName,
		// roleId, orderID and sign. A 17-character productId fails the first test; description,
		// extension and notify_url are optional.
		if (order.getProductId() == null || "".equals(order.getProductId()) || order.getProductId().length() > 16)
			return false;
		else if (order.getProductName() == null || "".equals(order.getProductName()))
			return false;
		else if (order.getProductName() == null || "".equals(order.getProductName()))
			return false;
		else if (order.getMoney() == null || "".equals(order.getMoney()))
			return false;
		else if (order.getUid() == null || "".equals(order.getUid()))
			return false;
		else if (order.getGameName() == null || "".equals(order.getGameName()))
			return false;
		else if (order.getRoleId() == null || "".equals(order.getRoleId()))
			return false;
		else if (order.getOrderID() == null || "".equals(order.getOrderID()))
			return false;
		else if (order.getSign() == null || "".equals(order.getSign()))
			return false;
		else
			return true;
	}
	
	/**
	 * 生成传入Order的签名原串
	 * @param order
	 * @return
	 */
	public String getSignString(Order order) {
		// Joins six fields in fixed order and URL-encodes only GameName and productName. For
		// example, "My Game", 6, A1, p1, Gem, u9 gives
		// GameName=My+Game&money=6&orderID=A1&productId=p1&productName=Gem&uid=u9. addDataToMap
		// calls this only after orderParamsCheck has rejected null fields.
		String signString = "";
		try {
			signString += "GameName=" + java.net.URLEncoder.encode(order.getGameName(), "utf-8");
			signString += "&money=" + order.getMoney();
			signString += "&orderID=" + order.getOrderID();
			signString += "&productId=" + order.getProductId();
			signString += "&productName=" + java.net.URLEncoder.encode(order.getProductName(), "utf-8");
			signString += "&uid=" + order.getUid();

			Log.d("payinfo", signString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e(SDKConstant.LOG_TAG, "支付签名原串拼写错误，请检查支付参数");
			signString = "";
		}
		return signString;
	}
	
	/**
	 * 将用户信息填入组成String用以请求服务器
	 * @param map   用户信息构成的Map集合
	 * @return      期望的请求网络的url字符串
	 */
	public String montagingPayChar(Map<String, String> map) {
		// The token parameter comes from access_token, and role_id and server_id come from roleId
		// and serverId. Raw values show as the text null when absent. access_token, roleName and
		// serverName default to empty before encoding, but trade_name, trade_detail, attach,
		// src_sign and notify_url must be present. An encoding failure returns an empty string.
		String string = "";
		try {
			string = "channel_id=" + map.get("channel_id") + "&sdk_channel=" + 
					map.get("sdk_channel") + "&appid=" + map.get("appid") +
					"&uid=" + map.get("uid") + "&puid=" + map.get("puid") +
					"&cp_order_id=" + map.get("cp_order_id") + "&total_fee=" + 
					map.get("total_fee") + "&product_count=" + map.get("product_count") +
					"&product_id=" + map.get("product_id") + "&trade_name=" + 
					java.net.URLEncoder.encode(map.get("trade_name"), "utf-8") + "&trade_detai=" +
					java.net.URLEncoder.encode(map.get("trade_detail"), "utf-8") + "&attach=" +
					java.net.URLEncoder.encode(map.get("attach"), "utf-8") + "&token=" +
					java.net.URLEncoder.encode(Objects.toString(map.get("access_token"), ""), "utf-8") + "&sign=" +
					map.get("sign") + "&src_sign=" +
					java.net.URLEncoder.encode(map.get("src_sign"), "utf-8") + "&notify_url=" +
					java.net.URLEncoder.encode(map.get("notify_url"), "utf-8") + "&role_id=" +
					map.get("roleId") + "&role_name=" + 
					java.net.URLEncoder.encode(Objects.toString(map.get("roleName"), ""), "utf-8") + "&server_id=" + 
					map.get("serverId") + "&server_name=" + 
					java.net.URLEncoder.encode(Objects.toString(map.get("serverName"), ""), "utf-8") + "&sdk_code=2"; 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e(SDKConstant.LOG_TAG, "支付下单请求的参数拼接错误，请检查支付参数");
		}
		return string;
	}
	
	/**
	 * 将封装好的用户信息进行拼接，方便进行Url请求
	 * @param map   封装好的用户信息
	 * @return      返回拼接好的请求Url字符串
	 */
	public String montagingLoginChar(Map<String, String> map) {
		// access_token is encoded with no default, so it must be non-null. The other three values
		// go in raw, and user_info is always empty.
		String string = "";
		try {
			string = "channel_id=" + map.get("channel_id") + "&sdk_channel=" + 
					map.get("sdk_channel") + "&appid=" + map.get("appid") + "&user_info=" + "" +
					"&token=" +	java.net.URLEncoder.encode(map.get("access_token"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e(SDKConstant.LOG_TAG, "登录请求的参数拼接错误，请检查参数参数");
		}
		return string;
	}
}
