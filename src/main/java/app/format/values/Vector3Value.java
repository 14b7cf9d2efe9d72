/*
 * Image resource with id 1062 holding a short kind and three floats, always written in the order
 * kind, x, y, z whatever order the setters are called in.
 */
package app.format.values;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;
import app.geometry.ByteConverter;

public final class Vector3Value extends ImageResource {
    private short kind;
    private float y;
    private float x;
    private float z;

    public Vector3Value() {
        this.setId((short) 1062);
    }

    @Override
    public final int dataLength() {
        // Fixed size: a 2-byte short plus three 4-byte floats gives 2 + 12 = 14.
        return 14;
    }

    public final void setZ(float f) {
        this.z = f;
    }

    public final void setKind(short s) {
        this.kind = s;
    }

    public final void setX(float f) {
        this.x = f;
    }

    public final void setY(float f) {
        this.y = f;
    }

    @Override
    protected final void writeBody(SubStream SubStream) {
        // This write order is the layout readers see, so it must stay in step with the 14 bytes
        // reported above.
        SubStream.writeAll(ByteConverter.shortToBytes(this.kind));
        SubStream.writeAll(ByteConverter.floatToBytes(this.x));
        SubStream.writeAll(ByteConverter.floatToBytes(this.y));
        SubStream.writeAll(ByteConverter.floatToBytes(this.z));
    }
}
