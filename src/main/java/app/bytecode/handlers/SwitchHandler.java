/*
 * Reads and writes the target rectangle of an ObjectSetting record, choosing one of two quad
 * encodings by flag 14. apply wraps records[0], decodes the rectangle and puts the wrapper back in
 * slot 0, and writeHeader writes the same rectangle.
 */
package app.bytecode.handlers;

import app.codec2.ZigZagQuadArrayCodec;
import app.codec2.QuadArrayCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.graphics.shapes.Entity;
import app.graphics.shapes.ObjectSetting;

public class SwitchHandler extends RecordBase {
    @Override
    public boolean readBlock(Entity[] records, BinaryReader reader, ResizeState resizeState) {
        ObjectSetting pathCommandESetting = new ObjectSetting(records[0]);
        // Flag 14 is tested before any bytes are read. writeHeader tests the same flag, so both
        // sides use ZigZagQuadArrayCodec when it is set and QuadArrayCodec when it is not.
        pathCommandESetting.setTarget(pathCommandESetting.hasFlag(14) ? ZigZagQuadArrayCodec.readQuad(reader) : QuadArrayCodec.readQuad(reader));
        records[0] = pathCommandESetting;
        return true;
    }

    @Override
    public void applyStep(Entity record, BinaryWriter writer, Counter counter) {
        ObjectSetting cast = TypeUtil.cast(record, ObjectSetting.class);
        boolean available = cast.hasFlag(14);
        RectangleF target = cast.getTarget();
        if(available)
            ZigZagQuadArrayCodec.writeQuad(target, writer);
        else
            QuadArrayCodec.writeQuad(target, writer);
    }
}
