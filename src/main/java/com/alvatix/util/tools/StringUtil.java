package com.alvatix.util.tools;

public class StringUtil {

	// 为空: null 或空串
	public static boolean beKong(String str) {
		return str == null || str.length() == 0;
	}
}
