/*
 * Reads and writes a ControlSetting record as three ints (mode, end, start), a quad through
 * QuadArrayCodec and a label string, in the same order in both directions. On read, the start
 * value is passed to PrimitiveIo.readString for the label, and the stream is then moved past any
 * bytes of the record that were left unread, measured against getExtra(). On write, the label is
 * followed by a PrimitiveIo.writePadding call with 4.
 */
package app.bytecode.handlers;

import app.codec2.QuadArrayCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.audio.decoder.PrimitiveIo;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.ControlSetting;
import app.graphics.shapes.Entity;

/// Record handler that reads and writes a ControlSetting.
public class MemoryRewriter extends RecordBase {

    /// Wraps transforms[0] in a ControlSetting filled from the stream.
    @Override
    public boolean readBlock(Entity[] transforms, BinaryReader rawStreamReader, ResizeState version) {
        var control = new ControlSetting(transforms[0]);
        // Records the position before the first field is read so the bytes consumed can be
        // measured afterwards; it must stay ahead of the first readInt32.
        long anchor = rawStreamReader.getBaseStream().getPosition();
        // The ints come in the order mode, end, start, matching applyStep, so reordering either
        // side breaks a round trip.
        control.setMode(rawStreamReader.readInt32());
        control.setEnd(rawStreamReader.readInt32());
        control.setStart(rawStreamReader.readInt32());
        control.copyLinkTo(QuadArrayCodec.readQuad(rawStreamReader));

        // Must run after setStart, because the start value read above is passed to readString.
        control.setLabel(PrimitiveIo.readString(control.getStart(), rawStreamReader));

        // skip whatever part of the record was not consumed above
        int used = control.getExtra() - (int)(rawStreamReader.getBaseStream().getPosition() - anchor);
        // For example, with getExtra() at 40 and 28 bytes consumed since the anchor, used is 12
        // and those 12 bytes are skipped.
        rawStreamReader.getBaseStream().seek(used, 1);

        transforms[0] = control;
        return true;
    }

    /// Writes the ControlSetting's fields and label to the stream.
    @Override
    public void applyStep(Entity entityArray, BinaryWriter writer, Counter ordinalCounter) {
        var control = TypeUtil.cast(entityArray, ControlSetting.class);
        writer.writeInt(control.getMode());
        writer.writeInt(control.getEnd());
        writer.writeInt(control.getStart());
        QuadArrayCodec.writeQuad(control.getLink(), writer);

        PrimitiveIo.writeString(control.getLabel(), writer);

        // Called after the label, so it follows every field written above.
        PrimitiveIo.writePadding(writer, 4);
    }
}
