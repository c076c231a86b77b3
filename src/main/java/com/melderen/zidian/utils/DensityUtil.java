/*
 * Converts dip values to pixels and caches the screen density in a singleton.
 */
package com.melderen.zidian.utils;

import android.content.Context;

public class DensityUtil {
	private static DensityUtil instance;
	private float scale;

	public static DensityUtil getInstance(Context context) {
		// The cached density comes from the first context passed; contexts passed later are
		// ignored.
		if (instance == null) {
			instance = new DensityUtil(context);
		}
		return instance;
	}

	private DensityUtil(Context context) {
		scale = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 屏幕密度
	 */
	public float getScale() {
		return scale;
	}

	public static int dipToPixels(Context context, int dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dip at density 2.75 gives
		// 27.5 + 0.5 = 28.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
