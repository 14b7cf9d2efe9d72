/*
 * One photo or video of the album tab: its file path, its type ("image" or "video"), the time it
 * was taken and, for a video, its duration text. It is handed to the photo viewer as a
 * Serializable extra.
 */
package com.dalrato.bitmap.entitys;

import java.io.Serializable;

public class AlbumChildEntity implements Serializable {
    private String path;
    private String type;
    private long time;
    private String duration;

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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
