/*
 * AbstractNode subtype holding a byte array with a width and height. Nothing checks that the array
 * length matches those dimensions, and getData returns the stored array itself.
 */
package app.anim;

public final class ImageData extends AbstractNode {
    private byte[] data;
    private int width;
    private int height;

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
