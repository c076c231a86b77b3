/*
 * Decodes one image from the app's assets folder into a Bitmap.
 */
package com.melderen.zidian.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

	/**
	 * 从assets中读取图片，读取失败时返回null
	 */
	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		try {
			// A missing file raises IOException and gives null; BitmapFactory also returns null
			// for data it can't decode.
			InputStream is = context.getAssets().open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
