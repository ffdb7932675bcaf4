package cn.jj.common.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 本地数据的ContentProvider，authority为"<包名>.provider"，路径：
 * localdatas(key,value)、logindatas(name,password)、alldatas(key,value)。
 */
public class Provider extends ContentProvider {
    public static final String DB_NAME = "jjdata.db";

    public static class LocalDataColumns {
        public static final String[] ALL = {"_id", "key", "value"};
    }

    public static class LoginDataColumns {
        public static final String[] ALL = {"_id", "name", "password"};
    }

    public static class AllDataColumns {
        public static final String[] ALL = {"_id", "key", "value"};
    }

    public static String getPkgProviderAuthor(Context context) {
        return context.getPackageName() + ".provider";
    }

    public static Uri getContentUri(String authority, String path) {
        return Uri.parse("content://" + authority + "/" + path);
    }

    public SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE localdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT)");
                db.execSQL("CREATE TABLE logindata (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, password TEXT)");
                db.execSQL("CREATE TABLE alldata (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    // 路径localdatas对应表localdata，其余同理
    private static String table(Uri uri) {
        String path = uri.getPathSegments().get(0);
        switch (path) {
            case "localdatas":
            case "logindatas":
            case "alldatas":
                return path.substring(0, path.length() - 1);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(table(uri), null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
