/*
 * Collects request parameters in insertion order and turns them into a form-encoded string for
 * AsyncHttpConnection, which appends it to GET URLs or writes it as the POST body.
 */
package com.calribex.asynchttp.support;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：按加入的顺序保存，发送时编码为 UTF-8 的 key=value&key=value。
 */
public class ParamsWrapper {

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	/**
	 * 加入一个参数；同名参数取最后一次的值，位置不变。值为 null 时发送空串。
	 */
	public void put(String key, Object value) {
		params.put(key, value);
	}

	/**
	 * @return 编码后的查询串（GET 的 ? 之后，或 POST 的表单正文），没有参数时为""
	 */
	public String toQueryString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				Object value = entry.getValue();
				// URLEncoder turns a space into '+', so {"q":"a b","n":null} yields "q=a+b&n=".
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
