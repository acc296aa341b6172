/*
 * Wraps a LinkedHashMap so values can be fetched by key or by insertion position; removing a key
 * shifts each later position down by one.
 */
package com.calribex.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 保持加入顺序的 String->String 表（账号列表用）：可按键取值，也可按位置取值；已有的键再次 put 时位置不变。
 */
public class ListOrderedMap {

	private final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		map.put(key, value);
	}

	/**
	 * @return 第 index 个（按加入顺序）值，越界时为 null
	 */
	public String getValue(int index) {
		if (index < 0 || index >= map.size()) {
			return null;
		}
		int i = 0;
		// Walks the values in order, so lookup by position costs O(n); with keys a, b, c, index 2
		// returns c's value after three steps.
		for (String value : map.values()) {
			if (i++ == index) {
				return value;
			}
		}
		return null;
	}

	/**
	 * @return 键对应的值，没有时为 null
	 */
	public String getValue(String key) {
		return map.get(key);
	}

	/**
	 * @return 按加入顺序排列的全部值（副本）
	 */
	public List<String> getAllValueList() {
		return new ArrayList<String>(map.values());
	}

	public void remove(String key) {
		map.remove(key);
	}

	public int size() {
		return map.size();
	}

	public void clear() {
		map.clear();
	}
}
