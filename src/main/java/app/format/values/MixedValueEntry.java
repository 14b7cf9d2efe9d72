/*
 * Writes four values of different widths into one fixed-size body: the first short, the third
 * byte, a zero padding byte, the second int and the fourth short.
 */
package app.format.values;

import app.geometry.ByteConverter;
import app.palette.registry.ImageResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class MixedValueEntry extends ImageResource {

    public MixedValueEntry() {
        super();
        this.setId((short) 10000);
    }

    private short first;

    private byte third;

    private int second;

    private short fourth;

    public final void setFirst(short value) {
        this.first = value;
    }

    public final void setSecond(int value) {
        this.second = value;
    }

    public final void setThird(byte value) {
        this.third = value;
    }

    public final void setFourth(short value) {
        this.fourth = value;
    }

    @Override
    protected final void writeBody(SubStream stream) {
        stream.writeAll(ByteConverter.shortToBytes(this.first));
        // third is written before second, and the zero byte after it brings the int to offset 4 of
        // the body.
        stream.writeByte(this.third);
        stream.writeByte((byte)0);
        stream.writeAll(ByteConverter.intToBytes(this.second));
        stream.writeAll(ByteConverter.shortToBytes(this.fourth));
    }

    @Override
    public final int dataLength() {
        // 2 + 1 + 1 + 4 + 2 = 10 bytes, matching the writes in writeBody.
        return 10;
    }

}
