/*
 * Image resource with id 1040 whose body is a single byte holding a boolean flag.
 */
package app.format.values;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;

public final class BooleanProperty extends ImageResource {

    private boolean flag;

    public BooleanProperty() {
        setId((short) 1040);
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    protected final void writeBody(SubStream out) {
        // True is written as 1 and false as 0, so the body is always the one byte reported below.
        out.writeByte(flag ? (byte) 1 : 0);
    }

    @Override
    public final int dataLength() {
        return 1;
    }
}
