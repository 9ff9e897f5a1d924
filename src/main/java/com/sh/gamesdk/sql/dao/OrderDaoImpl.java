/*
 * Maps Order objects to and from rows of the order table through the shared MyDatabaseHelper.
 * Writes build a ContentValues from the four Order columns and leave the autoincrement id to
 * SQLite. Reads turn each cursor row back into an Order by looking up its columns by name. Rows
 * are matched by order_id alone for update and by order_id plus is_report_fail for delete. add
 * makes no duplicate check, so one order_id can sit in several rows. replace empties the table and
 * inserts one row inside a transaction.
 */
package com.sh.gamesdk.sql.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sh.gamesdk.sql.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderDaoImpl implements OrderDao {
    MyDatabaseHelper myDatabaseHelper;

    public OrderDaoImpl(Context context) {
        myDatabaseHelper = MyDatabaseHelper.getInstance(context);
    }

    @Override
    public void add(Order order) {
        // Getting the writable database may create or upgrade the file on first use, which runs
        // the helper's onCreate or onUpgrade.
        SQLiteDatabase sqLiteDatabases = myDatabaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MyDatabaseHelper.ORDER_ID, order.getOrderId());
        values.put(MyDatabaseHelper.ORDER_PAYPARAMS, order.getPayParams());
        values.put(MyDatabaseHelper.ORDER_TYPE, order.getType());
        values.put(MyDatabaseHelper.ORDER_IS_REPORT_FAIL, order.getIsReportFail());
        sqLiteDatabases.insert(MyDatabaseHelper.TABLE_SH, null, values);
        values.clear();
    }

    @Override
    public void delete(String id, int isReportFail) {
        SQLiteDatabase sqLiteDatabases = myDatabaseHelper.getWritableDatabase();
        // Both arguments are bound as strings, so isReportFail 1 becomes "1"; only rows that match
        // both are removed, e.g. delete("A", 0) leaves any row for A whose flag is 1.
        sqLiteDatabases.delete(MyDatabaseHelper.TABLE_SH, MyDatabaseHelper.ORDER_ID + "=? and " + MyDatabaseHelper.ORDER_IS_REPORT_FAIL + "=?", new String[]{id, "" + isReportFail});
    }

    @Override
    public void update(Order order) {
        SQLiteDatabase sqLiteDatabases = myDatabaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MyDatabaseHelper.ORDER_ID, order.getOrderId());
        values.put(MyDatabaseHelper.ORDER_PAYPARAMS, order.getPayParams());
        values.put(MyDatabaseHelper.ORDER_TYPE, order.getType());
        values.put(MyDatabaseHelper.ORDER_IS_REPORT_FAIL, order.getIsReportFail());
        // Every row with this order_id has all four columns overwritten, whatever its
        // is_report_fail value; if none match, nothing is inserted.
        sqLiteDatabases.update(MyDatabaseHelper.TABLE_SH, values, MyDatabaseHelper.ORDER_ID + "=?", new String[]{String.valueOf(order.getOrderId())});
        values.clear();
    }

    @Override
    public List<Order> query() {
        // An empty table yields an empty list rather than null.
        List<Order> res = null;
        SQLiteDatabase sqLiteDatabases = myDatabaseHelper.getReadableDatabase();
        // All columns, no filter and no ORDER BY, so rows come back in whatever order SQLite scans
        // them.
        Cursor cursor = sqLiteDatabases.query(MyDatabaseHelper.TABLE_SH, null, null, null, null, null, null);
        if (cursor != null) {
            res = new ArrayList<>();
            while (cursor.moveToNext()) {
                Order order = new Order();
                int id = cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.SH_ID));
                order.setId(id);
                order.setOrderId(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_ID)));
                order.setPayParams(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_PAYPARAMS)));
                order.setType(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_TYPE)));
                order.setIsReportFail(cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.ORDER_IS_REPORT_FAIL)));
                res.add(order);
            }
        }
        cursor.close();
        return res;
    }

    /**
     * Returns the first row matching the caller's where-clause, with its ? placeholders filled
     * from selectionArgs, or null when nothing matches; with no ORDER BY, SQLite decides which row
     * comes first.
     */
    public Order queryFirst(String selection, String[] selectionArgs) {
        Order res = null;
        SQLiteDatabase sqLiteDatabases = myDatabaseHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabases.query(MyDatabaseHelper.TABLE_SH, null, selection, selectionArgs, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            res = new Order();
            int id = cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.SH_ID));
            res.setId(id);
            res.setOrderId(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_ID)));
            res.setPayParams(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_PAYPARAMS)));
            res.setType(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_TYPE)));
            res.setIsReportFail(cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.ORDER_IS_REPORT_FAIL)));
            cursor.close();
        } else {
            cursor.close();
        }
        return res;
    }

    @Override
    public void replace(Order order) {
        // The delete and the insert share one transaction. If either throws, the exception is
        // swallowed and the old rows stay.
        SQLiteDatabase sqLiteDatabases = myDatabaseHelper.getWritableDatabase();
        sqLiteDatabases.beginTransaction();
        try {
            // A null where-clause removes every row, so after a commit the table holds exactly
            // this one order.
            sqLiteDatabases.delete(MyDatabaseHelper.TABLE_SH, null, null);
            ContentValues values = new ContentValues();
            values.put(MyDatabaseHelper.ORDER_ID, order.getOrderId());
            values.put(MyDatabaseHelper.ORDER_PAYPARAMS, order.getPayParams());
            values.put(MyDatabaseHelper.ORDER_TYPE, order.getType());
            values.put(MyDatabaseHelper.ORDER_IS_REPORT_FAIL, order.getIsReportFail());
            sqLiteDatabases.insert(MyDatabaseHelper.TABLE_SH, null, values);
            // Placed after the insert, so endTransaction commits the delete and the insert
            // together.
            sqLiteDatabases.setTransactionSuccessful();
            values.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabases.endTransaction();
        }
    }
}
