/*
 * Reads a value marker by consuming and discarding two floats, which leaves the new marker empty.
 */
package app.codec2;

import app.anim.ValueMarker;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public final class EmptyRecordCodec2 {

    public static ValueMarker read(BinaryReader reader) {
        ValueMarker value = new ValueMarker();
        reader.readSingle();
        reader.readSingle();
        return value;
    }

}
