/*
 * Image resource with id 1064 whose body is an int followed by a double, both converted to bytes
 * by ByteConverter.
 */
package app.format.values;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;

public final class IntDoubleProperty extends ImageResource {

    private int intValue;
    private double doubleValue;

    public IntDoubleProperty() {
        setId((short) 1064);
    }

    public final void setDoubleValue(double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public final void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    @Override
    protected final void writeBody(SubStream out) {
        out.writeAll(ByteConverter.intToBytes(intValue));
        out.writeAll(ByteConverter.doubleToBytes(doubleValue));
    }

    @Override
    public final int dataLength() {
        // Four bytes for the int plus eight for the double give 12.
        return 12;
    }
}
