/*
 * Converts between raw bytes and ByteData.
 */
package app.codec2;

import app.anim.ByteData;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class ByteStreamCodec {

    /**
     * Wraps the raw bytes into a ByteData object.
     */
    public static ByteData fromBytes(byte[] value) {
        ByteData data = new ByteData();
        data.setBytes(value);
        return data;
    }

    public static void write(ByteData value, BinaryWriter writer) {
        // No count is written, so the reader must take the length from the enclosing object size.
        writer.writeBytesRange(value.getBytes(), 0, value.getBytes().length);
    }

}
