/*
 * A final record of a float width and height plus an int layer; values are stored as given, and
 * negative sizes are not rejected.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public final class Extent extends LinkRecord {
    private int layer;
    private float width;
    private float height;

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final float getWidth() {
        return this.width;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    public final float getHeight() {
        return this.height;
    }
}
