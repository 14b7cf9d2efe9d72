/*
 * Decodes a gradient brush record from the stream: a rectangle, mode, opacity, radius and a
 * counted list of stops, with each stop read through a StreamEntry anchored at the record start.
 * applyStep writes the same fields back in the same order, but only when the brush has at most one
 * stop.
 */
package bytecode.transform.ops;

import java.util.ArrayList;
import java.util.List;

import app.audio.decoder.RectCodec;
import app.codec.model.Label;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.GradientBrush;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.wire.codec.StreamEntry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ArrayCreateOp extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] values, BinaryReader r, ResizeState resizeState) {
        // The anchor is 8 bytes before the current position, and applyStep computes it the same
        // way, so stop records are read and written against the same base.
        long start = r.getBaseStream().position2() - 8L;
        GradientBrush brush = new GradientBrush(values[0]);
        brush.paintTo(RectCodec.readRect(r));
        brush.setMode(r.readInt32());
        brush.setOpacity(r.readSingle());
        brush.setRadius(r.readSingle());
        int length = r.readInt32();
        // A negative count is rejected before anything is allocated; a count of zero gives an
        // empty stop array.
        if (length < 0) {
            throw new IllegalArgumentException("Invalid stop count: " + length);
        }
        List<Label> stops = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            stops.add(new StreamEntry(start, 1).readRecord(r));
        }

        brush.setStops(stops.toArray(new Label[0]));
        values[0] = brush;
        return true;
    }

    @Override
    public void applyStep(TableDirectory value, BinaryWriter w, Counter state) {
        GradientBrush g = (GradientBrush) value;
        Label[] stops = g.getStops();
        // With two or more stops nothing is written for the brush, and state.count is set to 2
        // instead.
        if (stops.length > 1) {
            state.count = 2;
        }
        else {
            long start = w.getBaseStream().position2() - 8;
            RectCodec.writeRect(w, g.getCanvas());
            w.writeInt(g.getMode());
            w.writeFloat(g.getOpacity());
            w.writeFloat(g.getRadius());
            // The field order here must match readBlock exactly, ending with the stop count and
            // then each stop.
            w.writeInt(stops.length);
            StreamEntry bw = new StreamEntry(start, 1);
            for (int i = 0; i < stops.length; i++) {
                bw.writeRecord(w, stops[i]);
            }

        }
    }
}
