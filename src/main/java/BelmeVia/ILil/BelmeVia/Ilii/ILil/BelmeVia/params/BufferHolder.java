/*
 * Holds one fixed byte buffer by reference; setter and getter pass it through unchanged.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public final class BufferHolder extends Payload {
    private FixedByteBuffer buffer; 

    public final void setBuffer(final FixedByteBuffer buffer) {
        this.buffer = buffer;
    }

    public final FixedByteBuffer getBuffer() {
        return this.buffer;
    }
}
