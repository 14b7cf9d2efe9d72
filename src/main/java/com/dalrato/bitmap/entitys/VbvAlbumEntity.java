/*
 * One capture of the camera screen as VbvDatabaseManager keeps it: the row id, the file path, the
 * type ("photo" or "video") and the time it was taken.
 */
package com.dalrato.bitmap.entitys;

public class VbvAlbumEntity {
    private long id;
    private String path;
    private String type;
    private long time;

    public VbvAlbumEntity() {
    }

    public VbvAlbumEntity(String path, String type, long time) {
        this.path = path;
        this.type = type;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
