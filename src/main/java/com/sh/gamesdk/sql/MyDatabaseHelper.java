/*
 * Defines the one SQLite table that queues order records and hands out a single shared helper for
 * it. The DAO code reuses the column-name constants when it builds ContentValues and
 * where-clauses, so they must match the names written literally in CREATE_ORDER_TABLE. onCreate
 * builds the full table on first open, and onUpgrade adds the type and is_report_fail columns to a
 * database made at an earlier version.
 */
package com.sh.gamesdk.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sh.gamesdk.utils.LogUtil;

public class MyDatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_SH = "sh_order_table";

    public static final String SH_ID = "id";
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_PAYPARAMS = "pay_params";
    public static final String ORDER_TYPE = "type";
    public static final String ORDER_IS_REPORT_FAIL = "is_report_fail";

    /**
     * Column names in this statement are literals, so renaming a constant above without editing
     * this string breaks every query that uses that constant.
     */
    public static final String CREATE_ORDER_TABLE = "create table " + TABLE_SH + " (" +
            " id integer primary key autoincrement, " +
            "order_id text, " +
            "pay_params text," +
            "type text," +
            "is_report_fail integer" +
            ")";

    private final static String DB_NAME = "shenghong.db";

    /**
     * Raising this runs onUpgrade on existing installs, whose switch has a case only for 2.
     */
    private final static int DB_VERSION = 2;

    //单例
    private static volatile MyDatabaseHelper sInstance;

    private MyDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Double-checked locking on the volatile field builds the helper once; the Context from the
     * first call is kept for the process and later arguments are ignored.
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

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.e("数据表格创建成功");
        db.execSQL(CREATE_ORDER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.e("更新数据表");
        // Fresh installs get every column from CREATE_ORDER_TABLE in onCreate. This branch runs only for
        // an existing database, and it keys on the target version, not on oldVersion.
        switch (newVersion) {
            case 2:
                // The defaults fill these columns on rows that existed before the upgrade: type
                // becomes empty text and is_report_fail becomes 0.
                String addTypeColumn = "alter table " + TABLE_SH + " add column " + ORDER_TYPE + " text default ''";
                String addReportFailColumn = "alter table " + TABLE_SH + " add column " + ORDER_IS_REPORT_FAIL + " integer default 0";
                db.execSQL(addTypeColumn);
                db.execSQL(addReportFailColumn);
                break;
        }
    }
}
