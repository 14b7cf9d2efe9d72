/*
 * Decodes and encodes a SpriteGroupNode record: a rectangle, a 32-bit index, two 32-bit floats for
 * scale and opacity, then a material record handled by StreamEntry. Both methods use the same
 * field order. Both also build StreamEntry the same way, from the stream offset at the record
 * start and the constant 2.
 */
package bytecode.transform.ops;

import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.TableDirectory;
import app.node.SpriteGroupNode;
import app.opcodes.PreviewStepBase;
import app.wire.codec.StreamEntry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

/**
 * Reads and writes a sprite group node: a rectangle, an index, scale,
 * opacity and a material record.
 */
public class SizedTableRewriter extends PreviewStepBase {
    /**
     * Reads the node from the stream.
     *
     * @param nodes   Holds the parent node on entry and the read node on return.
     * @param reader  The source to read from.
     * @param counter The read state.
     * @return Whether the record could be read.
     */
    @Override
    public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState counter) {
        // Stream position less 8, passed on to the material record.
        long size = reader.getBaseStream().getPosition() - 8L;

        // nodes[0] is the parent on entry and is overwritten with the sprite; this method never
        // reports failure and returns true whenever no exception is thrown.
        SpriteGroupNode sprite = new SpriteGroupNode(nodes[0]);
        sprite.applyPositionTo(RectCodec.readRect(reader));
        sprite.setIndex(reader.readInt32());
        sprite.setScale(reader.readSingle());
        sprite.setOpacity(reader.readSingle());
        // StreamEntry gets the position taken before any field was read, so reading the fields above
        // does not change the size it is given.
        sprite.setMaterial(new StreamEntry(size, 2).readRecord(reader));
        nodes[0] = sprite;
        return true;
    }

    /**
     * Writes the node to the stream.
     *
     * @param obj     The node to write.
     * @param writer  The output to write to.
     * @param counter The write state.
     */
    @Override
    public void applyStep(TableDirectory obj, BinaryWriter writer, Counter counter) {
        // Stream length less 8, passed on to the material record.
        long size = writer.getBaseStream().getLength() - 8L;

        SpriteGroupNode sprite = TypeUtil.cast(obj, SpriteGroupNode.class);
        RectCodec.writeRect(writer, sprite.getPosition());
        writer.writeInt(sprite.getIndex());
        writer.writeFloat(sprite.getScale());
        writer.writeFloat(sprite.getOpacity());
        // Here the size comes from the writer's stream length before any field of this record is
        // written, so it covers only earlier output.
        new StreamEntry(size, 2).writeRecord(writer, sprite.getMaterial());
    }
}
