/*
 * Manages the paraSeries table through its own DBHelper and writable database, opened in the
 * constructor. getInstance hands out one shared manager. Inserts store six columns, and queries
 * read back ParaCode and ParaDisplayName in sort order. Each query closes both cursor and database
 * when done, so callers reuse the manager by calling openDB first.
 */
package com.obtarel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtarel.model.ParaSeries;

import java.util.ArrayList;
import java.util.List;

public class ParaSeriesInfoDBManager {
    public static final String PARASERIES = "paraSeries";
    private DBHelper helper;
    private SQLiteDatabase db;
    public static ParaSeriesInfoDBManager paraSeriesInfo;

    public ParaSeriesInfoDBManager(Context context) {
        helper = new DBHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * Creates the manager on first call; later callers get the same object regardless of the
     * Context they pass.
     */
    public static ParaSeriesInfoDBManager getInstance(Context context) {
        if (paraSeriesInfo == null) {
            paraSeriesInfo = new ParaSeriesInfoDBManager(context);
        }
        return paraSeriesInfo;
    }

    /**
     * 删除表中的全部数据
     *
     * @return boolean
     */
    public boolean deleteAllPara() {
        // Removes all rows; returns false when the table was already empty.
        int i = db.delete(PARASERIES, null, null);
        return i > 0;
    }

    /**
     * 插入参数系列信息
     *
     * @param paraSeries paraSeries
     * @return boolean
     */
    public boolean insertParaSeries(ParaSeries paraSeries) {
        ContentValues values = new ContentValues();
        values.put("ParaCode", paraSeries.getParaCode());
        values.put("ParaDisplayName", paraSeries.getParaDisplayName());
        values.put("Series", paraSeries.getSeries());
        values.put("ParaGroupCode", paraSeries.getParaGroupCode());
        values.put("ParaGroupName", paraSeries.getParaGroupName());
        values.put("sort", paraSeries.getSort());
        // A row id above 0 means the row was stored. A clash on ParaCode, or a null required
        // column such as ParaGroupCode, makes insert return -1, so the method gives false.
        Long i = db.insert(PARASERIES, null, values);
        return i > 0;
    }

    /**
     * 根据查询条件得到参数系列信息
     *
     * @param selectionArgs
     * @param selection
     * @return List<ParaSeries>
     */
    public List<ParaSeries> queryParaSeries(String selection, String[] selectionArgs) {
        Cursor c = null;
        List<ParaSeries> paraSeriesArrayList = new ArrayList<ParaSeries>();
        try {
            paraSeriesArrayList = new ArrayList<ParaSeries>();
            // Only ParaCode and ParaDisplayName are read. For example, selection "ParaGroupCode=?"
            // with one argument returns that group's series ordered by sort.
            c = db.query(
                    PARASERIES,
                    new String[]{"ParaCode", "ParaDisplayName"}, selection,
                    selectionArgs, null, null, "sort asc");
            // A non-empty result returns the list, zero rows reach the null return below, and a
            // thrown exception returns the empty list.
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    ParaSeries paraSeries = new ParaSeries();
                    paraSeries.setParaCode(c.getString(0));
                    paraSeries.setParaDisplayName(c.getString(1));
                    paraSeriesArrayList.add(paraSeries);
                    c.moveToNext();
                }
                return paraSeriesArrayList;
            }
        } catch (Exception e) {
            e.getMessage();
            return paraSeriesArrayList;
        } finally {
            // Closing the database here means the next call on this manager needs openDB first.
            if (c != null) {
                if (!c.isClosed()) {
                    c.close();
                    db.close();
                }
            }

        }
        return null;
    }

    /**
     * 得到参数系列信息的条数
     *
     * @return int
     */

    public int queryParaSeriesCount() {
        Cursor c = null;
        List<ParaSeries> paraSeriesArrayList = new ArrayList<ParaSeries>();
        try {
            paraSeriesArrayList = new ArrayList<ParaSeries>();
            c = db.query(PARASERIES,
                    new String[]{"*"}, null,
                    null, null, null, null);
            // Any failure during the query is reported as 0 rows.
            return c.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            if (c != null) {
                if (!c.isClosed()) {
                    c.close();
                    db.close();
                }
            }
        }

    }

    /**
     * Replaces the closed handle with a fresh writable one from the same helper.
     */
    public void openDB() {
        if (!db.isOpen()) {
            db = helper.getWritableDatabase();
        }
    }
}
