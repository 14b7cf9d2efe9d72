/*
 * Reads and writes a Size record as two floats. apply wraps records[0], sets both values and
 * stores the wrapper back in slot 0, and writeHeader writes them in the same order.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;
import app.graphics.shapes.Size;

public class ValueHandler extends RecordBase {
    @Override
    public boolean readBlock(Entity[] records, BinaryReader reader, ResizeState resizeState) {
        Size sizeSetting = new Size(records[0]);
        sizeSetting.setWidth(reader.readSingle());
        // Height must follow width here and in writeHeader, or the two values would swap on a
        // round trip.
        sizeSetting.setHeight(reader.readSingle());
        records[0] = sizeSetting;
        return true;
    }
    
    @Override
    public void applyStep(Entity record, BinaryWriter writer, Counter counter) {
        Size cast = TypeUtil.cast(record, Size.class);
        writer.writeFloat(cast.getWidth());
        writer.writeFloat(cast.getHeight());
    }
}
