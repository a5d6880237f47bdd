/*
 * openDatabase copies the bundled database file once and then opens it read-only. getDatabase
 * returns the handle for queries, and closeDatabase releases it, so calls go open, query, close.
 */
package com.obtarel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obtarel.R;
import com.obtarel.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 省市区数据库（res/raw/city.db，表province、city、district）：第一次打开时复制到应用的数据库目录。
 */
public class ProvinceDBManager {
	private static final String DB_NAME = "city.db";
	private Context context;
	private SQLiteDatabase database;

	public ProvinceDBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		File file = context.getDatabasePath(DB_NAME);
		try {
			// The copy is skipped once the file exists, so a changed raw resource is not picked up
			// by an installed copy.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				InputStream in = context.getResources().openRawResource(R.raw.city);
				FileOutputStream out = new FileOutputStream(file);
				out.write(StringUtil.InputStreamTOByte(in));
				out.close();
				in.close();
			}
			database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}
}
