/*
 * Supplies a prebuilt SQLite database by copying the bundled asset poem.db into the app's database
 * directory as zidian_tw.db, managed through SQLiteOpenHelper. The constructor runs checkDB, which
 * copies the asset when the file is missing or short and reports progress through
 * MainActivity.handler with START_LOADING, LOADING_SUCCESS or LOADING_FAIL. copyDataBase writes to
 * a .part file and renames it only once the stream is fully written. updateDBVersion saves three
 * name lists into MainActivity static fields, deletes the file and copies a fresh one.
 */
package com.melderen.zidian.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melderen.zidian.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
	public static final int DB_VERSION = 29;
	public static final String DB_NAME = "zidian_tw.db";

	private String DATABASE_PATH;
	private Context myContext;
	private SQLiteDatabase myDataBase = null;

	public DBHelper(Context context, String name, int version) {
		super(context, name, null, version);
		this.myContext = context;
		checkDB();
	}

	private void checkDB() {
		try {
			// getDatabasePath returns the full file path; its parent directory is stored, and each
			// later step joins it with DB_NAME.
			DATABASE_PATH = myContext.getDatabasePath(DB_NAME).getParent();
			String write = DATABASE_PATH + File.separator + DB_NAME;
			File file = new File(write);
			Log.e("ok", "file.exists():" + file.exists());
			Log.e("ok", "file.length():" + file.length());
			// Example: an absent file (length 0) or a 500,000-byte file is below 1000*1000 and
			// gets replaced; a 2,000,000-byte file is kept as is.
			if (!file.exists() || file.length() < 1000*1000) {
				// Database missing or incomplete, so copy it from assets here
				MainActivity.handler.sendEmptyMessage(MainActivity.START_LOADING);
				initialDatabase();
				MainActivity.handler.sendEmptyMessage(MainActivity.LOADING_SUCCESS);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (MainActivity.handler != null) {
				MainActivity.handler.sendEmptyMessage(MainActivity.LOADING_FAIL); // 關閉等待窗並提示
			}
		}
	}

	/**
	 * Closes the separately held myDataBase before the helper's own connection.
	 */
	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	/**
	 * WAL stays off in both onConfigure and onOpen, so no -wal or -shm side files accompany the
	 * single file that checkDB measures and updateDBVersion deletes.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {

		db.disableWriteAheadLogging();
		super.onOpen(db);
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		super.onConfigure(db);

		db.disableWriteAheadLogging();
	}

	/**
	 * Runs when SQLiteOpenHelper finds version 0; it repeats the size check and copies again if
	 * the file is still missing or short.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {		
		checkDB();
	}

	private void copyDataBase() throws IOException {
		String write = DATABASE_PATH + File.separator + DB_NAME;
		File file = new File(write);
		// The empty placeholder has length 0, so checkDB treats it as incomplete until the rename
		// replaces it.
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		// 先寫入臨時檔，完整後才改名：中斷的複製不會被當成完整的數據庫
		File part = new File(write + ".part");
		try (FileOutputStream fos = new FileOutputStream(part);
				InputStream input = myContext.getResources().getAssets().open("poem.db")) {
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream; the loop also stops on a 0-byte read.
			while ((length = input.read(buffer)) > 0) {
				fos.write(buffer, 0, length);
				fos.flush();
			}
			fos.flush();
		}
		// A failed rename raises IOException, which checkDB or updateDBVersion turns into
		// LOADING_FAIL.
		if (!part.renameTo(file)) {
			throw new IOException("cannot rename " + part);
		}
	}

	private void initialDatabase() throws IOException {
		// make sure the databases directory exists before copying
		File file = new File(DATABASE_PATH);
		// mkdir creates only the last level and its result is unchecked; if the directory still
		// doesn't exist, createNewFile in copyDataBase throws.
		if (!file.exists()) {
			file.mkdir();
		}
		copyDataBase();
	}

	/**
	 *
	 * delete file or all files and it's directory
	 *
	 */
	public static void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			// listFiles returns null on an I/O error; that case and an empty directory both go
			// straight to deleting the directory.
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			// Children go first because File.delete fails on a non-empty directory.
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

	/**
	 * Only logs; no migration runs, so a version bump alone leaves the copied file unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e("ads", "db onUpgrade 1");

	}

	/**
	 * db must still be open on the old file, since the lists are read before deletion. A read
	 * error is swallowed, leaving the remaining MainActivity lists unassigned while the refresh
	 * continues.
	 */
	public void updateDBVersion(SQLiteDatabase db) {
		try{
			Log.e("ads", "updateDBVersion");
			MainActivity.handler.sendEmptyMessage(MainActivity.START_LOADING); // 弹出等待窗
			// 存储常用
			try {
				MainActivity.collectHanziList = getCollectHanziList(db);
				MainActivity.collectCiyuList = getCollectCiyuList(db);
				MainActivity.readList = getReadList(db);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// 嘗試刪除數據庫
			DATABASE_PATH = myContext.getDatabasePath(DB_NAME).getParent();
			String write = DATABASE_PATH + File.separator + DB_NAME;
			File file = new File(write);
			try {
				if (file.exists()) {
					// Only the main file is removed; on failure the copy still runs, and
					// copyDataBase deletes any remaining file itself.
					delete(file);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			initialDatabase();
			MainActivity.handler.sendEmptyMessage(MainActivity.LOADING_SUCCESS); // 關閉等待窗
		}catch (Exception e) {
			e.printStackTrace();
			if (MainActivity.handler != null) {
				MainActivity.handler.sendEmptyMessage(MainActivity.LOADING_FAIL); // 關閉等待窗並提示
			}
		}
	}

	// 獲得所有“常用漢字文件”中的生字組
	private ArrayList<String> getCollectHanziList(SQLiteDatabase db) {
		ArrayList<String> list = new ArrayList<String>();

		Cursor cursor = db.rawQuery("select zi FROM hanzi where remark1='1'", null);

		// On an empty result isAfterLast is already true, so the loop is skipped and an empty list
		// returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			Log.e("ads", "getCollectHanziList：" + cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	// 獲得所有“常用词语文件”中的生字組
	private ArrayList<String> getCollectCiyuList(SQLiteDatabase db) {
		ArrayList<String> list = new ArrayList<String>();

		// Same row walk, over ciyu names whose remark1 equals the string '1'.
		Cursor cursor = db.rawQuery("select name from ciyu where remark1='1'", null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			Log.e("ads", "getCollectCiyuList：" + cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	// 獲得所有“以读词语文件”中的生字組
	private ArrayList<String> getReadList(SQLiteDatabase db) {
		ArrayList<String> list = new ArrayList<String>();
		// No filter: every zidian_ciyu row's name is collected.
		Cursor cursor = db.rawQuery("select name from zidian_ciyu", null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			Log.e("ads", "getReadList：" + cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

}
