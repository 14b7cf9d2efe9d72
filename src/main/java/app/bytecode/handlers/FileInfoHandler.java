/*
 * Reads and writes a PairSetting record made of two int32 fields for flags and size followed by
 * two rectangles. On read, the first rectangle always uses QuadArrayCodec and flag 14 decides
 * whether the second uses ZigZagQuadArrayCodec or QuadArrayCodec. The write side emits the ints
 * from getFlags3 and getSize, then the rectangle from getSecond in plain form and the one from
 * getFirst in the form flag 14 selects.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.graphics.shapes.Entity;
import app.graphics.shapes.PairSetting;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.codec2.QuadArrayCodec;
import app.codec2.ZigZagQuadArrayCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class FileInfoHandler extends RecordBase {

    @Override
    public boolean readBlock(Entity[] blackboard, BinaryReader reader, ResizeState state) {
        Entity parent = blackboard[0];

        PairSetting pair = new PairSetting(parent);

        int flags1 = reader.readInt32();
        pair.setOptions(flags1);

        int dataLength = reader.readInt32();
        // The size is stored as read and is not used to bound the rectangle reads that follow.
        pair.setSize(dataLength);

        RectangleF data1 = QuadArrayCodec.readQuad(reader);
        pair.copyFirstTo(data1);

        RectangleF data2;
        if (pair.hasFlag(14)) {
            data2 = ZigZagQuadArrayCodec.readQuad(reader);
        } else {
            data2 = QuadArrayCodec.readQuad(reader);
        }
        pair.copySecondTo(data2);

        // The new pair replaces the parent in slot 0, so later reads of that slot see the pair.
        blackboard[0] = pair;

        return true;
    }

    @Override
    public void applyStep(Entity point, BinaryWriter writer, Counter version) {
        PairSetting pair = TypeUtil.cast(point, PairSetting.class);

        writer.writeInt(pair.getOptions());
        writer.writeInt(pair.getSize());

        RectangleF data = pair.getFirst();
        QuadArrayCodec.writeQuad(data, writer);
        // The flag is taken from the entity being written, so this rectangle's encoding follows
        // that entity's current flag 14.
        boolean isZigzag = pair.hasFlag(14);
        data = pair.getSecond();
        if (isZigzag) {
            ZigZagQuadArrayCodec.writeQuad(data, writer);
        } else {
            QuadArrayCodec.writeQuad(data, writer);
        }
    }
}
