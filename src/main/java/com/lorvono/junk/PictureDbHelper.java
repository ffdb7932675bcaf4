/*
 * Opens picture.db and creates the picture table the first time the database is opened; its name,
 * size, path and type columns match the fields of PictureFile.
 */
package com.lorvono.junk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 图片/视频表 picture
 */
public class PictureDbHelper extends SQLiteOpenHelper {
    public PictureDbHelper(Context context) {
        super(context, "picture.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE picture (name TEXT, size INTEGER, path TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
