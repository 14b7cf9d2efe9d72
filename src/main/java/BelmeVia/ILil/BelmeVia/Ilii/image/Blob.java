/*
 * Entity wrapping a byte array held by reference: setData does not copy it, and release drops it.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Blob extends Entity

{

    private byte[] data;

    public final byte[] getData() {
        return this.data;
    }

    @Override
    protected final void releaseResources() {
        this.data = null;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }
}
