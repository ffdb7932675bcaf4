/*
 * Opens careful.db and creates the careful table the first time the database is opened, at schema
 * version 1.
 */
package com.lorvono.junk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * QQ 的谨慎清理文件表 careful
 */
public class CarefulDbHelper extends SQLiteOpenHelper {
    /**
     * Public so that CarefulDbHelper2 can create the same table in its own file.
     */
    public static final String CREATE = "CREATE TABLE careful (package_name TEXT, app_name TEXT, name TEXT, path TEXT, size INTEGER, type INTEGER)";

    public CarefulDbHelper(Context context) {
        super(context, "careful.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
