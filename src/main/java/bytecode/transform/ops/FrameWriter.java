/*
 * Moves an image brush between the stream and memory as a rectangle, a 32-bit tile count and the
 * tile pairs. Both directions keep the same field order, so the count written from the tile array
 * length is the one readBlock uses to size its read.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairArrayCodec;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import css.values.ComponentLookup;
import app.node.ImageBrush;
import app.node.TableDirectory;

/**
 * Reads and writes the rectangle and the tiles of an image brush.
 */
public class FrameWriter extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
        ImageBrush imageBrush = new ImageBrush(tables[0]);
        imageBrush.paintTo(RectCodec.readRect(reader));

        int tilesSize = reader.readInt32();
        imageBrush.setTiles(PairArrayCodec.readPairArray(tilesSize, reader));

        tables[0] = imageBrush;
        return true;
    }

    @Override
    public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
        ImageBrush imageBrush = ComponentLookup.getComponent(table, ImageBrush.class);
        RectCodec.writeRect(writer, imageBrush.getCanvas());
        // An empty tile array writes a count of zero, and readBlock then asks PairArrayCodec for
        // zero pairs.
        writer.writeInt(imageBrush.getTiles().length);
        PairArrayCodec.writePairs(writer, imageBrush.getTiles());
    }
}
