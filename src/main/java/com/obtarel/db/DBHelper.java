/*
 * Opens the app's SQLite database, named by Data.DATABASE, at schema version 5. It defines three
 * tables: landDivide, paraSeries and paraSetting. Creating and upgrading run the same steps: drop
 * each table if it exists, then create it again. As a result, any version change empties all three
 * tables and their rows must be loaded again.
 */
package com.obtarel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtarel.constants.Data;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
     * recreates all three tables.
     */
    final public static int SQLDB_VERSION = 5;

    public DBHelper(Context context) {
        super(context, Data.DATABASE, null, SQLDB_VERSION);
    }

    /**
     * Lets a caller choose the file name, cursor factory and version instead of Data.DATABASE and
     * SQLDB_VERSION.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Drops the tables first so the plain create table statements below cannot fail on a table
        // that already exists.
        db.execSQL("DROP TABLE IF EXISTS " + "landDivide");
        db.execSQL("DROP TABLE IF EXISTS " + "paraSeries");
        db.execSQL("DROP TABLE IF EXISTS " + "paraSetting");
        // code is the unique key, and name and superior are not null, so an insert missing either
        // one fails.
        String DB_CREATE_LandDivide = "create table "
                + "landDivide"
                + " (code varchar(20) unique primary key,"
                + "name varchar(30) not null,"
                + "pinyin varchar(30)  null,"
                + "sort integer  null,"
                + "superior varchar(20) not null" +
                ") ";
        // In paraSeries, ParaCode is the key, and ParaDisplayName, ParaGroupCode and ParaGroupName
        // are required.
        String DB_CREATE_ParaSeries = "create table  "
                + "paraSeries"
                + " (ParaCode varchar(100) unique primary key,"
                + "ParaDisplayName varchar(30) not null,"
                + "Series varchar(30)  null,"
                + "sort integer  null,"
                + "ParaGroupCode varchar(20) not null,"
                + "ParaGroupName varchar(20) not null" +
                ") ";
        // paraSetting requires only the ParaCode key; every other column may be null.
        String DB_CREATE_ParaSetting = "create table "
                + "paraSetting"
                + " (ParaCode varchar(36) unique primary key,"
                + "ParaDisplayValue varchar(50) null,"
                + "ParaDisplayName varchar(50) null,"
                + "ParaGroupCode varchar(50)  null,"
                + "ParaGroupName varchar(50)  null,"
                + "ParentParaCode varchar(36)  null,"
                + "ParentParaName varchar(50)  null,"
                + "Sort integer null)";
        db.execSQL(DB_CREATE_LandDivide);
        db.execSQL(DB_CREATE_ParaSeries);
        db.execSQL(DB_CREATE_ParaSetting);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted, so any step, such as 4 to 5, rebuilds the
        // same empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + "landDivide");
        db.execSQL("DROP TABLE IF EXISTS " + "paraSeries");
        db.execSQL("DROP TABLE IF EXISTS " + "paraSetting");
        String DB_CREATE_LandDivide = "create table "
                + "landDivide"
                + " (code varchar(20) unique primary key,"
                + "name varchar(30) not null,"
                + "pinyin varchar(30)  null,"
                + "sort integer  null,"
                + "superior varchar(20) not null" +
                ") ";
        String DB_CREATE_ParaSeries = "create table  "
                + "paraSeries"
                + " (ParaCode varchar(100) unique primary key,"
                + "ParaDisplayName varchar(30) not null,"
                + "Series varchar(30)  null,"
                + "sort integer  null,"
                + "ParaGroupCode varchar(20) not null,"
                + "ParaGroupName varchar(20) not null" +
                ") ";
        String DB_CREATE_ParaSetting = "create table "
                + "paraSetting"
                + " (ParaCode varchar(36) unique primary key,"
                + "ParaDisplayValue varchar(50) null,"
                + "ParaDisplayName varchar(50) null,"
                + "ParaGroupCode varchar(50)  null,"
                + "ParaGroupName varchar(50)  null,"
                + "ParentParaCode varchar(36)  null,"
                + "ParentParaName varchar(50)  null,"
                + "Sort integer null)";
        db.execSQL(DB_CREATE_LandDivide);
        db.execSQL(DB_CREATE_ParaSeries);
        db.execSQL(DB_CREATE_ParaSetting);
    }
}
