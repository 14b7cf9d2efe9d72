/*
 * Exposes three short values read from the wrapped byte array by the inherited readShort, at byte
 * offsets 0, 2 and 1.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

public final class ShortHeaderReader extends ChannelResource {
    ShortHeaderReader(byte[] bArr) {
        super(bArr);
    }

    public final short getFirstShort() {
        return readShort(0);
    }

    public final short getSecondShort() {
        return readShort(2);
    }

    public final short getThirdShort() {
        return readShort(1);
    }
}
