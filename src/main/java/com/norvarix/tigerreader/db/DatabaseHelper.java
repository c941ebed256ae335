/*
 * Opens the app's SQLite database at version 3, creating all five tables on first open and
 * otherwise moving an older file forward one version at a time. onUpgrade, prepareUpgrade and
 * runUpgradeStep call one another so that each single-version step runs runMigrations once, in
 * ascending order.
 */
package com.norvarix.tigerreader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvarix.tigerreader.database.BookDao;
import com.norvarix.tigerreader.database.BookReadProgressTable;
import com.norvarix.tigerreader.database.BookSourcedDataDao;
import com.norvarix.tigerreader.database.ChapterListDao;
import com.norvarix.tigerreader.database.ChapterTextDao;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "tiger_tiger_reader.db";
    /**
     * runMigrations has steps for source versions 1 and 2, and runUpgradeStep chains only below 2.
     */
    public static final int DATABASE_VERSION = 3;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void runUpgradeStep(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 2) {
            // After step 1→2, this continues with 2→3, so a database at version 1 receives both
            // migrations.
            onUpgrade(db, oldVersion + 1, oldVersion + 2);
        }
    }

    /**
     * Returns true only for a one-version step. A larger gap, such as 1→3, is handed to
     * onUpgrade(1, 2), which chains onward itself, and then false stops the outer call.
     */
    private boolean prepareUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion >= newVersion) {
            return false;
        }
        if (oldVersion + 1 == newVersion) {
            return true;
        }
        onUpgrade(db, oldVersion, oldVersion + 1);
        return false;
    }

    private void runMigrations(SQLiteDatabase db, int sourceVersion) {
        switch (sourceVersion) {
            case 1:
                BookReadProgressTable.getInstance().migrate(db, sourceVersion);
                break;
            case 2:
                ChapterListDao.getInstance().upgradeTable(db, sourceVersion);
                break;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BookDao.getInstance().createTable(db);
        BookSourcedDataDao.getInstance().createTable(db);
        BookReadProgressTable.getInstance().createTable(db);
        ChapterListDao.getInstance().createTable(db);
        ChapterTextDao.getInstance().createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!prepareUpgrade(db, oldVersion, newVersion)) {
            return;
        }
        if (oldVersion + 1 == newVersion) {
            runMigrations(db, oldVersion);
        }
        runUpgradeStep(db, oldVersion);
    }
}
