/*
 * Opens the SQLite file at JSQLiteLoader.databaseFilePath, creating it when needed, and makes sure
 * its history and szb tables exist. JSQLiteLoader calls it once at construction and again whenever
 * its shared handle is null or closed.
 */
package com.dradator.common.engine;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

class DatabaseOpener {

	/**
	 * 
	 * 获取一个打开数据库的一个辅助类唯一的构造函数，
	 * 
	 * @param loader 使用该辅助类的SQliteLoader
	 */
	DatabaseOpener(JSQLiteLoader loader) {
		this.loader = loader;
	}

	/**
	 * 
	 * 打开本地的一个数据库文件
	 * 
	 * @return SQLiteDatabase 打开本次后返回一个有效的SQliteDatabase 
	 * 			 如果失败返回一个空的指针.
	 */
	public SQLiteDatabase openDatabase() {
		SQLiteDatabase database = null;
		try {
			String databaseFilename = JSQLiteLoader.databaseFilePath; 
			File dir = new File(JSQLiteLoader.databaseDir);
			// openOrCreateDatabase needs the parent directory to exist, so the directory is made
			// first.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			database = SQLiteDatabase
					.openOrCreateDatabase(databaseFilename, null);

			/* Create history tables if not exists. */
			database.execSQL("CREATE TABLE IF NOT EXISTS history "
					+ "(id integer PRIMARY KEY ,zi varchar(50),"
					+ "wubi varchar(50),bushou varchar(50),bihua integer,"
					+ "pinyin varchar(50), insertdate long);");

			/* Create SZB tables if not exists. */
			database.execSQL("CREATE TABLE IF NOT EXISTS szb " + "(id integer"
					+ " PRIMARY KEY ," + "zi varchar(50),"
					+ "wubi varchar(50),bushou varchar(50),bihua integer,"
					+ "pinyin varchar(50), insertdate long); ");

		} catch (Exception e) {
			// Any exception from opening or from creating the tables ends here and yields null,
			// which every caller in JSQLiteLoader checks before using the handle.
			Log.e("FIL_MESSAGE", "open history database ERROR: " + e.getMessage());
			database = null;
		}

		return database;
	}

	final JSQLiteLoader loader;

}
