/*
 * Moves a polygon brush between the stream and memory as a rectangle, a 32-bit point count and the
 * point pairs, the same layout FrameWriter uses but with PairArrays in place of PairArrayCodec.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairArrays;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import css.values.ComponentLookup;
import app.node.PolygonBrush;
import app.node.TableDirectory;

/**
 * Reads and writes the rectangle and the points of a polygon brush.
 */
public class GroupWriter extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
        PolygonBrush polygonBrush = new PolygonBrush(tables[0]);
        polygonBrush.paintTo(RectCodec.readRect(reader));

        int pointsSize = reader.readInt32();
        // The count is the only length marker, so it must be read before the points; with three
        // points the stream holds 3 followed by three pairs.
        polygonBrush.setPoints(PairArrays.readPairs(pointsSize, reader));

        tables[0] = polygonBrush;
        return true;
    }

    @Override
    public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {

        PolygonBrush polygonBrush = ComponentLookup.getComponent(table, PolygonBrush.class);
        RectCodec.writeRect(writer, polygonBrush.getCanvas());
        // Writing the array length here keeps the count and the pairs that follow in step.
        writer.writeInt(polygonBrush.getPoints().length);
        PairArrays.writePairs(writer, polygonBrush.getPoints());
    }
}
