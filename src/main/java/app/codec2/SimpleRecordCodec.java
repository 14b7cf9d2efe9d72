/*
 * Skips three 32-bit integers (12 bytes) from the reader and returns a new empty record without
 * using them.
 */
package app.codec2;

import app.anim.EmptyRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public final class SimpleRecordCodec {

    public static EmptyRecord read(BinaryReader reader) {
        EmptyRecord value = new EmptyRecord();
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        return value;
    }

}
