/*
 * Reads the pinyin and zhuyin syllable tables from XML resources into lists of trimmed item
 * strings, in document order.
 */
package com.melderen.zidian.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.melderen.zidian.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * 读取res/xml中的音节表，每项格式如 "ma;11111;mā,má,mǎ,mà,ma"（五个标记依次为一、二、三、四声和轻声）
 */
public class XmlParser {

	public static ArrayList<String> parsePinYin(Context context) {
		return parse(context, R.xml.pinyin);
	}

	/**
	 * 注音表，每项格式如 "ㄇㄚ;11111;ㄇㄚ"
	 */
	public static ArrayList<String> parseZhuYin(Context context) {
		return parse(context, R.xml.zhuyin);
	}

	private static ArrayList<String> parse(Context context, int xmlId) {
		ArrayList<String> list = new ArrayList<String>();
		XmlResourceParser parser = context.getResources().getXml(xmlId);
		try {
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// nextText returns the item's text and leaves the parser on its end tag, which the
				// next() below steps past.
				if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					list.add(parser.nextText().trim());
				}
				event = parser.next();
			}
		} catch (Exception e) {
			// A parse error is printed, and the items read before it are still returned.
			e.printStackTrace();
		} finally {
			// Closing in finally releases the parser on both the normal path and the error path.
			parser.close();
		}
		return list;
	}
}
