/*
 * A 10-byte record read as five shorts at offsets 0, 2, 4, 6 and 8, with each getter reading the
 * array at call time.
 */
package psd.layer.effects;

import app.geometry.ByteConverter;
import app.array2.TypedHandler;
import image.png.util.ElementList;

public final class CurveEntry {
    /**
     * Handlers for this entry; CurvesResource adds one that writes the record back into its data.
     */
    public final ElementList<TypedHandler> observer = new EntryObserver(this);
    private byte[] data;

    /**
     * Keeps the given array itself, so the getters see later edits to it.
     */
    CurveEntry(byte[] data) {
        this.data = data;
    }

    public final short getSecondValue() {
        return ByteConverter.readShort(this.getData(), 2);
    }

    public final byte[] getData() {
        return this.data;
    }

    public final short getFirstValue() {
        return ByteConverter.readShort(this.getData(), 0);
    }

    public final short getFourthValue() {
        return ByteConverter.readShort(this.getData(), 6);
    }

    public final short getThirdValue() {
        return ByteConverter.readShort(this.getData(), 4);
    }

    public final short getFifthValue() {
        return ByteConverter.readShort(this.getData(), 8);
    }
}
