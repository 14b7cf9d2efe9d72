/*
 * Mutable holder for a text size, a main resource id and an integer x, width and height, all zero
 * until set. It does no validation, so negative or zero values are stored as given.
 */
package com.selmenix.edit.style;

public  class StyleSettings {

    private float textSize;
    private int mainRes;
    private int x;
    private int width;
    private int height;

    public float getTextSize() {
        return textSize;
    }
    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getMainRes() {
        return mainRes;
    }

    public void setMainRes(int mainRes) {
        this.mainRes = mainRes;
    }
}
