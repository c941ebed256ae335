/*
 * Gives each table subclass shared insert, update, exists and delete helpers against the table
 * that tableName() returns. Each helper opens its own connection through a new DatabaseHelper,
 * runs one statement, prints and swallows any exception, and closes the database in finally, so no
 * connection outlives the call. Of the four helpers, only insert is synchronized.
 */
package com.norvarix.tigerreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvarix.tigerreader.db.DatabaseHelper;

public abstract class BaseTable {

    /**
     * Subclasses return the SQL table name that every helper here passes to SQLiteDatabase.
     */
    protected abstract String tableName();

    public synchronized void insert(Context context, ContentValues values) {
        final SQLiteDatabase database = new DatabaseHelper(context).getWritableDatabase();
        try {
            database.insert(tableName(), null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    protected void update(Context context, ContentValues values, String whereCluase,
                          String[] whereArgs) {
        final SQLiteDatabase database = new DatabaseHelper(context).getWritableDatabase();
        try {
            // A null or empty whereCluase updates every row of the table.
            database.update(tableName(), values, whereCluase, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    protected boolean exists(Context context, String selection,
                             String[] selectionArgs) {
        Cursor cursor = null;
        SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
        try {
            // Passing null columns selects all columns; only whether a first row exists matters
            // here.
            cursor = database.query(tableName(), null, selection, selectionArgs, null, null, null, null);
            if (cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        // Reached when no row matched or when the query threw.
        return false;
    }

    protected void delete(Context context, String whereCause, String[] whereArgs) {
        final SQLiteDatabase database = new DatabaseHelper(context).getWritableDatabase();
        try {
            // A null whereCause deletes every row of the table.
            database.delete(tableName(), whereCause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

}
