/*
 * Opens the SQLite database through Cupboard. Both entity classes are registered once per class
 * load, so that Cupboard can create or upgrade a table for each of them.
 */
package com.muqi.app.qwalking.share;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * The app's one local database: the IM command messages and the recorded ride points.
 */
public class CupboardSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "qwalking.db";
    private static final int DATABASE_VERSION = 1;

    static {
        cupboard().register(CmdLoaclMessage.class);
        cupboard().register(RideRouteInfo.class);
    }

    public CupboardSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        cupboard().withDatabase(db).createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        cupboard().withDatabase(db).upgradeTables();
    }
}
