/*
 * Opens the app's capture database once per process and hands out its album DAO. The database
 * holds one table, album, with a row for each photo or video the camera screen kept.
 */
package com.dalrato.bitmap.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VbvDatabaseManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "vbv_album.db";
    private static final int DB_VERSION = 1;

    private static volatile VbvDatabaseManager instance;

    private final VbvAlbumDao albumDao;

    private VbvDatabaseManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        albumDao = new VbvAlbumDao(this);
    }

    public static VbvDatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VbvDatabaseManager.class) {
                if (instance == null) {
                    instance = new VbvDatabaseManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public VbvAlbumDao getAlbumDao() {
        return albumDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + VbvAlbumDao.TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "path TEXT NOT NULL, type TEXT NOT NULL, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
