package com.wellaza.android.framework.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MapUtil {

	/**
	 * The parameters as k=v&k=v with keys in ascending order, one pair per value: the string that
	 * is signed or encrypted.
	 */
	public static String sortForMap(Map<String, String[]> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String[]> entry : new TreeMap<String, String[]>(map).entrySet()) {
			for (String value : entry.getValue()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(entry.getKey()).append('=').append(value);
			}
		}
		return sb.toString();
	}

	public static List<String> getKeyList(Map<String, String> map) {
		return new ArrayList<String>(map.keySet());
	}
}
