/*
 * Reads a base record by consuming three 32-bit integers, 12 bytes, and discarding them, so the
 * record stays empty.
 */
package app.codec2;

import app.anim.BaseRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public final class ReservedRecordCodec {

    public static BaseRecord read(BinaryReader reader) {
        BaseRecord value = new BaseRecord();
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        return value;
    }

}
