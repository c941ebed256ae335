/*
 * Reads and changes book rows in BOOK_TABLE, where a book is identified by type, name and author.
 * getBooks selects every row of one type and, for each row, asks BookSourcedDataDao for the
 * sourced entries with the same type, name and author, then packs both into a BookObject. Each
 * method opens its own database handle through DatabaseHelper and closes it before returning.
 * Errors are printed and swallowed rather than thrown.
 */
package com.norvarix.tigerreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvarix.tigerreader.db.DatabaseHelper;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.BookSourcedData;

import java.util.ArrayList;
import java.util.List;

public class BookDao extends BaseTable {

    /**
     * Created lazily and shared by all callers; the synchronized methods below lock on this one
     * object.
     */
    private static BookDao instance;

    public static BookDao getInstance() {
        if (instance == null) {
            instance = new BookDao();
        }
        return instance;
    }

    @Override
    protected String tableName() {
        return "BOOK_TABLE";
    }

    /**
     * Creates the table only when it is absent, so running it against an existing database changes
     * nothing. Only book_url and book_desc may be null. No key or unique constraint is declared,
     * so duplicate books can exist, and delete and update act on every matching row.
     */
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName() + " ("
                + "book_type INTEGER NOT NULL,"
                + "book_url TEXT,"
                + "book_name TEXT NOT NULL,"
                + "book_author TEXT NOT NULL,"
                + "book_desc TEXT"
                + ")");
    }

    public List<BookObject> getBooks(Context context, int bookType) {
        SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = null;
        List<BookObject> bookList = new ArrayList<>();
        try {
            // Selection args are strings, so bookType is passed as its decimal text; for example 2
            // becomes "2". No order is given, so rows come back in whatever order SQLite returns
            // them.
            cursor = database.query(tableName(), null, "book_type=?", new String[]{String.valueOf(bookType)}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String bookUrl = cursor.getString(cursor.getColumnIndex("book_url"));
                    String bookName = cursor.getString(cursor.getColumnIndex("book_name"));
                    String bookAuthor = cursor.getString(cursor.getColumnIndex("book_author"));
                    String bookDesc = cursor.getString(cursor.getColumnIndex("book_desc"));
                    // Runs a second query for each book while this cursor is still open. A book
                    // with no sourced rows gets an empty list.
                    List<BookSourcedData> bookSourcedDataList = BookSourcedDataDao.getInstance().getSourcedData(context, bookType, bookName, bookAuthor);
                    bookList.add(new BookObject(bookName, bookAuthor, bookDesc, bookUrl, bookSourcedDataList));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // If anything fails partway through the loop, the books collected so far are still
            // returned, so the list can be partial.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (database != null) {
                database.close();
            }
        }
        return bookList;
    }

    /**
     * Deletes every row of this table that matches all three values. Rows in
     * BOOK_SOURCED_DATA_TABLE are not touched here.
     */
    public synchronized void deleteBook(Context context, int bookType, String bookName, String bookAuthor) {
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

    /**
     * Writes only the columns present in contentValues, to every row matching type, name and
     * author. When nothing matches, the table stays unchanged.
     */
    public synchronized void updateBook(Context context, ContentValues contentValues, int bookType, String bookName, String bookAuthor) {
        SQLiteDatabase database = new DatabaseHelper(context).getWritableDatabase();
        try {
            database.update(tableName(), contentValues, "book_type=? and book_name=? and book_author=?", new String[]{String.valueOf(bookType), bookName, bookAuthor});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

}
