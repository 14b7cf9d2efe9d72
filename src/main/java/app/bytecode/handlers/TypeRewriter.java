/*
 * Reads and writes a Sprite record as an int index followed by a material rectangle. The rectangle
 * goes through ZigZagQuadArrayCodec when the sprite has mode 14 and through QuadArrayCodec
 * otherwise. readBlock and applyStep make this choice with the same test, so data written by one
 * is read back by the other.
 */
package app.bytecode.handlers;

import app.codec2.QuadArrayCodec;
import app.codec2.ZigZagQuadArrayCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.graphics.shapes.Entity;
import app.graphics.shapes.Sprite;

/// Record handler that reads and writes a Sprite; mode 14 selects the zig-zag codec.
public class TypeRewriter extends RecordBase {

    /// Wraps transforms[0] in a Sprite filled from the stream.
    @Override
    public boolean readBlock(Entity[] transforms, BinaryReader rawStreamReader, ResizeState version) {
        var sprite = new Sprite(transforms[0]);
        sprite.setIndex(rawStreamReader.readInt32());
        // The codec is chosen after the index has been consumed, so the quad is read starting
        // right after it.
        sprite.bindMaterial(sprite.hasMode(14)
            ? ZigZagQuadArrayCodec.readQuad(rawStreamReader)
            : QuadArrayCodec.readQuad(rawStreamReader));
        transforms[0] = sprite;
        return true;
    }

    /// Writes the Sprite's index and material to the stream.
    @Override
    public void applyStep(Entity entityArray, BinaryWriter writer, Counter ordinalCounter) {
        var sprite = TypeUtil.cast(entityArray, Sprite.class);
        writer.writeInt(sprite.getIndex());
        // Same mode 14 test as readBlock, so writing picks the codec that reading will expect.
        boolean zigzag = sprite.hasMode(14);
        RectangleF material = sprite.getMaterial();
        if (zigzag) {
            ZigZagQuadArrayCodec.writeQuad(material, writer);
            // Returns early so the plain quad codec below does not write the material a second
            // time.
            return;
        }
        QuadArrayCodec.writeQuad(material, writer);
    }
}
