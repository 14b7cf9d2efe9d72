/*
 * Decodes and encodes a ShapeStyle record as a fixed sequence: four bytes, three 16-bit values,
 * two more bytes, a fill paint through SixFieldCodec, and a dash array through IndexArrayCodec
 * only when flag 0 is set. apply and writeHeader must keep exactly the same field order, because
 * fields are read back by position alone.
 */
package app.bytecode.handlers;

import app.codec2.IndexArrayCodec;
import app.codec2.SixFieldCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapeStyle;

public class FieldsHandler extends RecordBase {
    @Override
    public boolean readBlock(Entity[] records, BinaryReader reader, ResizeState resizeState) {
        ShapeStyle styleSetting = new ShapeStyle(records[0]);
        // On read, each single-byte field is passed through TypeUtil.extractBits with 6 before it
        // is stored. The 16-bit fields are stored as read.
        styleSetting.setFillFlag(TypeUtil.extractBits(reader.readByte(), 6));
        styleSetting.setFontStyle(TypeUtil.extractBits(reader.readByte(), 6));
        styleSetting.setFontSize(TypeUtil.extractBits(reader.readByte(), 6));
        styleSetting.setLineFlag(TypeUtil.extractBits(reader.readByte(), 6));
        styleSetting.setLineJoin(reader.readInt16());
        styleSetting.setStyleFlags(reader.readInt16());
        styleSetting.setLineWidth(reader.readInt16());
        styleSetting.setLineCap(TypeUtil.extractBits(reader.readByte(), 6));
        styleSetting.setTextAlign(TypeUtil.extractBits(reader.readByte(), 6));
        styleSetting.setFillPaint(SixFieldCodec.read(reader));
        // The dash array is read only when flag 0 is set. Without that flag, this record's data
        // ends after the fill paint.
        if(styleSetting.hasFlag(0))
            styleSetting.setLineDash(IndexArrayCodec.read(reader));
        records[0] = styleSetting;
        return true;
    }
    
    @Override
    public void applyStep(Entity record, BinaryWriter writer, Counter counter) {
        ShapeStyle cast = TypeUtil.cast(record, ShapeStyle.class);
        writer.writeByte(cast.getFillFlag());
        writer.writeByte(cast.getFontStyle());
        writer.writeByte(cast.getFontSize());
        writer.writeByte(cast.getLineFlag());
        writer.writeShort(cast.getLineJoin());
        writer.writeShort(cast.getStyleFlags());
        writer.writeShort(cast.getLineWidth());
        writer.writeByte(cast.getLineCap());
        writer.writeByte(cast.getTextAlign());
        SixFieldCodec.write(cast.getFillPaint(), writer);
        // This is the same flag test as on read, so the dash array is written exactly when apply
        // would expect it.
        if(cast.hasFlag(0))
            IndexArrayCodec.write(cast.getLineDash(), writer);
    }
}
