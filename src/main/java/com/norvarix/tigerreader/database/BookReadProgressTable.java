/*
 * Stores one reading-progress row per book, keyed by book_type, book_name and book_author, with
 * the current chapter and a read word count. createTable and migrate work on a database handed in
 * by the helper's create and upgrade callbacks. The other methods open and close their own
 * connection, as the base class does. Callers use hasProgress to choose between updateProgress and
 * the inherited insert, and getProgress falls back to (0, 0) when no row is found or the query
 * fails.
 */
package com.norvarix.tigerreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.norvarix.tigerreader.db.DatabaseHelper;

public class BookReadProgressTable extends BaseTable {

    private static BookReadProgressTable instance;

    public static BookReadProgressTable getInstance() {
        // The single instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new BookReadProgressTable();
        }
        return instance;
    }

    @Override
    protected String tableName() {
        return "BOOK_READ_PROGRESS_TABLE";
    }

    /**
     * Updates the read progress row of a book.
     */
    public synchronized void updateProgress(Context context, ContentValues values, int bookType,
                                            String bookName, String bookAuthor) {
        SQLiteDatabase database = new DatabaseHelper(context).getWritableDatabase();
        try {
            // Selection arguments are strings, so the integer type is concatenated into text: book
            // type 1 becomes "1".
            database.update(tableName(), values, "book_type=? and book_name=? and book_author=?",
                    new String[]{"" + bookType, bookName, bookAuthor});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    public void createTable(SQLiteDatabase database) {
        // read_word_count is the only column that may be null; the three key columns together
        // identify a book.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName() + " (book_type INTEGER NOT NULL," +
                "book_name TEXT NOT NULL," +
                "book_author TEXT NOT NULL," +
                "current_chapter INTEGER NOT NULL," +
                "read_word_count INTEGER)");
    }

    /**
     * from is the version being upgraded from. Only version 1 has a step: it passes the
     * read_word_count column name and an ALTER statement with default 0 to
     * SqlColumnUtils.addColumnIfMissing. Other values do nothing.
     */
    public void migrate(SQLiteDatabase db, int from) {
        switch (from) {
            case 1: {
                SqlColumnUtils.addColumnIfMissing(db, tableName(),
                        "read_word_count",
                        "ALTER TABLE " + tableName() + " ADD COLUMN read_word_count INTEGER DEFAULT(0)");
                break;
            }
        }
    }

    public boolean hasProgress(Context context, int booType, String bookName, String bookAuthor) {
        Cursor cursor = null;
        SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
        try {
            cursor = database.query(tableName(), null,
                    "book_type=? and book_name=? and book_author=?",
                    new String[]{"" + booType, bookName, bookAuthor}, null, null, null, null);
            // True when at least one row matches the three keys.
            return cursor.moveToFirst();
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
        return false;
    }

    public Pair<Integer, Integer> getProgress(Context context, int booType, String bookName, String bookAuthor) {
        Cursor cursor = null;
        SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
        try {
            cursor = database.query(tableName(), null,
                    "book_type=? and book_name=? and book_author=?",
                    new String[]{"" + booType, bookName, bookAuthor}, null, null, null, null);
            if (cursor.moveToFirst()) {
                // Columns are looked up by name, so the column order in the table does not matter
                // here.
                int currentChapter = cursor.getInt(cursor.getColumnIndex("current_chapter"));
                //偏移量
                int readWordCount = cursor.getInt(cursor.getColumnIndex("read_word_count"));
                return new Pair<>(currentChapter, readWordCount);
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
        // Default for a book with no row or a failed query: chapter 0 with 0 words read.
        return new Pair<>(0, 0);
    }

    public synchronized void deleteProgress(Context context, int bookType, String bookName, String bookAuthor) {
        SQLiteDatabase database = new DatabaseHelper(context).getWritableDatabase();
        try {
            // Removes every row that matches all three keys.
            database.delete(tableName(), "book_type=? and book_name=? and book_author=?",
                    new String[]{"" + bookType, bookName, bookAuthor});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }
}
