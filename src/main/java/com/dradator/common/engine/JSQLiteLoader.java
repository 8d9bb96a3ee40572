/*
 * Provides one shared data object over two files in a zidian folder on external storage. Lookups
 * by character, id, pinyin, wubi, radical or stroke count go through native methods against
 * zidian.db. Each lookup opens the file, runs a query string, turns every String[] record into a
 * JItem added to the caller's list, and then closes the file. History and favourites (the history
 * and szb tables) go through an Android SQLiteDatabase on history.db, reopened through
 * DatabaseOpener when null or closed. The constructor opens history.db, sets up the native
 * channel, then rebuilds zidian.db from assets if it cannot be opened.
 */
package com.dradator.common.engine;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.dradator.utils.JFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JSQLiteLoader implements JSQLiteLoaderInf {

	static {
		// The native library has to be loaded before any native method below runs, and the static
		// block does this when the class is first initialised.
		System.loadLibrary("charactersdict-jni");
	}

	/**
	 * Both files live under this directory: zidian.db is read through the native methods and
	 * history.db through Android's SQLiteDatabase.
	 */
	static final String databaseDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/zidian";
	private static final String databasePath = databaseDir + "/" + getDBName();
	static final String databaseFilePath = databaseDir + "/history.db";

	static JSQLiteLoaderInf instance = null;

	/**
	 * 获取单实例，如果单实例不存在那么创建
	 * 
	 * @param context
	 *            上下文
	 * @return JSQliteLoaderInf
	 */
	public static JSQLiteLoaderInf instance(Context context) {
		// The first context passed decides the instance, and later contexts are ignored until
		// release() sets the field back to null.
		if (instance == null) {
			instance = new JSQLiteLoader(context);
		}

		return instance;
	}

	/**
	 * 
	 * 构建器
	 * 
	 * @param context
	 *            上下文
	 */
	protected JSQLiteLoader(Context context) {
		// The context must be an Activity or the cast throws; it is kept so assets can be read if
		// zidian.db has to be rebuilt.
		this.activity = (Activity) context;

		this.opener = new DatabaseOpener(this);
		this.database = opener.openDatabase();

		// initJniInf is called before initDatabase, which is the first place a native method such
		// as openDatabase is used.
		this.initJniInf();
		initDatabase();
	}

	private void initDatabase() {
		// If the native layer cannot open zidian.db, any existing file is deleted and rebuilt from
		// the bundled assets. A copy failure is only logged, so later lookups report
		// open_db_failed while the file still cannot be opened.
		if (!this.openDatabase(databasePath)) {
			File path = new File(databaseDir);
			if (!path.isDirectory()) {
				path.mkdirs();
			}
			JFileUtils.deleteFile(databasePath);
			try {
				copyDatabaseFromAssets();
			} catch (IOException ex) {
				Log.e("FIL_MESSAGE", "copyDataBase" + ex.toString());
			}
		}
	}

	private void copyDatabaseFromAssets() throws IOException {
		FileOutputStream os = new FileOutputStream(databasePath);

		AssetManager assetManager = activity.getAssets();
		// The database ships as eight asset pieces named assetPrefix plus 1 to 8, so part 3 is the
		// asset ZiDian3. They are appended in numeric order into a single output file.
		for (int part = 1; part <= 8; ++part) {
			String fileName = assetPrefix + part;
			InputStream is = assetManager.open(fileName);
			if (is == null) {
				Log.e("FIL_MESSAGE", "assetManager.open(" + fileName
						+ ") falied.");
				return;
			}
			// Each piece is copied through a 10 KiB buffer, and read returns -1 at end of stream,
			// which ends the loop.
			byte[] buffer = new byte[1024 * 10];
			int readSize = 0;
			while ((readSize = is.read(buffer)) > 0) {
				os.write(buffer, 0, readSize);
			}
			is.close();
		}

		os.flush();
		os.close();
	}

	@Override
	public JFillStatus fillItemEntery(String key, JItemList itemList) {
		if (!this.openDatabase(databasePath)) {
			return JFillStatus.open_db_failed;
		}
		// Single quotes are stripped from the key before it goes inside the quoted literal, so a'b
		// searches for ab. A result count of zero or less leaves the list unchanged but still
		// reports fill_sucess.
		String sql = "SELECT id, zi, wubi, bushou, bihua, pinyin, jijie, xiangjie, cn_phrase, cn_strokes, cn_font FROM detail where zi = '"
				+ key.replace("'", "") + "';";
		int resultCount = this.executeQuery(sql);
		if (resultCount > 0) {
			String[] record = null;
			while ((record = this.nextRecord()) != null) {
				JItem item = new JItem();

				// Columns arrive as strings in SELECT order. id and bihua are parsed with
				// Integer.valueOf, which throws NumberFormatException on a non-numeric value.
				item.setData("id", Integer.valueOf(record[0]));
				item.setData("zi", record[1]);
				item.setData("wubi", record[2]);
				item.setData("bushou", record[3]);
				item.setData("bihua", Integer.valueOf(record[4]));
				item.setData("pinyin", record[5]);
				item.setData("jijie", record[6]);
				item.setData("xiangjie", record[7]);
				item.setData("cn_phrase", record[8]);
				item.setData("cn_strokes", record[9]);
				item.setData("cn_font", record[10]);

				itemList.add(item);
			}
		}
		this.closeDatabase();

		return JFillStatus.fill_sucess;
	}

	@Override
	public JFillStatus fillItemEntery(int id, JItemList itemList) {
		// Uses the same column mapping as the lookup by character, but the id is an int, so it is
		// appended without quotes.
		String sql = "SELECT id, zi, wubi, bushou, bihua, pinyin, jijie, xiangjie, cn_phrase, cn_strokes, cn_font FROM detail where id = " + id + ";";
		if (!this.openDatabase(databasePath)) {
			return JFillStatus.open_db_failed;
		}
		int resultCount = this.executeQuery(sql);
		if (resultCount > 0) {
			String[] record = null;
			while ((record = this.nextRecord()) != null) {
				JItem item = new JItem();

				item.setData("id", Integer.valueOf(record[0]));
				item.setData("zi", record[1]);
				item.setData("wubi", record[2]);
				item.setData("bushou", record[3]);
				item.setData("bihua", Integer.valueOf(record[4]));
				item.setData("pinyin", record[5]);
				item.setData("jijie", record[6]);
				item.setData("xiangjie", record[7]);
				item.setData("cn_phrase", record[8]);
				item.setData("cn_strokes", record[9]);
				item.setData("cn_font", record[10]);

				itemList.add(item);
			}
		}
		this.closeDatabase();

		return JFillStatus.fill_sucess;
	}

	@Override
	public JFillStatus selectPinYin(String pinyin, JItemList itemList) {
		if (!this.openDatabase(databasePath)) {
			return JFillStatus.open_db_failed;
		}
		// Because the pinyin goes into LIKE, SQL wildcards such as % or _ in the caller's string
		// take effect. Surrounding spaces and single quotes are removed first.
		int resultCount = this
				.executeQuery("SELECT id, hz, py FROM pinyin where py like '"
						+ pinyin.trim().replace("'", "") + "' order by py;");
		if (resultCount > 0) {
			String[] record = null;
			while ((record = this.nextRecord()) != null) {
				JItem item = new JItem();

				// The pinyin table's hz column is stored under the key zi, so callers read the
				// same key as for detail rows.
				item.setData("id", Integer.valueOf(record[0]));
				item.setData("zi", record[1]);
				item.setData("pinyin", record[2]);
				itemList.add(item);
			}
		}
		this.closeDatabase();

		return JFillStatus.fill_sucess;
	}

	@Override
	public JFillStatus selectZi(String zi, JItemList itemList) {
		if (!this.openDatabase(databasePath)) {
			return JFillStatus.open_db_failed;
		}

		// Each char of the cleaned input becomes one value in an IN list. For example, 山水 gives in
		// ('山', '水') order by bihua limit 100, so at most 100 rows come back, fewest strokes
		// first.
		zi = zi.replace("'", "").trim();
		int len = zi.length();
		String[] ss = new String[len];
		String sql = "SELECT id, zi, wubi, bushou, bihua, pinyin FROM detail where zi in (";
		for (int i = 0; i < len; ++i) {
			ss[i] = zi.substring(i, i + 1);
			if (i < len - 1) {
				sql += "'" + ss[i] + "', ";
			} else {
				sql += "'" + ss[i] + "'";
			}
		}
		sql += ") order by bihua limit 100;";

		int resultCount = this.executeQuery(sql);
		if (resultCount > 0) {
			String[] record = null;
			while ((record = this.nextRecord()) != null) {
				JItem item = new JItem();

				item.setData("id", Integer.valueOf(record[0]));
				item.setData("zi", record[1]);
				item.setData("wubi", record[2]);
				item.setData("bushou", record[3]);
				item.setData("bihua", Integer.valueOf(record[4]));
				item.setData("pinyin", record[5]);

				itemList.add(item);
			}
		}
		this.closeDatabase();

		return JFillStatus.fill_sucess;
	}

	@Override
	public JFillStatus selectWuBi(String wubi, JItemList itemList) {
		if (!this.openDatabase(databasePath)) {
			return JFillStatus.open_db_failed;
		}
		// No wildcard is added here, so a plain code matches only itself unless the caller
		// includes % or _.
		int resultCount = this
				.executeQuery("SELECT id, zi, wubi, bushou, bihua, pinyin FROM detail where wubi like '"
						+ wubi.trim().replace("'", "") + "';");
		if (resultCount > 0) {
			String[] record = null;
			while ((record = this.nextRecord()) != null) {
				JItem item = new JItem();

				item.setData("id", Integer.valueOf(record[0]));
				item.setData("zi", record[1]);
				item.setData("wubi", record[2]);
				item.setData("bushou", record[3]);
				item.setData("bihua", Integer.valueOf(record[4]));
				item.setData("pinyin", record[5]);

				itemList.add(item);
			}
		}
		this.closeDatabase();

		return JFillStatus.fill_sucess;
	}

	@Override
	public JFillStatus selectBuShou(String bushou, JItemList itemList) {
		if (!this.openDatabase(databasePath)) {
			return JFillStatus.open_db_failed;
		}
		// The radical match uses exact equality, unlike the LIKE used for pinyin and wubi.
		int resultCount = this
				.executeQuery("SELECT id, zi, wubi, bushou, bihua, pinyin FROM detail where bushou = '"
						+ bushou.trim().replace("'", "") + "';");
		if (resultCount > 0) {
			String[] record = null;
			while ((record = this.nextRecord()) != null) {
				JItem item = new JItem();

				item.setData("id", Integer.valueOf(record[0]));
				item.setData("zi", record[1]);
				item.setData("wubi", record[2]);
				item.setData("bushou", record[3]);
				item.setData("bihua", Integer.valueOf(record[4]));
				item.setData("pinyin", record[5]);

				itemList.add(item);
			}
		}
		this.closeDatabase();

		return JFillStatus.fill_sucess;
	}

	@Override
	public JFillStatus selectBiHua(int bihua, JItemList itemList) {
		if (!this.openDatabase(databasePath)) {
			return JFillStatus.open_db_failed;
		}
		// The stroke count is an int and is appended unquoted; no ORDER BY is given, so rows come
		// in whatever order the query yields.
		int resultCount = this
				.executeQuery("SELECT id, zi, wubi, bushou, bihua, pinyin FROM detail where bihua = "
						+ bihua + "");
		if (resultCount > 0) {
			String[] record = null;
			while ((record = this.nextRecord()) != null) {
				JItem item = new JItem();

				item.setData("id", Integer.valueOf(record[0]));
				item.setData("zi", record[1]);
				item.setData("wubi", record[2]);
				item.setData("bushou", record[3]);
				item.setData("bihua", Integer.valueOf(record[4]));
				item.setData("pinyin", record[5]);

				itemList.add(item);
			}
		}
		this.closeDatabase();

		return JFillStatus.fill_sucess;
	}

	@Override
	public JFillStatus fillAllBuShou(JItemList itemList) {
		return JFillStatus.fill_error;
	}

	@Override
	public boolean release() {
		// Clearing the singleton first means the next instance() call builds a fresh loader, which
		// reopens history.db and checks zidian.db again.
		instance = null;
		if (database != null && database.isOpen()) {
			database.close();
		}

		return true;
	}

	@Override
	public boolean addHistoryEntry(String zi, String wubi, String bushou,
			int bihua, String pinyin) {
		// The shared history.db handle can be null after a failed open or closed by release(), so
		// it is reopened here on demand. Every history and szb method repeats this check.
		if ((database == null) || !database.isOpen()) {
			this.database = this.opener.openDatabase();
			if (database == null) {
				return false;
			}
		}

		boolean result = true;
		try {
			// NULL for the integer primary key lets SQLite assign the id. The values are bound as
			// parameters, and insertdate is the current time in milliseconds.
			database.execSQL(
					"insert into history values(NULL, ?, ?, ?, ?, ?, ?);",
					new Object[] { zi, wubi, bushou, bihua, pinyin,
							System.currentTimeMillis() });
		} catch (SQLException sqle) {
			result = false;
			Log.e("FIL_MESSAGE", "ERROR [addHistoryEntry]: " + sqle.getMessage());
		}

		return result;
	}

	@Override
	public JFillStatus selectHistory(JItemList itemList) {
		if (itemList == null) {
			return JFillStatus.fill_error;
		}

		if ((database == null) || !database.isOpen()) {
			this.database = this.opener.openDatabase();
			if (database == null) {
				return JFillStatus.fill_error;
			}
		}

		// Rows are listed largest id first, which normally means latest insert first, because
		// SQLite gives each NULL id one more than the current maximum.
		Cursor cursor = database.rawQuery(
				"select id, zi, bushou, bihua, insertdate from history order by id desc;",
				null);
		if (cursor != null) {
			cursor.moveToFirst();
			// The loop counts down getCount() rows instead of testing moveToNext, so an empty
			// table skips the loop even though moveToFirst returned false.
			int fieldSize = cursor.getCount();
			while (fieldSize-- > 0) {
				JItem item = new JItem();
				item.setData("id", cursor.getInt(0));
				item.setData("zi", cursor.getString(1));
				item.setData("bushou", cursor.getString(2));
				item.setData("bihua", cursor.getInt(3));
				item.setData("insertdate", cursor.getLong(4));

				itemList.add(item);

				cursor.moveToNext();
			}

			cursor.close();
		}

		return JFillStatus.fill_sucess;
	}

	@Override
	public void removeHistoryEntry(int id) {
		if ((database == null) || !database.isOpen()) {
			this.database = this.opener.openDatabase();
			if (database == null) {
				return;
			}
		}
		try {
			// Deleting an id that does not exist removes nothing and raises no error.
			database.execSQL(
					"delete from history where id = ?;",
					new Object[] { id });
		} catch (SQLException sqle) {
			Log.e("FIL_MESSAGE", "ERROR [removeHistoryEntry]: " + sqle.getMessage());
		}
	}

	@Override
	public void clearAllHistory() {
		if ((database == null) || !database.isOpen()) {
			this.database = this.opener.openDatabase();
			if (database == null) {
				return;
			}
		}
		try {
			database.execSQL("delete from history;");
		} catch (SQLException sqle) {
			Log.e("FIL_MESSAGE", "ERROR [clearAllHistory]: " + sqle.getMessage());
		}
	}

	@Override
	public void clearAllSzb() {
		if ((database == null) || !database.isOpen()) {
			this.database = this.opener.openDatabase();
			if (database == null) {
				return;
			}
		}
		try {
			database.execSQL("delete from szb;");
		} catch (SQLException sqle) {
			Log.e("FIL_MESSAGE", "ERROR [clearAllSzb]: " + sqle.getMessage());
		}
	}

	/**
	 * Calling this static getter does not create the singleton, but it still initialises the class
	 * and so loads the native library.
	 */
	public static String getDatabasePath() {
		return databasePath;
	}

	public static String getDatabaseDir() {
		return databaseDir;
	}

	@Override
	public JFillStatus selectSZB(JItemList itemList) {

		if (itemList == null) {
			return JFillStatus.fill_error;
		}

		if ((database == null) || !database.isOpen()) {
			this.database = this.opener.openDatabase();
			if (database == null) {
				return JFillStatus.fill_error;
			}
		}

		// Reads the favourites table szb with the same column layout and largest-id-first order as
		// selectHistory.
		Cursor cursor = database
				.rawQuery(
						"select id, zi, bushou, bihua, insertdate from szb order by id desc;",
						null);
		if (cursor != null) {
			cursor.moveToFirst();
			int i = cursor.getCount();
			while (i-- > 0) {
				JItem item = new JItem();
				item.setData("id", cursor.getInt(0));
				item.setData("zi", cursor.getString(1));
				item.setData("bushou", cursor.getString(2));
				item.setData("bihua", cursor.getInt(3));
				item.setData("insertdate", cursor.getLong(4));

				itemList.add(item);

				cursor.moveToNext();
			}

			cursor.close();
		}

		return JFillStatus.fill_sucess;
	}

	@Override
	public void removeSzbEntry(int id) {
		if ((database == null) || !database.isOpen()) {
			this.database = this.opener.openDatabase();
			if (database == null) {
				return;
			}
		}

		try {
			database.execSQL("delete from szb where id = ?;",
					new Object[] { id });
		} catch (SQLException sqle) {
			Log.e("FIL_MESSAGE", "ERROR [removeSzbEntry]: " + sqle.getMessage());
		}
	}

	@Override
	public boolean canInsertSzb(String zi) {
		if ((database == null) || !database.isOpen()) {
			this.database = this.opener.openDatabase();
			if (database == null) {
				return false;
			}
		}
		// zi is bound as a parameter. moveToFirst returning true means a row already holds this
		// character, so insertion is refused.
		Cursor cursor = database.rawQuery(
				"select id from szb where zi = ?;", new String[] { zi });
		if (cursor != null) {
			boolean canInsert = !cursor.moveToFirst();
			cursor.close();
			return canInsert;
		}
		return true;
	}

	@Override
	public boolean addSzbEntry(String zi, String wubi, String bushou,
			int bihua, String pinyin) {
		if ((database == null) || !database.isOpen()) {
			this.database = this.opener.openDatabase();
			if (database == null) {
				return false;
			}
		}

		boolean result = true;
		try {
			// Rows go into szb with the same column order as history, including a millisecond
			// timestamp. No duplicate check happens here, so only a prior canInsertSzb call keeps
			// one row per character.
			database.execSQL(
					"insert into szb values(NULL, ?, ?, ?, ?, ?, ?);",
					new Object[] { zi, wubi, bushou, bihua, pinyin,
							System.currentTimeMillis() });
		} catch (SQLException sqle) {
			Log.e("FIL_MESSAGE", "ERROR [addHistoryEntry]: " + sqle.getMessage());
			result = false;
		}

		return result;
	}

	// 初始化 Jni 通道
	public native boolean initJniInf();

	// 打开数据库
	public native boolean openDatabase(String databaseName);

	// 执行sql查询语句
	public native int executeQuery(String sql);

	// 获取下一个记录
	public native String[] nextRecord();

	// 解压数据库
	public native int unzipDatabase();

	// 关闭数据库
	public native void closeDatabase();

	// 获取数据库名字
	public static String getDBName() {
		// This name fixes databasePath while the static fields initialise, so it must not rely on
		// instance state.
		return "zidian.db";
	}

	/**
	 * Holds the shared handle to history.db, which is replaced whenever it is found null or
	 * closed.
	 */
	protected DatabaseOpener opener;
	protected SQLiteDatabase database;
	private Activity activity;
	/**
	 * Each asset name is this prefix followed by the piece number, 1 to 8.
	 */
	private static String assetPrefix = "ZiDian";
}
