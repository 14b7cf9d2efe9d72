/*
 * Checks that a block starts with two fixed int32 values, then reads its size and fixed fields and
 * skips any trailing bytes up to that size. This leaves the reader at the end of the block.
 */
package app.audio.decoder;

import app.color.FinalRecord;
import psd.error.ArgumentOutOfRangeException;
import app.encoding.TextCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public final class HeaderReader {

    public static FinalRecord readHeader(BinaryReader reader) {
        // start lies 8 bytes before the entry position, so start + 8 below is the entry position
        // itself.
        long start = reader.getBaseStream().getPosition() - 8L;
        FinalRecord header = new FinalRecord();
        if (reader.readInt32() != 0x50534f43) {
            throw new ArgumentOutOfRangeException("value");
        } else if (reader.readInt32() != 0x400) {
            throw new ArgumentOutOfRangeException("value");
        } else {
            // the byte size bounds the trailing name; the other fields are read but not kept
            int size = reader.readInt32();
            reader.readInt32();
            TrackCodec.readTrack(reader);
            reader.readInt32();
            reader.readInt32();
            reader.readInt32();

            // The fixed part is 64 bytes: the two checked values, size, one int32, the 36-byte
            // track and three int32 values. So remaining is size - 64: a size of 80 reads 16
            // trailing bytes, and a size of 64 or less reads nothing.
            int remaining = (int)(start + 8L + size - reader.getBaseStream().getPosition());
            if (remaining > 0) {
                byte[] trailing = reader.readBytes(remaining);
                TextCodec.getInstance().decode(trailing);
            }

            return header;
        }
    }
}
