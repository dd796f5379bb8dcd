/*
 * Owns the SQLite database that stores order rows, as a lazily created singleton. A fresh install
 * runs the full create statement with all five columns. An older database is brought to version 2
 * by adding the type and report-fail columns with defaults. The column-name constants are shared
 * with the order DAO so queries and schema stay in step.
 */
package com.eltator.gamesdk.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltator.gamesdk.utils.LogUtil;

public class MyDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "eltator.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases; the upgrade
     * body acts only when the new version is 2.
     */
    private static final int BOOK_VERSION = 2;
    public final static String CREATE_BOOK = "create table eltator_order_table ("
            + " id integer primary key autoincrement, "
            + "order_id text, "
            + "pay_params text," +
            "type text," +
            "is_report_fail integer)";
    public final static String TABLE_ELTATOR = "eltator_order_table";
    public final static String ELTATOR_ID = "id";
    public final static String ORDER_ID = "order_id";
    public final static String ORDER_PAYPARAMS = "pay_params";
    public final static String ORDER_TYPE = "type";
    public final static String ORDER_IS_REPORT_FAIL = "is_report_fail";

    private static MyDatabaseHelper sInstance;

    /**
     * The helper is built with the context from the first caller; contexts passed on later calls
     * are ignored.
     */
    public static MyDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MyDatabaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new MyDatabaseHelper(context);
                }
            }
        }
        return sInstance;
    }


    private MyDatabaseHelper(Context context) {
        super(context, DB_NAME, null, BOOK_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        LogUtil.e("数据表格创建成功");
        // onCreate runs only when no database exists yet, so it builds the latest schema directly
        // instead of relying on onUpgrade.
        sqLiteDatabase.execSQL(CREATE_BOOK);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        LogUtil.e("更新数据表");
        if (newVersion == 2) {
            // The defaults, an empty string and 0, fill the new columns for rows that existed
            // before the upgrade.
            String type = "alter table " + TABLE_ELTATOR + " add column " + ORDER_TYPE + " text default ''";
            String isReportFail = "alter table " + TABLE_ELTATOR + " add column " + ORDER_IS_REPORT_FAIL + " integer default 0";
            sqLiteDatabase.execSQL(type);
            sqLiteDatabase.execSQL(isReportFail);
        }
    }
}
