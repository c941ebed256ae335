/*
 * Helps schema upgrades run an ALTER statement only when a table lacks a given column.
 */
package com.norvarix.tigerreader.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqlColumnUtils {
    public static void addColumnIfMissing(SQLiteDatabase db, String table, String column, String sql) {
        if (!hasColumn(db, table, column)) {
            db.execSQL(sql);
        }
    }

    /**
     * If the query throws, for example because the table does not exist, the error is printed and
     * false is returned, so addColumnIfMissing then runs its SQL.
     */
    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Fetches no rows; only the result's column names are inspected
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(column) >= 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
