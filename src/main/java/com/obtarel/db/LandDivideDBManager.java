/*
 * Reads and writes rows of the landDivide table. The constructor opens a writable database at
 * once, and getInstance keeps one shared manager for the whole process. Both query methods close
 * the cursor and the database together when they finish. Because of that, openDB must be called
 * before the same manager runs its next query, insert or delete.
 */
package com.obtarel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtarel.model.LandDivide;
import com.obtarel.model.ParaSetting;

import java.util.ArrayList;
import java.util.List;

public class LandDivideDBManager {
    public static final String LANDDIVIDE = "landDivide";
    private DBHelper helper;
    private SQLiteDatabase db;
    public static LandDivideDBManager myAddress;

    public LandDivideDBManager(Context context) {
        helper = new DBHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * The first call creates the manager with its Context; later calls return that same manager,
     * and the Context they pass is not used.
     */
    public static LandDivideDBManager getInstance(Context context){
        if (myAddress==null){
            myAddress=new LandDivideDBManager(context);
        }
        return myAddress;
    }

    /**
     * 删除表中的全部数据
     *
     * @param paraSetting
     * @return boolean
     */
    public boolean deleteAllPara(ParaSetting paraSetting) {
        // Deleting with no where clause removes every row; the method returns true only if at
        // least one row was removed, so an empty table gives false.
        int i = db.delete(LANDDIVIDE, null, null);
        return i > 0;
    }

    /**
     * 插入地址信息
     *
     * @param landDivide
     * @return boolean
     */
    public boolean insertAddress(LandDivide landDivide) {
        ContentValues values = new ContentValues();
        values.put("code", landDivide.getCode());
        values.put("name", landDivide.getName());
        values.put("superior", landDivide.getSuperior());
        values.put("pinyin", landDivide.getPinyin());
        values.put("sort", landDivide.getSort());
        // db.insert returns the new row id or -1 on failure. A duplicate code or a null name or
        // superior therefore gives false.
        Long i = db.insert(LANDDIVIDE, null, values);
        return i > 0;
    }

    /**
     * 根据查询条件得到地址信息
     *
     * @param selectionArgs
     * @param selection
     * @return List<LandDivide>
     */
    public List<LandDivide> queryAddress(String selection, String[] selectionArgs) {
        Cursor c = null;
        List<LandDivide> addressArrayList = new ArrayList<LandDivide>();
        try {
            addressArrayList = new ArrayList<LandDivide>();
            // Reads only code, name and superior, ordered by sort ascending, so pinyin and sort
            // are not set on the returned objects.
            c = db.query(
                    LANDDIVIDE,
                    new String[]{"code", "name", "superior"}, selection,
                    selectionArgs, null, null, "sort asc");
            // Matching rows give a filled list, no matching rows fall through to the null at the
            // end, and an exception gives an empty list.
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    LandDivide landDivide = new LandDivide();
                    landDivide.setCode(c.getString(0));
                    landDivide.setName(c.getString(1));
                    landDivide.setSuperior(c.getString(2));
                    addressArrayList.add(landDivide);
                    c.moveToNext();
                }
                return addressArrayList;
            }
        } catch (Exception e) {
            e.getMessage();
            return addressArrayList;
        }
        finally {
            // The database is closed only when a cursor was opened; if the query threw before
            // returning one, the database stays open.
            if (c != null && !c.isClosed()) {
                c.close();
                db.close();
            }
        }

        return null;
    }

    /**
     * 得到地址信息的条数
     *
     * @return int
     */

    public int queryAddressCount() {
        Cursor c = null;
        List<LandDivide> addressArrayList = new ArrayList<LandDivide>();
        try {
            addressArrayList = new ArrayList<LandDivide>();
            c = db.query(LANDDIVIDE,
                    new String[]{"*"}, null,
                    null, null, null, null);
            // Counts rows by opening a cursor over all columns; any exception is reported as a
            // count of 0.
            return c.getCount();
        } catch (Exception e) {
            return 0;
        }
        finally {
            if (c != null) {
                if (!c.isClosed()) {
                    c.close();
                    db.close();
                }
            }

        }

    }

    /**
     * Reopens the writable database after a query has closed it; it does nothing while the
     * database is still open.
     */
    public void openDB(){
        if (!db.isOpen()) {
         db = helper.getWritableDatabase();
        }
    }

}
