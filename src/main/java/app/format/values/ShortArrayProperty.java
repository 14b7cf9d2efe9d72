/*
 * Image resource with id 1026 whose body is the sequence of shorts, each turned into two bytes by
 * ByteConverter, so its length is two bytes per element.
 */
package app.format.values;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;

public final class ShortArrayProperty extends ImageResource {

    private short[] shorts;

    public ShortArrayProperty() {
        setId((short) 1026);
    }

    public final short[] getShorts() {
        return shorts;
    }

    public final void setShorts(short[] shorts) {
        this.shorts = shorts;
    }

    @Override
    protected final void writeBody(SubStream out) {
        for (short s : shorts) {
            out.writeAll(ByteConverter.shortToBytes(s));
        }
    }

    @Override
    public final int dataLength() {
        if (shorts != null) {
            return shorts.length * 2;
        } else {
            // default to 2
            shorts = new short[1];
            return 2;
        }
    }

}
