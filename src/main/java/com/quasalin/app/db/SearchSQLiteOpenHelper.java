/*
 * Creates and upgrades a local SQLite database file with three tables, search, search_order and
 * record, each with an autoincrement id plus two text columns. onCreate builds them on a fresh
 * file and onUpgrade drops and rebuilds them, so both methods must keep the same schema.
 */
package com.quasalin.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SearchSQLiteOpenHelper extends SQLiteOpenHelper {


    private static String name = "temp.db";// 数据库文件名称
    /**
     * Raising this above the stored version makes the framework call onUpgrade the next time the
     * database is opened.
     */
    private static Integer version = 5;// 数据库版本


    public SearchSQLiteOpenHelper(Context context) {
        // A null factory selects the default cursor factory.
        super(context, name, null, version);
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table "
                + "search"
                + "(id integer primary key autoincrement,"
                + "keywords varchar(200),"
                + "catid varchar(200)" + ")");
        db.execSQL("create table "
                + "search_order"
                + "(id integer primary key autoincrement,"
                + "order_key varchar(200),"
                + "type varchar(200)" + ")");
        db.execSQL("create table "
                + "record"
                + "(id integer primary key autoincrement,"
                + "bkid varchar(200),"
                + "bkvalue varchar(200)" + ")");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With the version fixed at 5, every upgrade takes this branch, and dropping the tables
        // discards all saved searches and records rather than migrating them.
        if (newVersion == 5) {
            Log.i("search_db", "新方法");
            db.execSQL(
                    "drop table if exists " + "search");
            db.execSQL(
                    "drop table if exists " + "record");
            db.execSQL(
                    "drop table if exists " + "search_order");
            db.execSQL("create table "
                    + "search"
                    + "(id integer primary key autoincrement,"
                    + "keywords varchar(200),"
                    + "catid varchar(200)" + ")");
            db.execSQL("create table "
                    + "record"
                    + "(id integer primary key autoincrement,"
                    + "bkid varchar(200),"
                    + "bkvalue varchar(200)" + ")");
            db.execSQL("create table "
                    + "search_order"
                    + "(id integer primary key autoincrement,"
                    + "order_key varchar(200),"
                    + "type varchar(200)" + ")");
        }
    }

}
