/*
 * Encodes a ParticleState as a packed binding, then a fixed sequence of int and float fields, then
 * a trailing segment list. writeRecord mirrors readRecord field for field. The segment list codec
 * receives the owning state in both directions.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.anim.ParticleState;
import app.buffer.Shorts;

public final class RecordCodec {
    public static ParticleState readRecord(BinaryReader reader) {
        ParticleState trackingSession = new ParticleState();
        trackingSession.setBinding(PackedPairCodec.read(reader));
        trackingSession.setStamp(reader.readInt32());
        // Mode takes a full 32-bit int in the stream but is narrowed through Shorts.toShort here.
        // writeRecord widens it back with writeInt; kind below follows the same pattern.
        trackingSession.setMode(Shorts.toShort(reader.readInt32()));
        trackingSession.setSlot(reader.readInt32());
        trackingSession.setSteps(reader.readInt32());
        trackingSession.setVersion(reader.readInt32());
        trackingSession.setKind(Shorts.toShort(reader.readInt32()));
        // The interleaving is part of the format: pivotY comes before hits and pivotX only after
        // mass. Reordering a line in either method would shift every later field.
        trackingSession.setPivotY(reader.readSingle());
        trackingSession.setHits(reader.readInt32());
        trackingSession.setRatio(reader.readSingle());
        trackingSession.setMass(reader.readSingle());
        trackingSession.setPivotX(reader.readSingle());
        trackingSession.setColor(reader.readInt32());
        trackingSession.setTag(reader.readInt32());
        trackingSession.setLevel(reader.readInt32());
        // The list is read last, and it is given the partly built state, whose scalar fields are
        // already set by this point.
        trackingSession.setSegmentList(ListCodec.read(trackingSession, reader));
        return trackingSession;
    }

    public static void writeRecord(ParticleState metaSegment, BinaryWriter writer) {
        PackedPairCodec.write(metaSegment.getBinding(), writer);
        // The stamp is cast to int so it fills exactly the 32-bit slot that readRecord reads with
        // readInt32.
        writer.writeInt((int) metaSegment.getStamp());
        writer.writeInt(metaSegment.getMode());
        writer.writeInt(metaSegment.getSlot());
        writer.writeInt(metaSegment.getSteps());
        writer.writeInt(metaSegment.getVersion());
        writer.writeInt(metaSegment.getKind());
        writer.writeFloat(metaSegment.getPivotY());
        writer.writeInt(metaSegment.getHits());
        writer.writeFloat(metaSegment.getRatio());
        writer.writeFloat(metaSegment.getMass());
        writer.writeFloat(metaSegment.getPivotX());
        writer.writeInt(metaSegment.getColor());
        writer.writeInt(metaSegment.getTag());
        writer.writeInt(metaSegment.getLevel());
        ListCodec.write(metaSegment.getSegmentList(), metaSegment, writer);
    }
}
