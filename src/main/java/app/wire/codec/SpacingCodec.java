/*
 * Consumes two 32-bit values, 8 bytes in all, and returns a PlainRecord that keeps neither of
 * them, so the reader just moves past the record.
 */
package app.wire.codec;

import app.codec.model.PlainRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

/**
 * Codec for PlainRecord binary serialization.
 */
public final class SpacingCodec {

    public static PlainRecord read(BinaryReader reader) {
        PlainRecord record = new PlainRecord();
        // the values are read and discarded
        reader.readInt32();
        reader.readInt32();
        return record;
    }
}
