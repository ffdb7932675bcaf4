/*
 * Opens careful2.db, a file separate from careful.db that holds a table with the same name and
 * columns.
 */
package com.lorvono.junk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 微信的谨慎清理文件表 careful (与 QQ 分库)
 */
public class CarefulDbHelper2 extends SQLiteOpenHelper {
    public CarefulDbHelper2(Context context) {
        super(context, "careful2.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The two helpers share this statement, so a column change in CarefulDbHelper.CREATE
        // applies to both databases.
        db.execSQL(CarefulDbHelper.CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
