/*
 * Consumes two 32-bit and four 16-bit values, 16 bytes in all, and returns an EmptyRecord, so the
 * reader moves past a record whose contents are not kept.
 */
package app.wire.codec;

import app.codec.model.EmptyRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

/**
 * Codec for EmptyRecord binary serialization.
 */
public final class PaddingCodec {

    public static EmptyRecord read(BinaryReader reader) {
        EmptyRecord record = new EmptyRecord();
        // the values are read and discarded
        reader.readInt32();
        reader.readInt32();
        reader.readInt16();
        reader.readInt16();
        reader.readInt16();
        reader.readInt16();
        return record;
    }
}
