/*
 * Serializes a SegmentList whose sizes are not stored in the stream. The ParticleState tag gives
 * the number of weight floats and its level gives the number of Bounds pairs, so read and write
 * must be given the same state.
 */
package app.codec2;

import app.anim.Bounds;
import app.anim.ParticleState;
import app.anim.SegmentList;
import app.audio.decoder.PrimitiveIo;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class ListCodec {
    public static SegmentList read(ParticleState state, BinaryReader reader) {
        SegmentList segmentList = new SegmentList();
        // A zero or negative count leaves that field unset on the new list rather than assigning
        // an empty array.
        if (state.getTag() > 0) {
            segmentList.setWeights(PrimitiveIo.readFloats(state.getTag(), reader));
        }
        if (state.getLevel() > 0) {
            int count = state.getLevel();
            Bounds[] bounds = new Bounds[count];
            for (int index = 0; index < count; index++) {
                bounds[index] = PairCodec.readPair(reader);
            }
            segmentList.setSegments(bounds);
        }
        return segmentList;
    }

    public static void write(SegmentList segmentList, ParticleState state, BinaryWriter writer) {
        if (state.getTag() > 0) {
            // The whole weights array is written, so its length must equal the tag, or read will
            // misalign the pairs that follow.
            PrimitiveIo.writeFloats(segmentList.getWeights(), writer);
        }
        if (state.getLevel() > 0) {
            Bounds[] bounds = segmentList.getSegments();
            for (Bounds bound : bounds) {
                PairCodec.writePair(bound, writer);
            }
        }
    }
}
