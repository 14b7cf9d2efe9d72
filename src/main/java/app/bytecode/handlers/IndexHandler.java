/*
 * Reads and writes a ShapePointList record as a 32-bit count followed by the points. A flag
 * chooses the encoding: PointArrayCodec when flag 11 is set, otherwise RangeArrayCodec when
 * flag 14 is set, otherwise RangeListCodec. apply puts the wrapper back in slot 0.
 */
package app.bytecode.handlers;

import app.codec2.RangeArrayCodec;
import app.codec2.RangeListCodec;
import app.codec2.PointArrayCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapePointList;

public class IndexHandler extends RecordBase {

    @Override
    public boolean readBlock(Entity[] records, BinaryReader reader, ResizeState resizeState) {
        ShapePointList shapePointListSetting = new ShapePointList(records[0]);
        // The count is read before the points and passed to the chosen codec. Flag 11 is checked
        // first, so a record with both flags 11 and 14 set uses PointArrayCodec.
        int num = reader.readInt32();
        if(shapePointListSetting.hasFlag(11))
            shapePointListSetting.setPoints(PointArrayCodec.read(num, reader));
        else if(shapePointListSetting.hasFlag(14))
            shapePointListSetting.setPoints(RangeArrayCodec.readArray(num, reader));
        else
            shapePointListSetting.setPoints(RangeListCodec.readArray(num, reader));
        records[0] = shapePointListSetting;
        return true;
    }

    @Override
    public void applyStep(Entity record, BinaryWriter writer, Counter counter) {
        ShapePointList cast = TypeUtil.cast(record, ShapePointList.class);
        // The count is taken from the array length, and the same flag precedence is repeated so
        // the output decodes back through apply.
        writer.writeInt(cast.getPoints().length);
        if(cast.hasFlag(11))
            PointArrayCodec.write(cast.getPoints(), writer);
        else if(cast.hasFlag(14))
            RangeArrayCodec.writeAll(cast.getPoints(), writer);
        else
            RangeListCodec.writeAll(cast.getPoints(), writer);
    }
}
