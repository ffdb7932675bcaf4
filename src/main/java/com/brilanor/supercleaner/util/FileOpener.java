/*
 * Builds the rules database from a bundled SQL asset on first use and opens it read-only; it also
 * opens files in an outside viewer through a FileProvider URI. openDatabase calls init every time,
 * and init returns at once when the database file already exists. Both methods read the context
 * from CleanModule, so CleanModule.init must have run first. getMimeType supplies the type for the
 * view intents, and the two openFile overloads differ in whether a result comes back to an
 * Activity.
 */
package com.brilanor.supercleaner.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.brilanor.supercleaner.CleanModule;

import java.io.File;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Scanner;

/**
 * 规则库和文件打开. 规则库随应用发布为 assets/clean_rules.sql (值已由 DataEncryption 加密),
 * init() 首次运行时据此建成 databases/clean_rules.db.
 */
public class FileOpener {
    /**
     * Base name shared by the asset (.sql) and the database file (.db).
     */
    public static final String RULES = "clean_rules";

    /**
     * Synchronized, so two threads cannot both find the file missing and build it twice.
     */
    public static synchronized void init() {
        Context context = CleanModule.getAppContext();
        File db = context.getDatabasePath(RULES + ".db");
        // The file's existence is the only check; its contents are not verified.
        if (db.exists()) return;
        db.getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(db, null);
        try (InputStream in = context.getAssets().open(RULES + ".sql")) {
            // The \A delimiter makes next() return the whole stream as one string; an empty asset
            // throws here and goes to the catch.
            String sql = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // 每条语句以行尾的 ';' 结束, 加密值里可以有换行
            for (String statement : sql.split(";\n")) {
                // Pieces holding only whitespace are skipped; "A;\n\nB" splits into "A" and "\nB",
                // and a file ending in ";\n\n" leaves a last piece "\n", which is skipped.
                if (statement.trim().length() > 0) database.execSQL(statement);
            }
        } catch (Exception e) {
            e.printStackTrace();
            database.close();
            // Closed before it is deleted, so the half-built file is removed and the next init
            // starts again from scratch.
            db.delete();
            return;
        }
        database.close();
    }

    /**
     * 只读打开规则库: useless_apk, applist, uninstall_list
     */
    public static SQLiteDatabase openDatabase() {
        init();
        File db = CleanModule.getAppContext().getDatabasePath(RULES + ".db");
        // If init failed, the file is missing and this read-only open throws.
        return SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * 按扩展名得到 MIME 类型, 未知时为通配类型, 不会为 null
     */
    public static String getMimeType(String name) {
        // The extension is everything after the last dot; with no dot, lastIndexOf gives -1, so
        // the whole name is used and "README" looks up "readme".
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) type = URLConnection.guessContentTypeFromName(name);
        if (type == null && "apk".equals(ext)) type = "application/vnd.android.package-archive";
        return type == null ? "*/*" : type;
    }

    public static String getMimeType(File file) {
        return getMimeType(file.getName());
    }

    private static Intent viewIntent(Context context, String path) {
        File file = new File(path);
        // The authority must match the provider this app declares; a path outside the provider's
        // roots throws IllegalArgumentException, which both callers catch.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".cleanfileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file));
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * 用系统中能打开此类型的应用查看文件
     */
    public static void openFile(String path, Context context) {
        try {
            Intent intent = viewIntent(context, path);
            // Starting an activity from a context that is not an Activity requires a new task.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装 apk, 结果回到 onActivityResult(100)
     */
    public static void openFile(Activity activity, String path) {
        try {
            activity.startActivityForResult(viewIntent(activity, path), 100);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
