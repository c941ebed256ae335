/*
 * Stores chapter text in CHAPTER_TEXT_TABLE, one content value per book type, book_url and
 * chapter_url. The write, delete and existence methods are synchronized and pass a where clause on
 * those columns to inherited helpers. getChapterContent opens its own readable handle and closes
 * it before returning.
 */
package com.norvarix.tigerreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvarix.tigerreader.db.DatabaseHelper;

public class ChapterTextDao extends BaseTable {

    private static ChapterTextDao instance;

    public static ChapterTextDao getInstance() {
        if (instance == null) {
            instance = new ChapterTextDao();
        }
        return instance;
    }

    @Override
    protected String tableName() {
        return "CHAPTER_TEXT_TABLE";
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName() + " ("
                + "book_type INTEGER NOT NULL,"
                + "book_url TEXT NOT NULL,"
                + "chapter_url TEXT NOT NULL,"
                + "chapter_content TEXT"
                + ")");
    }

    /**
     * The key is type, book_url and chapter_url. The values written come entirely from the
     * caller's contentValues.
     */
    public synchronized void updateChapter(Context context, ContentValues contentValues, int bookType, String bookUrl, String chapterUrl) {
        update(context, contentValues, "book_type=? and book_url=? and chapter_url=?", new String[]{String.valueOf(bookType), bookUrl, chapterUrl});
    }

    /**
     * Removes the text of every chapter of the book in a single call.
     */
    public synchronized void deleteChapters(Context context, int bookType, String bookUrl) {
        delete(context, "book_type=? and book_url=?", new String[]{String.valueOf(bookType), bookUrl});
    }

    public synchronized boolean hasChapter(Context context, int bookType, String bookUrl, String chapterUrl) {
        return exists(context, "book_type=? and book_url=? and chapter_url=?", new String[]{String.valueOf(bookType), bookUrl, chapterUrl});
    }

    /**
     * Returns null in three cases: no matching row, a null chapter_content, or an exception.
     * Callers cannot tell these cases apart. If there are duplicate rows, only the first one
     * returned is read.
     */
    public String getChapterContent(Context context, int bookType, String bookUrl, String chapterUrl) {
        SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = null;
        try {
            String content = null;
            cursor = database.query(tableName(), null, "book_type=? and book_url=? and chapter_url=?", new String[]{String.valueOf(bookType), bookUrl, chapterUrl}, null, null, null, null);
            if (cursor.moveToFirst()) {
                content = cursor.getString(cursor.getColumnIndex("chapter_content"));
            }
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (database != null) {
                database.close();
            }
        }
        return null;
    }

}
