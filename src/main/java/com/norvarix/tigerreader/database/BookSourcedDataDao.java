/*
 * Stores the per-source entries of a book in BOOK_SOURCED_DATA_TABLE. Each row ties a book,
 * identified by type, name and author, to one source with its book_url, chapter list URL, cover
 * URL and state. BookDao.getBooks calls getSourcedData to attach these rows to each book.
 * updateSourcedData and exists also match on book_url, so they can target a single source entry of
 * a book. Every method opens and closes its own database handle, and failures are printed rather
 * than thrown.
 */
package com.norvarix.tigerreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvarix.tigerreader.db.DatabaseHelper;
import com.norvarix.tigerreader.models.BookSourcedData;

import java.util.ArrayList;
import java.util.List;

public class BookSourcedDataDao extends BaseTable {

    /**
     * Created lazily and shared; the synchronized write methods lock on this object.
     */
    private static BookSourcedDataDao instance;

    public static BookSourcedDataDao getInstance() {
        if (instance == null) {
            instance = new BookSourcedDataDao();
        }
        return instance;
    }

    @Override
    protected String tableName() {
        return "BOOK_SOURCED_DATA_TABLE";
    }

    /**
     * Unlike in BOOK_TABLE, book_url is NOT NULL here; it is the fourth key value in
     * updateSourcedData and exists. chapter_list_url, source_state and cover_image_url may be
     * null.
     */
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName() + " ("
                + "book_type INTEGER NOT NULL,"
                + "book_name TEXT NOT NULL,"
                + "book_author TEXT NOT NULL,"
                + "book_source TEXT NOT NULL,"
                + "book_url TEXT NOT NULL,"
                + "chapter_list_url TEXT,"
                + "source_state INTEGER,"
                + "cover_image_url TEXT"
                + ")");
    }

    public synchronized void updateSourcedData(Context context, ContentValues contentValues, int bookType, String bookName, String bookAuthor, String bookUrl) {
        SQLiteDatabase database = new DatabaseHelper(context).getWritableDatabase();
        try {
            // Because book_url is part of the match, only the entry for one source of a book is
            // changed, and the other sources of the same book keep their values.
            database.update(tableName(), contentValues, "book_type=? and book_name=? and book_author=? and book_url=?", new String[]{String.valueOf(bookType), bookName, bookAuthor, bookUrl});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Returns every source row for the book, in no particular order. An empty list means either
     * that no rows matched or that the query failed.
     */
    public List<BookSourcedData> getSourcedData(Context context, int bookType, String bookName, String bookAuthor) {
        SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = null;
        List<BookSourcedData> data = new ArrayList<>();
        try {
            cursor = database.query(tableName(), null, "book_type=? and book_name=? and book_author=?", new String[]{String.valueOf(bookType), bookName, bookAuthor}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String bookSource = cursor.getString(cursor.getColumnIndex("book_source"));
                    String bookUrl = cursor.getString(cursor.getColumnIndex("book_url"));
                    String chapterListUrl = cursor.getString(cursor.getColumnIndex("chapter_list_url"));
                    String coverImageUrl = cursor.getString(cursor.getColumnIndex("cover_image_url"));
                    int sourcedState = cursor.getInt(cursor.getColumnIndex("source_state"));
                    // The constructor takes its arguments in a different order from the columns:
                    // source, url, chapter list URL, cover URL, then state.
                    data.add(new BookSourcedData(bookSource, bookUrl, chapterListUrl, coverImageUrl, sourcedState));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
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

    /**
     * Reports whether at least one row matches all four values. The returns inside try still run
     * the finally block, so the cursor and database are closed either way. The last return false
     * is reached only after an exception.
     */
    public boolean exists(Context context, int bookType, String bookName, String bookAuthor, String bookUrl) {
        SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.query(tableName(), null, "book_type=? and book_name=? and book_author=? and book_url=?", new String[]{String.valueOf(bookType), bookName, bookAuthor, bookUrl}, null, null, null, null);
            if (cursor.moveToFirst()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (database != null) {
                database.close();
            }
        }
        return false;
    }

    /**
     * Removes all source rows of the book whatever their book_url, unlike updateSourcedData, which
     * targets a single one.
     */
    public synchronized void deleteSourcedData(Context context, int bookType, String bookName, String bookAuthor) {
        SQLiteDatabase database = new DatabaseHelper(context).getWritableDatabase();
        try {
            database.delete(tableName(), "book_type=? and book_name=? and book_author=?", new String[]{String.valueOf(bookType), bookName, bookAuthor});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

}
