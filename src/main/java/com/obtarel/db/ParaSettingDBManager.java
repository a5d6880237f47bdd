/*
 * Stores parameter rows in the SQLite table "paraSetting" and reads them back, each method using
 * one database handle opened through DBHelper when the manager is built. Callers usually share one
 * instance via getInstance and then insert rows or run filtered queries that turn cursor rows into
 * ParaSetting, KPSearchModel or plain name lists. The query methods return null, not an empty
 * list, when nothing matches or the query throws. queryParaCount closes the shared handle, so
 * openDB must be called before the next read or write.
 */
package com.obtarel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtarel.model.KPSearchModel;
import com.obtarel.model.ParaSetting;

import java.util.ArrayList;
import java.util.List;

public class ParaSettingDBManager {
	private DBHelper helper;
	private SQLiteDatabase db;
	/**
	 * Shared instance created lazily by getInstance; later calls ignore their Context.
	 */
	public static ParaSettingDBManager myParaSetting; 
	public final static String PARASETTING = "paraSetting";

	public ParaSettingDBManager(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	public static ParaSettingDBManager getInstance(Context context) {
		if (null == myParaSetting) {
			myParaSetting = new ParaSettingDBManager(context);
		}
		return myParaSetting;
	}

	/**
	 * Removes every row in the table and reports true only if at least one row was deleted, so an
	 * empty table gives false.
	 */
	public boolean deleteAllPara(ParaSetting para) {
		int count = db.delete(PARASETTING,
				null, null);
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Copies each ParaSetting field into the column of the same name. SQLiteDatabase.insert
	 * returns the new row id or -1 on failure, so any id above zero counts as success.
	 */
	public boolean insertPara(ParaSetting paraSetting) {
		ContentValues values = new ContentValues();
		values.put("ParaCode", paraSetting.getParaCode());
		values.put("ParaDisplayValue", paraSetting.getParaDisplayValue());
		values.put("ParaDisplayName", paraSetting.getParaDisplayName());
		values.put("ParaGroupCode", paraSetting.getParaGroupCode());
		values.put("ParaGroupName", paraSetting.getParaGroupName());
		values.put("ParentParaCode", paraSetting.getParentParaCode());
		values.put("ParentParaName", paraSetting.getParentParaName());
		values.put("Sort", paraSetting.getSort());
		Long count = db.insert(PARASETTING, null,
				values);
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Column 0 of each row becomes the display value and column 1 the display name, matching the
	 * projection order below.
	 */
	public List<ParaSetting> queryParaDisplayName(String select,String[] args) {
		List<ParaSetting> list = new ArrayList<ParaSetting>();
		Cursor cursor = null;
		try {
			list = new ArrayList<ParaSetting>();
			cursor = db.query(PARASETTING, new String[] {
					"ParaDisplayValue", "ParaDisplayName" }, select, args, null,
					null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					ParaSetting paraSetting = new ParaSetting();
					paraSetting.setParaDisplayValue(cursor.getString(0));
					paraSetting.setParaDisplayName(cursor.getString(1));
					list.add(paraSetting);
					cursor.moveToNext();
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Grouping by ParaDisplayName keeps one entry per distinct name, ordered by the sort column;
	 * each name fills both text arguments of KPSearchModel.
	 */
	public List<KPSearchModel> getParaSetting(String select, String[] args) {
		Cursor cursor = null;
		List<KPSearchModel> datas = new ArrayList<KPSearchModel>();
		try {
			cursor = db.query("paraSetting", new String[] { "ParaDisplayName" },
					select, args, "ParaDisplayName", null, "sort");

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					KPSearchModel kpSearchModel = new KPSearchModel(
							cursor.getString(0), cursor.getString(0), false);
					datas.add(kpSearchModel);
					cursor.moveToNext();
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Returns the distinct display names in group "Region" in sort order, or null when there are
	 * none or the query fails.
	 */
	public List<String> getRegion() {
		Cursor cursor = null;
		List<String> datas = new ArrayList<String>();
		try {
			cursor = db.query(PARASETTING, new String[] { "ParaDisplayName" },
					"ParaGroupCode =?", new String[] { "Region" },
					"ParaDisplayName", null, "sort");

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					datas.add(cursor.getString(0));
					cursor.moveToNext();
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return datas;
	}
	
	/**
	 * Returns the number of rows, or 0 if the query throws.
	 */
	public int queryParaCount() {
		Cursor cursor = null;
		List<ParaSetting> list = new ArrayList<ParaSetting>();
		try {
			list = new ArrayList<ParaSetting>();
			cursor = db.query(PARASETTING, new String[] {"*" }, null, null, null,
					null, null);
			return cursor.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
				// Closes the shared database as well as the cursor, which is why openDB exists.
				db.close();
			}
		}
	}
	/**
	 * Reopens the shared handle only when it has been closed, such as after queryParaCount.
	 */
	public void openDB(){
		if(!db.isOpen()){
			db = helper.getWritableDatabase();
		}
	}
}
