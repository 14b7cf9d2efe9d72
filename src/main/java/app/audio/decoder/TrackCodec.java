/*
 * Reads and writes a TripleCache as nine int32 values, in three groups of primary, secondary and
 * tertiary. readTrack consumes exactly 36 bytes, and HeaderReader counts on that fixed size.
 */
package app.audio.decoder;

import app.color.CopyableRecord;
import app.color.TripleCache;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class TrackCodec {

    public static TripleCache readTrack(BinaryReader reader) {
        CopyableRecord record1 = new CopyableRecord();
        record1.setPrimary(reader.readInt32());
        record1.setSecondary(reader.readInt32());
        record1.setTertiary(reader.readInt32());
        CopyableRecord record2 = new CopyableRecord();
        record2.setPrimary(reader.readInt32());
        record2.setSecondary(reader.readInt32());
        record2.setTertiary(reader.readInt32());
        CopyableRecord record3 = new CopyableRecord();
        record3.setPrimary(reader.readInt32());
        record3.setSecondary(reader.readInt32());
        record3.setTertiary(reader.readInt32());
        TripleCache track = new TripleCache();
        // Slots are filled in reverse stream order: the first group read goes to the third slot
        // and the last group to the first slot.
        track.copyToThird(record1.copy());
        track.copyToSecond(record2.copy());
        track.copyToFirst(record3.copy());
        return track;
    }

    public static void writeTrack(BinaryWriter writer, TripleCache tt) {
        // The third slot is written first, reversing the fill order of readTrack, so a written
        // track reads back with each slot's values in place.
        writer.writeInt(tt.getThird().getPrimary());
        writer.writeInt(tt.getThird().getSecondary());
        writer.writeInt(tt.getThird().getTertiary());
        writer.writeInt(tt.getSecond().getPrimary());
        writer.writeInt(tt.getSecond().getSecondary());
        writer.writeInt(tt.getSecond().getTertiary());
        writer.writeInt(tt.getFirst().getPrimary());
        writer.writeInt(tt.getFirst().getSecondary());
        writer.writeInt(tt.getFirst().getTertiary());
    }
}
