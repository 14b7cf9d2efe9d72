/*
 * Converts a ShapeState node to and from its binary form: a rectangle, the destination rectangle,
 * an operation code, the source origin, a transform, a color, a usage value, the four offsets and
 * sizes of an embedded image, and the source extent, followed by the image itself. The destination
 * and source rectangles go through loadFrom and loadSecondary.
 */
package bytecode.transform.ops;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.audio.decoder.ColorCodec;
import app.audio.decoder.DibRecord;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.ShapeState;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.wire.codec.RectCodec2;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ClassDataTransform extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] holder, BinaryReader reader, ResizeState state) {
        // As for the other image records, DibRecord is handed the record start: the stream
        // position less 8.
        long total = reader.getBaseStream().getPosition() - 8L;
        ShapeState node = new ShapeState(holder[0]);
        node.applyCursorTo(RectCodec.readRect(reader));
        node.loadFrom(new Rect2(reader.readInt32(), reader.readInt32(), reader.readInt32(), reader.readInt32()));
        node.setDelta(reader.readInt32());
        int srcX = reader.readInt32();
        int srcY = reader.readInt32();
        node.setInner(RectCodec2.readRect(reader));
        node.setRank(ColorCodec.readColor(reader));
        node.setLevel(reader.readInt32());
        int hsz = reader.readInt32();
        int bsz = reader.readInt32();
        int pos1 = reader.readInt32();
        int pos2 = reader.readInt32();
        node.loadSecondary(new Rect2(srcX, srcY, reader.readInt32(), reader.readInt32()));
        DibRecord rec = new DibRecord(total, node.size(), hsz, bsz, pos1, pos2, node.getLevel());
        node.setFrame(rec.readImage(reader));
        holder[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory holder, BinaryWriter writer, Counter resolver) {
        ShapeState node = ComponentLookup.lookup(holder, ShapeState.class);
        RectCodec.writeRect(writer, node.getCursor());
        writer.writeInt(node.getGamma());
        writer.writeInt(node.getBeta());
        writer.writeInt(node.getWeight());
        writer.writeInt(node.getSlot());
        writer.writeInt(node.getDelta());
        writer.writeInt(node.getLanes());
        writer.writeInt(node.getScale());
        RectCodec2.writeRect(writer, node.getInner());
        ColorCodec.writeColor(writer, node.getRank());
        writer.writeInt(node.getLevel());

        // The image starts after the record header (8), the four offset ints (16) and the source
        // extent (8).
        int pos = ((int)writer.getBaseStream().getLength()) + 8 + 16 + 8;

        int[] hszSlot = {0};
        int[] bszSlot = {0};
        int[] pos1Slot = {0};
        int[] pos2Slot = {0};
        DibRecord.computeOffsets(pos, node.getFrame(), hszSlot, bszSlot, pos1Slot, pos2Slot);

        writer.writeInt(hszSlot[0]);
        writer.writeInt(bszSlot[0]);
        writer.writeInt(pos1Slot[0]);
        writer.writeInt(pos2Slot[0]);
        writer.writeInt(node.getAlpha());
        writer.writeInt(node.getEpsilon());

        DibRecord.writeDib(writer, node.getFrame(), hszSlot[0], pos1Slot[0]);
    }
}
