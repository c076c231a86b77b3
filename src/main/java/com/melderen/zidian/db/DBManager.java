/*
 * Static SQLite queries and updates for a dictionary of single characters (hanzi table) and words
 * (ciyu table), all through the one shared handle MainActivity.sqliteDatabase, which each method
 * opens through DBHelper if it is still null. Read methods walk a cursor from moveToFirst until
 * isAfterLast and copy columns by position into HanZiBean, BuShouBean or StrokeBean. Most lists
 * are then sorted in memory by stroke count or by jianfantag. getListByMain looks at the shape of
 * the input and routes it to addHanZiList and addCiYuList. Write methods set the collect flag in
 * remark1, append user meanings, insert or update words, and keep a read history in zidian_ciyu
 * stamped by one shared formatter.
 */
package com.melderen.zidian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.melderen.zidian.MainActivity;
import com.melderen.zidian.bean.BuShouBean;
import com.melderen.zidian.bean.HanZiBean;
import com.melderen.zidian.bean.StrokeBean;
import com.melderen.zidian.utils.XmlParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class DBManager {
	/**
	 * Fixed offset that decodeText subtracts from every char code.
	 */
	private static final int EXP = 1235;

	/**
	 * 获取部首信息，按笔画分组
	 * */
	public static HashMap<Integer,ArrayList<BuShouBean>> getBuShouArr(Context context){
		// Each row of bushoutw is grouped under its bihuacount. Inside a group the order is the
		// cursor's order, because the query has no ORDER BY.
		String sql="select code,zi,description,bihuacount FROM bushoutw";
		Cursor cursor=null;
		try{
			if(MainActivity.sqliteDatabase==null){
				MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
			}
			cursor=MainActivity.sqliteDatabase.rawQuery(sql, null);
		}catch (Exception e) {
			//打开或查询失败时，重新打开数据库再查一次
			try{
				if(MainActivity.sqliteDatabase!=null){
					MainActivity.sqliteDatabase.close();
				}
				MainActivity.sqliteDatabase=null;
				
				MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
				cursor=MainActivity.sqliteDatabase.rawQuery(sql, null);
			}catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		//用来记录根据笔画分类的部首信息
		HashMap<Integer, ArrayList<BuShouBean>> biHuaBushoulist=new HashMap<Integer, ArrayList<BuShouBean>>();
		// A failed retry gives an empty map, not null, so callers can iterate without a null
		// check.
		if(cursor==null){
			return biHuaBushoulist;
		}
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			BuShouBean bsBean=new BuShouBean();
			String bushoucode=cursor.getString(0);
			bsBean.setCode(bushoucode);
			bsBean.setZi(cursor.getString(1));
			bsBean.setDescription(cursor.getString(2));
			int bihua=cursor.getInt(3);
			bsBean.setBihuacount(bihua);
			// Example: rows (A,3), (B,3), (C,4) build {3:[A,B], 4:[C]}. The first row for a count
			// creates its list, and later rows append to it.
			boolean isAddedBiHua=biHuaBushoulist.containsKey(bihua);
			if(isAddedBiHua){
				biHuaBushoulist.get(bihua).add(bsBean);
			}else{
				ArrayList<BuShouBean> list=new ArrayList<BuShouBean>();
				list.add(bsBean);
				biHuaBushoulist.put(bihua, list);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return biHuaBushoulist;
	}

	/**
	 * 根据部首获取各汉字列表，按笔画从小到大排序
	 * */
	public static ArrayList<HanZiBean> getListByBuShou(Context context,String bushoucode){
		// Null or blank input returns null rather than an empty list. An unknown radical returns
		// an empty list.
		if(bushoucode==null||bushoucode.trim().length()==0){
			return null;
		}
		ArrayList<HanZiBean> strokeHanZilist=new ArrayList<HanZiBean>();
		// The sixteen selected columns map to getter indexes 0–15 below. Reordering the SELECT
		// shifts every index.
		String sql="select zi,type,unicode,big5,pinyin,zhuyin,cang,bushoutw,bihuacounttw,bihuacounttw2,remark1,remark2,remark3,maptype,tzi,jianfantag FROM hanzi where bushoutw=?";

		if(MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		Cursor cursor=MainActivity.sqliteDatabase.rawQuery(sql, new String[]{bushoucode});
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			HanZiBean bean=new HanZiBean();
			bean.setZi(cursor.getString(0));
			bean.setType(cursor.getInt(1));
			bean.setUnicode(cursor.getString(2));
			bean.setBig5(cursor.getString(3));
			bean.setPinyin(cursor.getString(4));
			bean.setZhuyin(cursor.getString(5));
			bean.setCang(cursor.getString(6));
			bean.setBushoutw(cursor.getString(7));
			bean.setBihuacounttw(cursor.getInt(8));
			bean.setBihuacounttw2(cursor.getInt(9));
			bean.setRemark1(cursor.getString(10));
			bean.setRemark2(cursor.getString(11));
			bean.setRemark3(cursor.getString(12));
			bean.setMaptype(cursor.getInt(13));
			bean.setTzi(cursor.getString(14));
			bean.setJianfantag(cursor.getInt(15));
			strokeHanZilist.add(bean);
			cursor.moveToNext();
		}
		cursor.close();
		return sortListByBiHua(strokeHanZilist);
	}

	/**
	 * 根据字获取成语连接列表
	 * */
	public static ArrayList<String> getChengyuListByZi(Context context, String zi) {
		if(zi==null||zi.trim().length()==0){
			return null;
		}
		if(MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		ArrayList<String> list=new ArrayList<String>();
		// The input is wrapped as %zi%, so a name matches if it contains zi anywhere. Any % or _
		// inside zi itself also acts as a LIKE wildcard.
		String sql="select name FROM chengyu_link where name like ?";
		Cursor cursor=MainActivity.sqliteDatabase.rawQuery(sql, new String[]{"%"+zi+"%"});
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * 按笔画排序
	 * */
	private static ArrayList<HanZiBean> sortListByBiHua(ArrayList<HanZiBean> strokeHanZilist) {
		// Sorts ascending by bihuacounttw and returns the same list it was given. Collections.sort
		// is stable, so entries with equal counts keep their query order.
		Collections.sort(strokeHanZilist, new Comparator<HanZiBean>(){
			@Override
			public int compare(HanZiBean lhs, HanZiBean rhs) {
				return lhs.getBihuacounttw()-rhs.getBihuacounttw();
			}
		});
		return strokeHanZilist;
	}
	/**
	 * 按简繁标识排序
	 * */
	private static ArrayList<HanZiBean> sortListByJianFanTag(ArrayList<HanZiBean> strokeHanZilist) {
		// Same in-place, stable sort, keyed on jianfantag.
		Collections.sort(strokeHanZilist, new Comparator<HanZiBean>(){
			@Override
			public int compare(HanZiBean lhs, HanZiBean rhs) {
				return lhs.getJianfantag()-rhs.getJianfantag();
			}
		});
		return strokeHanZilist;
	}
	/**
	 * 根据仓颉获取汉字列表
	 * */
	public static ArrayList<HanZiBean> getListByCangJie(Context context,
			String cang) {
		if(cang==null||cang.trim().length()==0){
			return null;
		}
		ArrayList<HanZiBean> cangjielist=new ArrayList<HanZiBean>();
		// Exact match on the cang column. Unlike getListByBuShou, the result is ordered by
		// jianfantag, not by stroke count.
		String sql="select zi,type,unicode,big5,pinyin,zhuyin,cang,bushoutw,bihuacounttw,bihuacounttw2,remark1,remark2,remark3,maptype,tzi,jianfantag FROM hanzi where cang=?";
		if(MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		Cursor cursor=MainActivity.sqliteDatabase.rawQuery(sql, new String[]{cang});
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			HanZiBean bean=new HanZiBean();
			bean.setZi(cursor.getString(0));
			bean.setType(cursor.getInt(1));
			bean.setUnicode(cursor.getString(2));
			bean.setBig5(cursor.getString(3));
			bean.setPinyin(cursor.getString(4));
			bean.setZhuyin(cursor.getString(5));
			bean.setCang(cursor.getString(6));
			bean.setBushoutw(cursor.getString(7));
			bean.setBihuacounttw(cursor.getInt(8));
			bean.setBihuacounttw2(cursor.getInt(9));
			bean.setRemark1(cursor.getString(10));
			bean.setRemark2(cursor.getString(11));
			bean.setRemark3(cursor.getString(12));
			bean.setMaptype(cursor.getInt(13));
			bean.setTzi(cursor.getString(14));
			bean.setJianfantag(cursor.getInt(15));
			cangjielist.add(bean);
			cursor.moveToNext();
		}
		cursor.close();
		return sortListByJianFanTag(cangjielist);
	}
	/**
	 * 主搜索：按输入格式分别查询
	 * */
	public static ArrayList<HanZiBean> getListByMain(Context context, String str){
		// Null or blank input gives null. If the database cannot be opened, the result is an empty
		// list instead.
		if(str==null||str.trim().length()==0){
			return null;
		}
		ArrayList<HanZiBean> strokeHanZilist=new ArrayList<HanZiBean>();
		if(MainActivity.sqliteDatabase==null){
			try {
				MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
				return strokeHanZilist;
			}
		}
		//情况1：批量学习，笔画学习,格式例如：20-1
		if(str.contains("-")){
			String[] strokes=str.split("-");
			if(strokes.length!=2){
				return null;
			}else{
				try {
					// Non-numeric parts throw NumberFormatException, which the catch below turns
					// into null.
					int bigStroke=Integer.valueOf(strokes[0]);
					int smallStroke=Integer.valueOf(strokes[1]);
					// Example: "1-20" gives bigStroke 1 < smallStroke 20, so it returns null.
					if(bigStroke<smallStroke){//保证第一个参数大于等于第二个参数：20-1
						return null;
					}
					// Both numbers come from Integer.valueOf, so only integers are concatenated
					// into the SQL. The eleven columns match the indexes that addHanZiList reads.
					String sql="select zi,pinyin,zhuyin,cang,bushoutw,bihuacounttw,bihuacounttw2,remark1,remark2,remark3,jianfantag FROM hanzi where bihuacounttw="+bigStroke+" and bihuacounttw2="+smallStroke;
					addHanZiList(strokeHanZilist, sql);
					return sortListByJianFanTag(strokeHanZilist);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				
			}
		}else if(str.contains("%")||str.contains("_")||str.contains("％")){
			//模糊查询，全角％替换为%，同时搜汉字和词语
			str=str.replaceAll("％", "%");
			String sql="select zi,pinyin,zhuyin,cang,bushoutw,bihuacounttw,bihuacounttw2,remark1,remark2,remark3,jianfantag FROM hanzi where zi like ?";
			addHanZiList(strokeHanZilist, sql, str);
			//CIYU表
			String sql2="select name,pinyin,zhuyin,remark1 FROM ciyu where name like ?";
			addCiYuList(strokeHanZilist, sql2, str);
			return strokeHanZilist;
		}else{
			//情况2，英文字母，按拼音搜索候选汉字。例如mo
			if(strIsEnglish(str)){
				//先按拼音表查出这个拼音各声调对应的拼音
				ArrayList<String> parsePinYin = XmlParser.parsePinYin(context);
				boolean isHavePinYin=false;
				for (String stringPinYin : parsePinYin) {
					// Each pinyin entry is split on ';'. Field 0 is compared with the input, and
					// field 2 is a comma list whose non-empty items are each queried with an exact
					// pinyin match. Only the first matching entry is used, because of the break.
					String[] split = stringPinYin.split(";");
					if(split[0].equals(str)){
						isHavePinYin=true;
						String[] split3 = split[2].split(",");
						for (String string : split3) {
							if(!TextUtils.isEmpty(string)){
								String sql="select zi,pinyin,zhuyin,cang,bushoutw,bihuacounttw,bihuacounttw2,remark1,remark2,remark3,jianfantag FROM hanzi where pinyin='"+string+"'";
								addHanZiList(strokeHanZilist, sql);
							}
						}
						break;
					}
				}
				// An input that matches no entry in the pinyin list returns null. A matching entry
				// whose queries find no rows returns an empty list.
				if(isHavePinYin){
					return sortListByJianFanTag(strokeHanZilist);
				}else{
					return null;
				}
			}
			//情况3：输入数字显示笔画,格式：20
			else if(strIsInteger(str)){
				// strIsInteger has already confirmed that str is ASCII digits only before it is
				// concatenated into the WHERE clause.
				String sql="select zi,pinyin,zhuyin,cang,bushoutw,bihuacounttw,bihuacounttw2,remark1,remark2,remark3,jianfantag FROM hanzi where bihuacounttw="+str;
				addHanZiList(strokeHanZilist, sql);
				return sortListByJianFanTag(strokeHanZilist);
			}else	if(strIsEnglishEndWithInteger(str)){
				//情况2-1，英文字母末尾为声调。例如mo3
				//先按拼音表查出这个拼音各声调对应的拼音
				ArrayList<String> parsePinYin = XmlParser.parsePinYin(context);
				// Example: "mo3" gives pinyin "mo" and shengdiao 3, so split3[2] is queried. Tone
				// 0 is mapped to 5, which reads split3[4].
				String pinyin=str.substring(0, str.length()-1);
				Log.e("ok", "pinyin:"+pinyin);
				//获取声调
				int shengdiao=Integer.valueOf(str.substring(str.length()-1,str.length()));
				//声调0按5处理
				if(shengdiao==0){
					shengdiao=5;
				}
				Log.e("ok", "shengdiao:"+shengdiao);
				for (String stringPinYin : parsePinYin) {
					String[] split = stringPinYin.split(";");
					if(split[0].equals(pinyin)){
						String[] split3 = split[2].split(",");
						//防止数组越界，判断声调值是否大于数组长度
						if(split3.length>=shengdiao){
							//声调对应的拼音为空时返回null
							if(TextUtils.isEmpty(split3[shengdiao-1])){
								return null;
							}
							String sql="select zi,pinyin,zhuyin,cang,bushoutw,bihuacounttw,bihuacounttw2,remark1,remark2,remark3,jianfantag FROM hanzi where pinyin='"+split3[shengdiao-1]+"'";
							Log.e("ok", "sql:"+sql);
							addHanZiList(strokeHanZilist, sql);
							return sortListByJianFanTag(strokeHanZilist);
						}else{
							return null;
						}
					}
				}
				// Reached only when no pinyin entry has field 0 equal to the toneless syllable.
				return null;
			}else{
				//逐字查汉字表，再查整个词
				for(int i=0;i<str.length();i++){
					String sql="select zi,pinyin,zhuyin,cang,bushoutw,bihuacounttw,bihuacounttw2,remark1,remark2,remark3,jianfantag FROM hanzi where zi=?";
					addHanZiList(strokeHanZilist, sql, String.valueOf(str.charAt(i)));
				}
				//CIYU表
				String sql2="select name,pinyin,zhuyin,remark1 FROM ciyu where name=?";
				addCiYuList(strokeHanZilist, sql2, str);
				return sortListByJianFanTag(strokeHanZilist);
			}
		}
	}

	/**
	 * Expects a query selecting the same eleven columns in the same order, and appends to the
	 * caller's list. An SQLiteException is swallowed after closing the cursor, so rows read before
	 * the failure stay in the list. Other exception types propagate to the caller.
	 */
	private static void addHanZiList(ArrayList<HanZiBean> strokeHanZilist, String sql, String... args) {
		Cursor cursor=null;
		try {
			cursor=MainActivity.sqliteDatabase.rawQuery(sql, args);
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				HanZiBean bean=new HanZiBean();
				bean.setZi(cursor.getString(0));
				bean.setPinyin(cursor.getString(1));
				bean.setZhuyin(cursor.getString(2));
				bean.setCang(cursor.getString(3));
				bean.setBushoutw(cursor.getString(4));
				bean.setBihuacounttw(cursor.getInt(5));
				bean.setBihuacounttw2(cursor.getInt(6));
				bean.setRemark1(cursor.getString(7));
				bean.setRemark2(cursor.getString(8));
				bean.setRemark3(cursor.getString(9));
				bean.setJianfantag(cursor.getInt(10));
				strokeHanZilist.add(bean);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (SQLiteException e) {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e2) {}
		}
	}
	/**
	 * 查词表
	 * @param strokeHanZilist
	 * @param sql
	 */
	private static void addCiYuList(ArrayList<HanZiBean> strokeHanZilist, String sql, String... args) {
		Cursor cursor=null;
		try {
			cursor = MainActivity.sqliteDatabase.rawQuery(sql, args);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HanZiBean bean = new HanZiBean();
				bean.setZi(cursor.getString(0));
				bean.setPinyin(cursor.getString(1));
				bean.setZhuyin(cursor.getString(2));
				bean.setRemark1(cursor.getString(3));
				strokeHanZilist.add(bean);
				cursor.moveToNext();
			}
			cursor.close();
		}
		catch (SQLiteException e) {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e2) {}
		}
	}
	/**
	 * 判断字符串是否为英文字母
	 * @param str
	 * @return
	 * */
	private static boolean strIsEnglish(String str){
		boolean flag=true;
		if(TextUtils.isEmpty(str)){
			return false;
		}
		for(int i=0;i<str.length();i++){
			//判断是否英文字母
			if(!(str.charAt(i)>='A'&&str.charAt(i)<='Z'||str.charAt(i)>='a'&&str.charAt(i)<='z')){
				flag=false;
				break;
			}
			continue;
		}
		return flag;
	}
	/**
	 * 判断字符串是否为英文字母末尾带纯数字
	 * @param str
	 * @return
	 * */
	private static boolean strIsEnglishEndWithInteger(String str){
		boolean flag=true;
		if(TextUtils.isEmpty(str)){
			return false;
		}
		//先判断全部是否为英文字母
		for(int i=0;i<str.length()-1;i++){
			//判断是否英文字母
			if(!(str.charAt(i)>='A'&&str.charAt(i)<='Z'||str.charAt(i)>='a'&&str.charAt(i)<='z')){
				flag=false;
				break;
			}
			continue;
		}
		//先判断末尾是否为数字，再判断数字值是否在0-4
		if(strIsInteger(""+str.charAt(str.length()-1))&&Integer.valueOf(""+str.charAt(str.length()-1))>=0&&Integer.valueOf(""+str.charAt(str.length()-1))<=4){
			//继续
		}else{
			return false;
		}
		return flag;
	}
	/**
	 * 判断字符串是否为0-9的纯数字
	 * @param str
	 * @return
	 * */
	private static boolean strIsInteger(String str){
		boolean flag=true;
		if(TextUtils.isEmpty(str)){
			return false;
		}
		for(int i=0;i<str.length();i++){
			//判断是否数字
			if(!(str.charAt(i)>='0'&&str.charAt(i)<='9')){
				flag=false;
				break;
			}
			continue;
		}
		return flag;
	}
	/**
	 * 根据拼音获取汉字
	 * */
	public static ArrayList<HanZiBean> getListByPinYin(Context context,
			String pinyin) {
		if(pinyin==null||pinyin.trim().length()==0){
			return null;
		}
		ArrayList<HanZiBean> pinyinlist=new ArrayList<HanZiBean>();
		String sql="select zi,type,unicode,big5,pinyin,zhuyin,cang,bushoutw,bihuacounttw,bihuacounttw2,remark1,remark2,remark3,maptype,tzi,jianfantag FROM hanzi where pinyin LIKE ?";
		if(MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		Cursor cursor=MainActivity.sqliteDatabase.rawQuery(sql, new String[]{"%"+pinyin+"%"});
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			HanZiBean bean=new HanZiBean();
			String rawPinyin=cursor.getString(4);
			String[] split = rawPinyin.split(",");
			boolean isPinyinRight=false;
			for (String string2 : split) {
				if(string2.equals(pinyin)){
					isPinyinRight=true;
					break;
				}
			}
			if(isPinyinRight){
				bean.setZi(cursor.getString(0));
				bean.setType(cursor.getInt(1));
				bean.setUnicode(cursor.getString(2));
				bean.setBig5(cursor.getString(3));
				bean.setPinyin(cursor.getString(4));
				bean.setZhuyin(cursor.getString(5));
				bean.setCang(cursor.getString(6));
				bean.setBushoutw(cursor.getString(7));
				bean.setBihuacounttw(cursor.getInt(8));
				bean.setBihuacounttw2(cursor.getInt(9));
				bean.setRemark1(cursor.getString(10));
				bean.setRemark2(cursor.getString(11));
				bean.setRemark3(cursor.getString(12));
				bean.setMaptype(cursor.getInt(13));
				bean.setTzi(cursor.getString(14));
				bean.setJianfantag(cursor.getInt(15));
				pinyinlist.add(bean);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return sortListByBiHua(pinyinlist);
	}

	/**
	 * 根据注音获取汉字
	 * */
	public static ArrayList<HanZiBean> getListByZhuYin(Context context,
			String zhuyin) {
		if(zhuyin==null||zhuyin.trim().length()==0){
			return null;
		}
		ArrayList<HanZiBean> pinyinlist=new ArrayList<HanZiBean>();
			String sql="select zi,type,unicode,big5,pinyin,zhuyin,cang,bushoutw,bihuacounttw,bihuacounttw2,remark1,remark2,remark3,maptype,tzi,jianfantag FROM hanzi where zhuyin LIKE ?";
			if(MainActivity.sqliteDatabase==null){
				try {
					MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
				} catch (Exception e) {
					MainActivity.sqliteDatabase=null;
					MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
				}
			}
			Cursor cursor=null;
			try {
				cursor = MainActivity.sqliteDatabase.rawQuery(sql, new String[]{"%"+zhuyin+"%"});
			} catch (Exception e) {
				return pinyinlist;
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HanZiBean bean = new HanZiBean();
				String rawPinyin = cursor.getString(5);
				String[] split = rawPinyin.split(",");
				boolean isPinyinRight = false;
				for (String string2 : split) {
					if (string2.equals(zhuyin)) {
						isPinyinRight = true;
						break;
					}
				}
				if (isPinyinRight) {
					bean.setZi(cursor.getString(0));
					bean.setType(cursor.getInt(1));
					bean.setUnicode(cursor.getString(2));
					bean.setBig5(cursor.getString(3));
					bean.setPinyin(cursor.getString(4));
					bean.setZhuyin(cursor.getString(5));
					bean.setCang(cursor.getString(6));
					bean.setBushoutw(cursor.getString(7));
					bean.setBihuacounttw(cursor.getInt(8));
					bean.setBihuacounttw2(cursor.getInt(9));
					bean.setRemark1(cursor.getString(10));
					bean.setRemark2(cursor.getString(11));
					bean.setRemark3(cursor.getString(12));
					bean.setMaptype(cursor.getInt(13));
					bean.setTzi(cursor.getString(14));
					bean.setJianfantag(cursor.getInt(15));
					pinyinlist.add(bean);
				}
				cursor.moveToNext();
			}
			cursor.close();
			return sortListByBiHua(pinyinlist);
	}
	
	
	/**
	 * The pattern yyyy-MM-dd HH:mm:ss sorts as text in time order. That is why ORDER BY remark1
	 * DESC in getReadList lists the newest first.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	/**
	 * 更新用户字义
	 * @param context
	 * @param zi
	 * @param meaning
	 */
	public static void updateMeaning(Context context, String zi,String meaning){
		// Reads the current meaning, and if several rows match, the last one wins. The new text is
		// then appended with the separator "#@!". Example: old "A" plus new "B" gives "A#@!B".
		// With an empty old meaning, the result is just "B". Every row with this zi receives the
		// result.
		Cursor cursor;
		String str="select meaning FROM hanzi where zi=?";
		if(MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		cursor=MainActivity.sqliteDatabase.rawQuery(str, new String[]{String.valueOf(zi)});
		String oldMeaning=null;
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			oldMeaning=cursor.getString(0);
			cursor.moveToNext();
		}
		cursor.close();
		meaning=TextUtils.isEmpty(oldMeaning)?meaning:oldMeaning+"#@!"+meaning;
		str = "UPDATE hanzi SET meaning=? WHERE zi=?";
		MainActivity.sqliteDatabase.execSQL(str, new Object[]{meaning, zi});
	}

	/**
	 * 更新用户注音及字义
	 *
	 * @param context
	 * @param name
	 * @param zhuyin
	 * @param pinyin
	 * @param meaning
	 */
	public static void updateCiYu(Context context, String name, String zhuyin, String pinyin, String meaning) {
		// Counts matching names first. If the name exists, zhuyin, pinyin and meaning are
		// overwritten rather than appended, unlike updateMeaning. Otherwise a new row is inserted
		// with pronseq fixed at 1.
		String str = "select count(*) FROM ciyu where name=?";
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		Cursor cursor = MainActivity.sqliteDatabase.rawQuery(str, new String[]{String.valueOf(name)});
		if (cursor.moveToNext() && cursor.getInt(0) > 0) {
			// 已存在
			str = "UPDATE ciyu SET zhuyin=?, pinyin=?, meaning=? WHERE name=?";
			MainActivity.sqliteDatabase.execSQL(str, new Object[]{zhuyin, pinyin, meaning, name});
			cursor.close();
			return;
		}
		cursor.close();
		str = "INSERT INTO ciyu (name,pinyin,zhuyin,meaning,pronseq) VALUES (?, ?, ?, ?, " + 1 + ")";
		MainActivity.sqliteDatabase.execSQL(str, new Object[]{name, pinyin, zhuyin, meaning});
	}
	
	/**
	 * 更新单个收藏和取消字
	 * @param name
	 * @param count 0表示取消收藏，1表示收藏
	 */
	public static void updateCollect(Context context, String name, int count){
		// A name longer than one char unit is treated as a word and updated in ciyu; otherwise it
		// is treated as a character in hanzi. count is an int, so only a number is concatenated
		// into the SQL.
		String sql = "UPDATE hanzi SET remark1=" + count + " WHERE zi=?";
		if(name.length()>1){
			sql = "UPDATE ciyu SET remark1=" + count + " WHERE name=?";
		}
		if(MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}

		MainActivity.sqliteDatabase.execSQL(sql, new Object[]{name});
	}

	/**
	 * 仓颉代号转汉字
	 * @param context
	 * @param cangjie
	 * @return
	 */
	public static String getCangJieHanZi(Context context, String cangjie) {
		// Each char of the code is looked up as a one-letter cang, and the first matching zi is
		// appended. Chars with no row add nothing. Example: a three-letter code where only the
		// first and last letters match gives a two-character string.
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cangjie.length(); i++) {
			String str = "select zi FROM hanzi where cang=?";
			Cursor cursor = MainActivity.sqliteDatabase.rawQuery(str, new String[]{String.valueOf(cangjie.charAt(i))});
			if (cursor.moveToNext()) {
				sb.append(cursor.getString(0));
			}
			cursor.close();
		}
		return sb.toString();
	}
	
	/**
	 * 判断是否有这个词
	 * */
	public static boolean isHaveThisWord(Context context, String zi){
		// Anything shorter than two chars is never a word and returns false. Any exception also
		// returns false.
		if(zi.length()<2){
			return false;
		}
		boolean flag=false;
		Cursor cursor=null;
		try {
			if(MainActivity.sqliteDatabase == null){
				MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
			}
			//把单引号替换为!@#
			zi=zi.replace("'", "!@#");
			String sql="select count(*) FROM ciyu where name=?";
			cursor=MainActivity.sqliteDatabase.rawQuery(sql, new String[]{zi});
			int count=0;
			if(cursor.moveToNext()){
				count=cursor.getInt(0);
			}
			cursor.close();
			if(count>0){
				flag=true;
			}
		} catch (Exception e) {
			try {
				if(cursor!=null){
					cursor.close();
				}
			} catch (Exception e2) {}
			return false;
		}
		return flag;
	}
	
	/**
	 * 判断单个字是否在Hanzi表中
	 * */
	public static boolean isHaveThisZi(Context context, String zi){
		// Only a string of exactly one char unit is looked up; an empty or longer string returns
		// false.
		if(TextUtils.isEmpty(zi)){
			return false;
		}
		if(zi.length()>1){
			return false;
		}
		boolean flag=false;
		Cursor cursor=null;
		try {
			if(MainActivity.sqliteDatabase == null){
				MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
			}
			String sql="select count(*) FROM hanzi where zi=?";
			cursor=MainActivity.sqliteDatabase.rawQuery(sql, new String[]{zi});
			int count=0;
			if(cursor.moveToNext()){
				count=cursor.getInt(0);
			}
			cursor.close();
			if(count>0){
				flag=true;
			}
		} catch (Exception e) {
			try {
				if(cursor!=null){
					cursor.close();
				}
			} catch (Exception e2) {}
			return false;
		}
		return flag;
	}
	
	
	/**
	 * 获取所有收藏的字和词
	 */
	public static ArrayList<HanZiBean> getListByCollect(Context context) {
		// Collects characters and then words whose remark1 is '1', the value updateCollect writes
		// when collecting. The list is not sorted.
		ArrayList<HanZiBean> list = new ArrayList<HanZiBean>();
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		String sql = "select zi,pinyin,zhuyin,cang,bushoutw,bihuacounttw,bihuacounttw2,remark1,remark2,remark3,jianfantag FROM hanzi where remark1='1'";
		addHanZiList(list, sql);
		sql = "select name,pinyin,zhuyin,remark1 from ciyu where remark1='1'";
		addCiYuList(list, sql);
		return list;
	}
	
	//每个字符减去固定偏移量还原
	public static String decodeText(String annotationContent) {
		// Subtracts EXP from every char code. A code below EXP wraps around the 16-bit char range
		// when it is cast back to char.
		StringBuffer result=new StringBuffer();
		char[] charArray = annotationContent.toCharArray();
		for(int i=0;i<charArray.length;i++){
			char c = (char) (charArray[i] -EXP);
			result.append(c);
		}
		return result.toString();
	}
	
	/**
	 * 点击查看某个字详情的时候，去查询数据库，详情包括拼音，字义等
	 * @param hanzi 这个汉字
	 * 查询hanzi表
	 * @return
	 * */
	public static HanZiBean getDetailByHanZi(Context context, String hanzi){
		// Null or empty input returns null. An unknown character returns a new, unfilled bean. If
		// several rows match, the loop overwrites the bean each time, so the last row wins. This
		// is the only hanzi query here that also reads meaning.
		if(hanzi==null||hanzi.length()==0){
			return null;
		}
		HanZiBean bean=new HanZiBean();
		if(MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		String sql="select zi,type,unicode,big5,pinyin,zhuyin,cang,bushoutw,bihuacounttw,bihuacounttw2,remark1,remark2,remark3,maptype,tzi,jianfantag,meaning from hanzi where zi = ?";
		Cursor cursor=MainActivity.sqliteDatabase.rawQuery(sql, new String[]{hanzi});
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			bean.setZi(cursor.getString(0));
			bean.setType(cursor.getInt(1));
			bean.setUnicode(cursor.getString(2));
			bean.setBig5(cursor.getString(3));
			bean.setPinyin(cursor.getString(4));
			bean.setZhuyin(cursor.getString(5));
			bean.setCang(cursor.getString(6));
			bean.setBushoutw(cursor.getString(7));
			bean.setBihuacounttw(cursor.getInt(8));
			bean.setBihuacounttw2(cursor.getInt(9));
			bean.setRemark1(cursor.getString(10));
			bean.setRemark2(cursor.getString(11));
			bean.setRemark3(cursor.getString(12));
			bean.setMaptype(cursor.getInt(13));
			bean.setTzi(cursor.getString(14));
			bean.setJianfantag(cursor.getInt(15));
			bean.setMeaning(cursor.getString(16));
			cursor.moveToNext();
		}
		cursor.close();
		return bean;
	}
	
	/**
	 * 从zipron表中通过汉字的unicode编码读取读音
	 * */
	public static HashMap<String, String> getPronByUnicode(Context context, String unicode) {
		// Maps pronseq − 1 as a string to the pronunciation, so pronseq 1 becomes key "0". Rows
		// with the same pronseq overwrite each other. Empty input returns an empty map.
		HashMap<String,String> hashMap=new HashMap<String, String>();
		if (unicode == null || unicode.length() == 0) {
			return hashMap;
		}
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		String sql = "select pron,pronseq from zipron where unicode = ?";
		Cursor cursor = MainActivity.sqliteDatabase.rawQuery(sql, new String[]{unicode});
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			hashMap.put((cursor.getInt(1)-1)+"", cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return hashMap;
	}

	/**
	 * 从ciyu表中读取词的具体内容
	 * */
	public static HanZiBean getDetailByCiYu(Context context,String name) {
		// Only the first matching row is read. If there is none, an unfilled bean is returned. The
		// !@# placeholder is turned back into ' in both the name and the meaning.
		HanZiBean bean=new HanZiBean();
		if(MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		//单引号在库中存为!@#
		name=name.replace("'", "!@#");
		String sql="select name,pinyin,zhuyin,meaning,remark1 from ciyu where name = ?";
		Cursor cursor=MainActivity.sqliteDatabase.rawQuery(sql, new String[]{name});
		if(cursor.moveToNext()){
			bean.setZi(cursor.getString(0).replace("!@#", "'"));
			bean.setPinyin(cursor.getString(1));
			bean.setZhuyin(cursor.getString(2));
			bean.setMeaning(cursor.getString(3).replace("!@#", "'"));
			bean.setRemark1(cursor.getString(4));
		}
		cursor.close();
		return bean;
	}
	
	/**
	 * 从meaning表中通过汉字查询字义
	 * */
	public static String getMingWenMeaning(Context context, String zi){
		// Numbers each meaning row starting at 1 and ends each with a newline. Example: two rows
		// give "1.x\n2.y\n". With no rows the result is the empty string.
		String meaning=null;
		StringBuffer sb=new StringBuffer();
		if(MainActivity.sqliteDatabase==null){
			MainActivity.sqliteDatabase=new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		String sql="select meaning from meaning where zi = ?";
		Cursor cursor=MainActivity.sqliteDatabase.rawQuery(sql, new String[]{String.valueOf(zi)});
		cursor.moveToFirst();
		int i=1;
		while(!cursor.isAfterLast()){
			meaning=cursor.getString(0);
			//去掉「`与~」中的标记符
			if(meaning.contains("「`")&&meaning.contains("~」")){
				meaning=meaning.replace("「`", "「").replace("~」", "」");
			}
			sb.append(i+"."+meaning+"\n");
			i++;
			cursor.moveToNext();
		}
		cursor.close();
		return sb.toString();
	}

	/**
	 * 词的阅读记录
	 * @param context
	 * @param name
	 * @return
	 */
	public static boolean insertRead(Context context, String name) {
		// An empty name returns false. If a row already exists, only its timestamp is refreshed;
		// otherwise a row is inserted with the current time in remark1. Any exception returns
		// false.
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		String str;
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		Cursor cursor = null;
		try {
			str = "select count(*) from zidian_ciyu where name=?";
			cursor = MainActivity.sqliteDatabase.rawQuery(str, new String[]{name});
			//查询到数据，之前已经看过了，更新记录
			if (cursor.moveToNext() && cursor.getInt(0) > 0) {
				cursor.close();
				updateReadTime(context, name);
				return true;
			}
			//没有数据，是第一次查询，插入记录
			else {
				cursor.close();
				Date now = new Date(System.currentTimeMillis());
				str = "INSERT INTO zidian_ciyu (name,remark1) VALUES (?,?)";
				MainActivity.sqliteDatabase.execSQL(str, new Object[]{name, sdf.format(now)});
				return true;
			}

		} catch (Exception e) {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e2) {
				return false;
			}
			return false;
		}
	}

	/**
	 * 更新被阅读汉字的时间
	 */
	private static void updateReadTime(Context context, String name) {
		// Sets remark1 to the current time for every row with this name. Failures are printed and
		// not rethrown.
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		Date now = new Date(System.currentTimeMillis());
		try {
			String str = "UPDATE zidian_ciyu SET remark1=? WHERE name=?";
			MainActivity.sqliteDatabase.execSQL(str, new Object[]{sdf.format(now), name});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户阅读的所有文字,按照阅读时间降序
	 * @return
	 */
	public static ArrayList<String> getReadList(Context context) {
		// A row with a blank time gets one written while the loop is running, but it stays at its
		// current place in this list. It only moves to the top on the next call. An exception
		// returns whatever was collected before it.
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		ArrayList<String> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			String str = "select name,remark1 from zidian_ciyu order by remark1 desc";
			cursor = MainActivity.sqliteDatabase.rawQuery(str, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String name = cursor.getString(0);
				String remark1 = cursor.getString(1);
				//时间为空，补充修改后台数据
				if (remark1 == null || TextUtils.isEmpty(remark1.trim())) {
					updateReadTime(context, name);
				}
				list.add(name);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e2) {}
		}
		return list;
	}

	/**
	 * 删除对词的阅读记录
	 * @return
	 */
	public static boolean clearHanziReadData(Context context, String name) {
		// Deletes every history row with this name. It returns true even when no row matched.
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		try {
			String str = "DELETE FROM zidian_ciyu WHERE name=?";
			MainActivity.sqliteDatabase.execSQL(str, new Object[]{name});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 清空所有阅读记录
	 * @return
	 */
	public static boolean clearReadList(Context context) {
		// Empties the whole read history. Returns false only if execSQL throws.
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		try {
			String str = "DELETE FROM zidian_ciyu";
			MainActivity.sqliteDatabase.execSQL(str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 处理收藏记录数据，单个汉字
	 * @param context
	 * @param list
	 */
	public static void updateCollectHanziList(Context context, ArrayList<String> list) {
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		// All updates commit together only if setTransactionSuccessful is reached. An exception
		// skips it, so endTransaction rolls every update back. A name that is not in hanzi updates
		// 0 rows, and this count is only logged.
		MainActivity.sqliteDatabase.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			for (String name : list) {
				cv.put("remark1", 1);
				long result = MainActivity.sqliteDatabase.update("hanzi", cv, "zi=?", new String[]{name});
				Log.e("ads", "updateCollectCiyuList:" + name + result);
			}
			MainActivity.sqliteDatabase.setTransactionSuccessful();//一定要做设置事务的成功的标志，否则数据插入不成功
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MainActivity.sqliteDatabase.endTransaction();
		}
	}

	/**
	 * 收藏记录词
	 * @param context
	 * @param list
	 */
	public static void updateCollectCiyuList(Context context, ArrayList<String> list) {
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		// Same all-or-nothing transaction as the character version, setting remark1 = 1 in ciyu by
		// name.
		MainActivity.sqliteDatabase.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			for (String name : list) {
				cv.put("remark1", 1);
				long result = MainActivity.sqliteDatabase.update("ciyu", cv, "name=?", new String[]{name});
				Log.e("ads", "updateCollectCiyuList:" + name + result);
			}
			MainActivity.sqliteDatabase.setTransactionSuccessful();//一定要做设置事务的成功的标志，否则数据插入不成功
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MainActivity.sqliteDatabase.endTransaction();
		}
	}

	/**
	 * 词的阅读记录
	 */
	public static void updateReadList(Context context, ArrayList<String> list) {
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		// Inserts names with no timestamp, which getReadList fills in later. SQLiteDatabase.insert
		// returns −1 on a failed row instead of throwing, so a bad row does not roll back the
		// others.
		MainActivity.sqliteDatabase.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			for (String name : list) {
				cv.put("name", name);
				long result = MainActivity.sqliteDatabase.insert("zidian_ciyu", null, cv);
				Log.e("ads", "updateCollectCiyuList:" + name + result);
			}
			MainActivity.sqliteDatabase.setTransactionSuccessful();//一定要做设置事务的成功的标志，否则数据插入不成功
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MainActivity.sqliteDatabase.endTransaction();
		}
	}

	/**
	 * 获取汉字的笔顺
	 * @param context
	 * @param hanzi
	 * @return
	 */
	public static StrokeBean getStrokeByHanzi(Context context, String hanzi) {
		// SELECT * is read by position (1 = word, 3 = stroke JSON, 4 = median data), so this
		// depends on the table's column order. If the JSON is invalid, the stroke list is empty.
		// With no row the bean stays unfilled, and if several rows match, the last one wins.
		StrokeBean bean = new StrokeBean();
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		String sql = "select * from t_stroke where character=?";
		Cursor cursor = MainActivity.sqliteDatabase.rawQuery(sql, new String[]{String.valueOf(hanzi)});
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			bean.setWord(cursor.getString(1));
			bean.setMedianData(cursor.getString(4));
			String stroke_data = cursor.getString(3);
			List<String> stroke_list = new ArrayList<>();
			try {
				JSONArray arr = new JSONArray(stroke_data);
				for (int i = 0; i < arr.length(); i++) {
					stroke_list.add(arr.optString(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			bean.setStrokeData(stroke_list);
			cursor.moveToNext();
		}
		cursor.close();
		return bean;
	}

	/**
	 * True as soon as any t_stroke row exists for the character, though the loop still walks every
	 * row.
	 */
	public static boolean isHaveThisStroke(Context context, String _hanzi) {
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		String sql = "select * from t_stroke where character=?";
		Cursor cursor = MainActivity.sqliteDatabase.rawQuery(sql, new String[]{String.valueOf(_hanzi)});
		cursor.moveToFirst();
		boolean flag = false;
		while (!cursor.isAfterLast()) {
			flag = true;
			cursor.moveToNext();
		}
		cursor.close();
		return flag;
	}

	/**
	 * 获取本地笔顺库汉字列表
	 * @param context
	 * @return
	 */
	public static ArrayList<String> getStrokeHanziList(Context context) {
		// Returns every character in t_stroke in cursor order. The list is empty if the table has
		// no rows.
		ArrayList<String> list = new ArrayList<>();
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		Cursor cursor = MainActivity.sqliteDatabase.rawQuery("select character from t_stroke", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

}
