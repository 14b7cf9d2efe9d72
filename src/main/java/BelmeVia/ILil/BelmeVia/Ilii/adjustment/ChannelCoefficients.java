/*
 * Exposes the first four shorts of a channel's data as numbered coefficients through the base
 * class's indexed reader, beside the inherited constant at index 4.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

@SuppressWarnings("unused")
public final class ChannelCoefficients extends ChannelResource {
    public ChannelCoefficients(byte[] dt) {
        super(dt);
    }

    /**
     * Coefficient n is read at byte offset 2n, so coefficient 3 spans bytes 6 and 7.
     */
    public final short getCoefficient0() {
        return readShort(0);
    }

    public final short getCoefficient3() {
        return readShort(3);
    }

    public final short getCoefficient2() {
        return readShort(2);
    }

    public final short getCoefficient1() {
        return readShort(1);
    }
}
