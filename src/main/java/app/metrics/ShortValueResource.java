/*
 * LayerRecord whose body is a single short value written right after the record header; the value
 * stays 0 until setValue is called.
 */
package app.metrics;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.geometry.ByteConverter;

public final class ShortValueResource extends LayerRecord {
    private short value;

    public ShortValueResource() {
        super(0x14);
    }

    public void setValue(short value) {
        this.value = value;
    }

    @Override
    public void writeData(SubStream streamContainer) {
        this.writeRecordHeader(streamContainer);
        streamContainer.writeAll(ByteConverter.shortToBytes(this.value));
    }
}
