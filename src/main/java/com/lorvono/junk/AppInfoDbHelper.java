/*
 * Opens appinfo.db and creates the appinfo table the first time the database is opened, at schema
 * version 1.
 */
package com.lorvono.junk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已安装应用表 appinfo
 */
public class AppInfoDbHelper extends SQLiteOpenHelper {
    public AppInfoDbHelper(Context context) {
        super(context, "appinfo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // isSelected is stored as an INTEGER flag and is 0 unless a row sets it, because SQLite
        // has no boolean type.
        db.execSQL("CREATE TABLE appinfo (package_name TEXT, app_name TEXT, time INTEGER, size INTEGER, fileSize INTEGER, isSelected INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
