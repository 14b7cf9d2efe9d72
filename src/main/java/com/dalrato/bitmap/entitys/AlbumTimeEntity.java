/*
 * One day of the album tab: the date as yyyy-MM-dd and the photos taken that day.
 */
package com.dalrato.bitmap.entitys;

import java.util.List;

public class AlbumTimeEntity {
    private String date;
    private List<AlbumChildEntity> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<AlbumChildEntity> getList() {
        return list;
    }

    public void setList(List<AlbumChildEntity> list) {
        this.list = list;
    }
}
