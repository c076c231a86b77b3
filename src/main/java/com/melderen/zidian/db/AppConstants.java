/*
 * Integer presets: three font sizes and three speeds; MySPEdit defaults to FONT_MIDDLE and
 * SPEED_FAST.
 */
package com.melderen.zidian.db;

public class AppConstants {
	public static final int FONT_SMALL = 20; // 小号字体
	public static final int FONT_MIDDLE = 24; // 中号字体
	public static final int FONT_BIG = 28; // 大号字体

	public static final int SPEED_FAST = 500; // 快速
	public static final int SPEED_MIDDLE = 1000; // 中速
	public static final int SPEED_SLOW = 1500; // 慢速
}
