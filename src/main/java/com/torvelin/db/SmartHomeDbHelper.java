/*
 * Gives the app one shared SQLiteOpenHelper for SmartHome.db at schema version 1. getInstance
 * creates it on first use, and the overridden getters give each caller a database reference it can
 * close on its own. On first creation it copies a prepared database file from the assets if none
 * exists at the configured location. On a version increase it runs the statements of upgrade.sql
 * in a single transaction.
 */
package com.torvelin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torvelin.model.LogLevel;
import com.torvelin.util.AppConfig;
import com.torvelin.util.AssetCopier;
import com.torvelin.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SmartHomeDbHelper extends SQLiteOpenHelper {
    private Context context;
    private static SmartHomeDbHelper instance = null;
    private SQLiteDatabase shared;

    private SmartHomeDbHelper(Context context) {
        super(context, "SmartHome.db", null, 1);
        this.context = null;
        this.context = context;
    }

    public static synchronized SmartHomeDbHelper getInstance(Context context) {
        SmartHomeDbHelper smartHomeDbHelper;
        synchronized (SmartHomeDbHelper.class) {
            // Only the first call's context is kept; contexts passed in later calls are ignored.
            if (instance == null) {
                instance = new SmartHomeDbHelper(context);
            }
            smartHomeDbHelper = instance;
        }
        return smartHomeDbHelper;
    }

    /**
     * A caller that finds the database already open takes a reference of its own, so its close()
     * releases only that reference and does not close the database under another thread. The
     * last close still closes the file, so the next caller opens it afresh.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return share(super.getWritableDatabase(), true);
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return share(super.getReadableDatabase(), false);
    }

    private SQLiteDatabase share(SQLiteDatabase database, boolean writable) {
        // shared remembers the last database handed out. When the super getter returns that same
        // object, an earlier caller already holds it, so one more reference is taken.
        // acquireReference throws IllegalStateException if the last reference was released in the
        // meantime. The super getter is then called again, and it opens a fresh database whose
        // initial reference belongs to this caller.
        if (database == shared) {
            try {
                database.acquireReference();
            } catch (IllegalStateException closedMeanwhile) {
                database = writable ? super.getWritableDatabase() : super.getReadableDatabase();
            }
        }
        // A newly opened database object already carries its own reference, so it is recorded
        // without an acquire.
        shared = database;
        return database;
    }

    // Reads an asset file and splits it into statements ending with ';'
    private String[] readSqlStatements(String fileName) {
        try {
            InputStream inputStream = this.context.getResources().getAssets().open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            ArrayList arrayList = new ArrayList();
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                // Lines are joined with no separator until one ends with ';', so "CREATE TABLE t("
                // and "a INT);" become "CREATE TABLE t(a INT);". A line must end exactly in ';',
                // not in trailing spaces, and any text after the last such line is dropped.
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (!readLine.endsWith(";")) {
                    stringBuffer.append(readLine);
                } else {
                    stringBuffer.append(readLine);
                    Log.v(fileName, stringBuffer.toString());
                    arrayList.add(stringBuffer.toString());
                    stringBuffer.delete(0, stringBuffer.length());
                }
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            return (String[]) arrayList.toArray(new String[arrayList.size()]);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Copying happens only when nothing exists at AppConfig.dbDir/dbName, and the database
        // passed in is not used. A failed copy is logged but not rethrown, so onCreate returns
        // normally.
        if (!new File(AppConfig.dbDir, AppConfig.dbName).exists()) {
            AssetCopier assetCopier = new AssetCopier(context);
            try {
                assetCopier.copyAssetToFile(AppConfig.dbDir, AppConfig.dbName, AppConfig.dbName);
                LogUtil.log(LogLevel.INFO, "DbHelperSQLite", "onCreate", "拷贝数据库完成");
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.log(LogLevel.ERROR, "DbHelperSQLite", "onCreate", "拷贝数据库失败");
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        String[] statements = readSqlStatements("upgrade.sql");
        // The whole file runs on every upgrade, whatever the old and new versions are. All
        // statements share one transaction, so if any execSQL throws, endTransaction runs without
        // setTransactionSuccessful and rolls back every statement.
        database.beginTransaction();
        try {
            for (String sql : statements) {
                database.execSQL(sql);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
