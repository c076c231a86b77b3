/*
 * Checks text for any character in U+4E00 to U+9FA5; e.g. "abc中" gives true, while "abc" and null
 * give false.
 */
package com.melderen.zidian.utils;

import java.util.regex.Pattern;

public class ChineseUtil {
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	/**
	 * 判断字符串中是否含有汉字
	 */
	public static boolean isContainChinese(String str) {
		return str != null && CHINESE.matcher(str).find();
	}
}
