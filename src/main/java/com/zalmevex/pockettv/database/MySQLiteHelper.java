/*
 * Keeps one SQLiteOpenHelper for the process, built on the first getInstance call; later calls
 * return it and ignore their name and version.
 */
package com.zalmevex.pockettv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper{

    static String dbName;
    static int version;

    static MySQLiteHelper mInstance = null;

    private MySQLiteHelper(Context context, String dbName1, int version1) {
        super(context, dbName1, null, version1);

    }

    public static MySQLiteHelper getInstance(Context ctx, String dbName, int version) {
        if (mInstance==null) {
            // The application context keeps the long-lived helper from holding a caller's
            // activity.
            mInstance = new MySQLiteHelper(ctx.getApplicationContext(), dbName, version);
        }
        return mInstance;
    }

    /**
     * Creates no tables; they must be made through DbAdapter before use.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {

    }


    /**
     * Empty, so a version increase changes no tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
