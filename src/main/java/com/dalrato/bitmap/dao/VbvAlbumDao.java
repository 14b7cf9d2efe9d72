/*
 * Reads and writes the album table of VbvDatabaseManager. Entries of one type come back in the
 * order they were kept, oldest first.
 */
package com.dalrato.bitmap.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrato.bitmap.entitys.VbvAlbumEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the database from the helper on every call; the helper owns the connection.
 */
public class VbvAlbumDao {
    static final String TABLE = "album";

    private final VbvDatabaseManager helper;

    /**
     * Package-private, so only code in this package can create the DAO.
     */
    VbvAlbumDao(VbvDatabaseManager helper) {
        this.helper = helper;
    }

    public long insert(VbvAlbumEntity entity) {
        ContentValues values = new ContentValues();
        values.put("path", entity.getPath());
        values.put("type", entity.getType());
        values.put("time", entity.getTime());
        // SQLiteDatabase.insert returns -1 on failure, and that -1 is then also set as the
        // entity's id.
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        entity.setId(id);
        return id;
    }

    public List<VbvAlbumEntity> getAlbumsByType(String type) {
        List<VbvAlbumEntity> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null column list selects every column, and the bound type means an unknown type gives
        // an empty list. try-with-resources closes the cursor even when getColumnIndexOrThrow
        // throws for a missing column.
        try (Cursor cursor = db.query(TABLE, null, "type=?", new String[]{type}, null, null, "id ASC")) {
            while (cursor.moveToNext()) {
                VbvAlbumEntity entity = new VbvAlbumEntity(cursor.getString(cursor.getColumnIndexOrThrow("path")),
                        cursor.getString(cursor.getColumnIndexOrThrow("type")), cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                list.add(entity);
            }
        }
        return list;
    }

    public int delete(VbvAlbumEntity entity) {
        // Matches on id alone and returns the number of rows removed; that is 0 when the id is not
        // in the table, e.g. for an entity never inserted.
        return helper.getWritableDatabase().delete(TABLE, "id=?", new String[]{String.valueOf(entity.getId())});
    }
}
