/*
 * Node2 with integer width and height, both defaulting to 0 and accepted unchecked, including
 * negative values.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Grid extends Node2

{

    private int width;

    private int height;

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int value) {
        this.width = value;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int value) {
        this.height = value;
    }
}
