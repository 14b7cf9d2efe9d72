/*
 * Reads and writes an AnimationClip as a run of optional fields, each present only when its bit in
 * the caller's flags mask is set. Both methods test bits 1 through 4096 in the same order, and the
 * stream carries no field tags. The reader must therefore be given exactly the mask the writer
 * used. Nested parts such as the target, samples, curve, timeline and events are handed to other
 * codecs in this package.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.anim.AnimationClip;
import app.arrays.TypeUtil;

public final class FlagsCodec {
    /**
     * Fields whose bit is clear keep their AnimationClip defaults. For example, flags 6 (bits 2
     * and 4) reads only the start frame and then the duration, as two 32-bit ints.
     */
    public static AnimationClip readFlagged(int flags, BinaryReader reader) {
        AnimationClip result = new AnimationClip();
        // Testing with greater-than-zero works because every mask here is a positive power of two
        // well below the int sign bit.
        if ((flags & 1) > 0) {
            result.setTarget(SixFieldCodec.read(reader));
        }
        if ((flags & 2) > 0) {
            result.setStartFrame(reader.readInt32());
        }
        if ((flags & 4) > 0) {
            result.setDuration(reader.readInt32());
        }
        if ((flags & 8) > 0) {
            result.setLoopCount(reader.readInt32());
        }
        if ((flags & 16) > 0) {
            result.setSpeed(reader.readInt32());
        }
        if ((flags & 32) > 0) {
            result.setOrder(reader.readInt32());
        }
        if ((flags & 64) > 0) {
            result.setPriority(reader.readInt32());
        }
        if ((flags & 128) > 0) {
            result.setWeight(reader.readSingle());
        }
        if ((flags & 256) > 0) {
            result.setSamples(TextCodec.read(reader));
        }
        if ((flags & 512) > 0) {
            result.setFlags(reader.readInt32());
        }
        if ((flags & 1024) > 0) {
            result.setCurve(RangeCodec.read(reader));
        }
        if ((flags & 2048) > 0) {
            result.setTimeline(QuadCodec.readQuad(reader));
        }
        if ((flags & 4096) > 0) {
            result.setEvents(MetafileCodec.read(reader));
        }
        return result;
    }

    /**
     * Nothing in the output records which fields were written, so only readFlagged with the same
     * flags can decode it. A mask of zero writes nothing at all.
     */
    public static void writeFlagged(AnimationClip cluster, int flags, BinaryWriter writer) {
        if ((flags & 1) > 0) {
            SixFieldCodec.write(cluster.getTarget(), writer);
        }
        if ((flags & 2) > 0) {
            writer.writeInt(cluster.getStartFrame());
        }
        if ((flags & 4) > 0) {
            writer.writeInt(cluster.getDuration());
        }
        if ((flags & 8) > 0) {
            writer.writeInt(cluster.getLoopCount());
        }
        if ((flags & 16) > 0) {
            writer.writeInt(TypeUtil.toIntBits(cluster.getSpeed()));
        }
        if ((flags & 32) > 0) {
            writer.writeInt(cluster.getOrder());
        }
        if ((flags & 64) > 0) {
            writer.writeInt(cluster.getPriority());
        }
        if ((flags & 128) > 0) {
            writer.writeFloat(cluster.getWeight());
        }
        if ((flags & 256) > 0) {
            TextCodec.write(cluster.getSamples(), writer);
        }
        if ((flags & 512) > 0) {
            writer.writeInt(cluster.getFlags());
        }
        if ((flags & 1024) > 0) {
            RangeCodec.write(cluster.getCurve(), writer);
        }
        if ((flags & 2048) > 0) {
            QuadCodec.writeQuad(cluster.getTimeline(), writer);
        }
        if ((flags & 4096) > 0) {
            MetafileCodec.write(cluster.getEvents(), writer);
        }
    }
}
