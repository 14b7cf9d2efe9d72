/*
 * Stores three integers, height, width and root, as an index entry; no values are validated or
 * tied to each other.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public final class CharStringTree extends IndexBase {
    private int height;
    private int width;
    private int root;

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(final int height) {
        this.height = height;
    }

    public final int getRoot() {
        return this.root;
    }

    public final void setWidth(final int width) {
        this.width = width;
    }

    public final void setRoot(final int root) {
        this.root = root;
    }
}
