/*
 * Reads and writes the order table through the shared MyDatabaseHelper singleton, getting the
 * database on each call. Writes map Order fields to column names, and reads map cursor rows back
 * into new Order objects. query returns every row but fills only id, orderId and payParams, while
 * queryFirst also reads type and the report flag. replace empties the table inside a transaction
 * and inserts a single row.
 */
package com.eltator.gamesdk.sql.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltator.gamesdk.sql.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderDaoImpl implements OrderDao {
    MyDatabaseHelper myDatabaseHelper;

    public OrderDaoImpl(Context context) {

        myDatabaseHelper = MyDatabaseHelper.getInstance(context);
    }

    @Override
    public void add(Order order) {
        SQLiteDatabase sqLiteDatabase = myDatabaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MyDatabaseHelper.ORDER_ID, order.getOrderId());
        values.put(MyDatabaseHelper.ORDER_PAYPARAMS, order.getPayParams());
        values.put(MyDatabaseHelper.ORDER_TYPE, order.getType());
        values.put(MyDatabaseHelper.ORDER_IS_REPORT_FAIL, order.getIsReportFail());
        // A null orderId, payParams or type is stored as SQL NULL; the map always has four
        // entries, so no null-column hack is needed.
        sqLiteDatabase.insert(MyDatabaseHelper.TABLE_ELTATOR, null, values);
        values.clear();
    }

    @Override
    public void delete(String orderId, int isReportFail) {
        SQLiteDatabase sqLiteDatabase = myDatabaseHelper.getWritableDatabase();
        // Both conditions must hold, so a row with the same order id but a different flag is kept.
        // The flag is bound as text, e.g. 1 becomes "1", which SQLite compares against the integer
        // column by affinity.
        sqLiteDatabase.delete(MyDatabaseHelper.TABLE_ELTATOR,
                MyDatabaseHelper.ORDER_ID + "=? and " + MyDatabaseHelper.ORDER_IS_REPORT_FAIL + "=?",
                new String[]{orderId, isReportFail + ""});
    }

    @Override
    public void update(Order order) {
        SQLiteDatabase sqLiteDatabase = myDatabaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MyDatabaseHelper.ORDER_ID, order.getOrderId());
        values.put(MyDatabaseHelper.ORDER_PAYPARAMS, order.getPayParams());
        values.put(MyDatabaseHelper.ORDER_TYPE, order.getType());
        values.put(MyDatabaseHelper.ORDER_IS_REPORT_FAIL, order.getIsReportFail());
        // Matches on order_id only, so every row sharing that id receives the same four values;
        // the primary key id is not changed.
        sqLiteDatabase.update(MyDatabaseHelper.TABLE_ELTATOR, values,
                MyDatabaseHelper.ORDER_ID + "=?",
                new String[]{String.valueOf(order.getOrderId())});
        values.clear();
    }

    @Override
    public List<Order> query() {
        // An empty table yields an empty list, not null.
        List<Order> orders = null;
        SQLiteDatabase sqLiteDatabase = myDatabaseHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query(MyDatabaseHelper.TABLE_ELTATOR, null, null,
                null, null, null, null);
        if (cursor != null) {
            orders = new ArrayList<>();
            while (cursor.moveToNext()) {
                Order order = new Order();
                // Column indices are looked up by name on every row.
                int id = cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.ELTATOR_ID));
                order.setId(id);
                order.setOrderId(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_ID)));
                order.setPayParams(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_PAYPARAMS)));
                orders.add(order);
            }
        }
        cursor.close();
        return orders;
    }

    /**
     * The selection and its arguments go straight to SQLite, e.g. queryFirst("order_id=?", new
     * String[]{"A1"}); a null selection matches the whole table. Only the first matching row is
     * read, and null is returned when nothing matches.
     */
    public Order queryFirst(String order, String[] orderId) {
        SQLiteDatabase sqLiteDatabase = myDatabaseHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query(MyDatabaseHelper.TABLE_ELTATOR, null, order,
                orderId, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            Order order1 = new Order();
            int id = cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.ELTATOR_ID));
            order1.setId(id);
            order1.setOrderId(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_ID)));
            order1.setPayParams(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_PAYPARAMS)));
            order1.setType(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_TYPE)));
            order1.setIsReportFail(cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.ORDER_IS_REPORT_FAIL)));
            // The cursor is closed on both return paths.
            cursor.close();
            return order1;
        }
        cursor.close();
        return null;
    }

    @Override
    public void replace(Order order) {
//		事务
        SQLiteDatabase sqLiteDatabase = myDatabaseHelper.getWritableDatabase();
        // The delete and insert commit together only if setTransactionSuccessful runs. An
        // exception skips that call, so endTransaction rolls back and the old rows remain.
        sqLiteDatabase.beginTransaction();
        try {
            // No where clause, so every row is removed and the table holds just the new order
            // afterwards.
            sqLiteDatabase.delete(MyDatabaseHelper.TABLE_ELTATOR, null, null);
            ContentValues values = new ContentValues();
            // Only order id and pay params are written; type and the report flag take the column
            // defaults.
            values.put(MyDatabaseHelper.ORDER_ID, order.getOrderId());
            values.put(MyDatabaseHelper.ORDER_PAYPARAMS, order.getPayParams());
            sqLiteDatabase.insert(MyDatabaseHelper.TABLE_ELTATOR, null, values);
            sqLiteDatabase.setTransactionSuccessful();
            values.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }
}
