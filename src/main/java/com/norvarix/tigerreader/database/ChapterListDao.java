/*
 * Keeps the chapter list of each book in CHAPTER_LIST_TABLE, keyed by book type and book_url, with
 * a text_cached flag for each chapter. Writes and the existence check go through synchronized
 * methods, and several of them pass a where clause to the inherited delete and update helpers.
 * getChapters reads the list back sorted by chapter_index. upgradeTable adds the text_cached
 * column to a version 2 database when the column is missing.
 */
package com.norvarix.tigerreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvarix.tigerreader.db.DatabaseHelper;
import com.norvarix.tigerreader.models.ChapterObject;

import java.util.ArrayList;
import java.util.List;

public class ChapterListDao extends BaseTable {

    /**
     * Created lazily and shared; the synchronized methods lock on this object.
     */
    private static ChapterListDao instance;

    public static ChapterListDao getInstance() {
        if (instance == null) {
            instance = new ChapterListDao();
        }
        return instance;
    }

    @Override
    protected String tableName() {
        return "CHAPTER_LIST_TABLE";
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName() + " ("
                + "book_type INTEGER NOT NULL,"
                + "book_url TEXT NOT NULL,"
                + "chapter_index INTEGER NOT NULL,"
                + "chapter_title TEXT,"
                + "chapter_url TEXT,"
                + "text_cached INTEGER"
                + ")");
    }

    /**
     * Only oldVersion 2 does any work; any other value matches no case and changes nothing. For
     * example, with oldVersion 2 the method checks for text_cached and, if the column is absent,
     * adds it with default 0, so existing chapters read as not cached.
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion) {
        switch (oldVersion) {
            case 2:
                // Older schemas lack the text_cached column
                SqlColumnUtils.addColumnIfMissing(db, tableName(), "text_cached",
                        "ALTER TABLE " + tableName() + " ADD COLUMN text_cached INTEGER DEFAULT(0)");
                break;
        }
    }

    /**
     * Matches on chapter_url, not chapter_index. Returns false both when no row matches and when
     * the query throws. The finally block closes both handles after either return.
     */
    public synchronized boolean hasChapter(Context context, int bookType, String bookUrl, String chapterUrl) {
        SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.query(tableName(), null, "book_type=? and book_url=? and chapter_url=?", new String[]{String.valueOf(bookType), bookUrl, chapterUrl}, null, null, null, null);
            return cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Removes only the chapter at this position. The other chapters keep their chapter_index
     * values.
     */
    public synchronized void deleteChapter(Context context, int bookType, String bookUrl, int index) {
        delete(context, "book_type=? and book_url=? and chapter_index=?", new String[]{String.valueOf(bookType), bookUrl, String.valueOf(index)});
    }

    public synchronized void deleteChapters(Context context, int bookType, String bookUrl) {
        delete(context, "book_type=? and book_url=?", new String[]{String.valueOf(bookType), bookUrl});
    }

    /**
     * Sets the flag to 1 on every row matching the chapter; getChapters treats any value above 0
     * as cached. The text itself is kept in CHAPTER_TEXT_TABLE, not here.
     */
    public synchronized void markTextCached(Context context, int bookType, String bookUrl, String chapterUrl) {
        ContentValues cv = new ContentValues();
        cv.put("text_cached", 1);
        update(context, cv, "book_type=? and book_url=? and chapter_url=?", new String[]{String.valueOf(bookType), bookUrl, chapterUrl});
    }

    public synchronized void deleteChapterByUrl(Context context, int bookType, String bookUrl, String chapterUrl) {
        delete(context, "book_type=? and book_url=? and chapter_url=?", new String[]{String.valueOf(bookType), bookUrl, chapterUrl});
    }

    public List<ChapterObject> getChapters(Context context, int bookType, String bookUrl) {
        SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = null;
        List<ChapterObject> data = new ArrayList<>();
        try {
            // Sorting by chapter_index ascending means rows stored with indexes 3, 1, 2 come back
            // as 1, 2, 3.
            cursor = database.query(tableName(), null, "book_type=? and book_url=?", new String[]{String.valueOf(bookType), bookUrl}, null, null, "chapter_index ASC", null);
            if (cursor.moveToFirst()) {
                do {
                    int chapterIndex = cursor.getInt(cursor.getColumnIndex("chapter_index"));
                    String chapterUrl = cursor.getString(cursor.getColumnIndex("chapter_url"));
                    String chapterTitle = cursor.getString(cursor.getColumnIndex("chapter_title"));
                    boolean textCached = cursor.getInt(cursor.getColumnIndex("text_cached")) > 0;
                    // This table holds no chapter text, so null is passed in its place.
                    data.add(new ChapterObject(chapterIndex, chapterUrl, chapterTitle, null, textCached));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On failure, the chapters read so far are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (database != null) {
                database.close();
            }
        }
        return data;
    }

}
