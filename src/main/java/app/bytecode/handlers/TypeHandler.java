/*
 * Reads and writes a ShapeTranslation record as two floats, translate Y before X, then a
 * rectangle. The rectangle uses ZigZagQuadArrayCodec when flag 14 is set and QuadArrayCodec otherwise.
 * apply passes the decoded rectangle to applyTranslation and puts the wrapper back in slot 0.
 * writeHeader writes getTranslateMatrix with the codec chosen by the same flag.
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
import app.graphics.shapes.ShapeTranslation;

public class TypeHandler extends RecordBase {
    @Override
    public boolean readBlock(Entity[] records, BinaryReader reader, ResizeState resizeState) {
        ShapeTranslation translationSetting = new ShapeTranslation(records[0]);
        // Y is read first. Changing this order here or in writeHeader would exchange the two
        // offsets.
        translationSetting.setTranslateY(reader.readSingle());
        translationSetting.setTranslateX(reader.readSingle());
        // The quad always follows both floats, and flag 14 is tested only after those floats have
        // been read.
        RectangleF readQuad = translationSetting.hasFlag(14) ? ZigZagQuadArrayCodec.readQuad(reader) : QuadArrayCodec.readQuad(reader);
        translationSetting.applyTranslation(readQuad);
        records[0] = translationSetting;
        return true;
    }

    @Override
    public void applyStep(Entity record, BinaryWriter writer, Counter counter) {
        ShapeTranslation cast = TypeUtil.cast(record, ShapeTranslation.class);
        writer.writeFloat(cast.getTranslateY());
        writer.writeFloat(cast.getTranslateX());
        boolean available = cast.hasFlag(14);
        RectangleF translateMatrix = cast.getTranslateMatrix();
        if(available)
            ZigZagQuadArrayCodec.writeQuad(translateMatrix, writer);
        else
             QuadArrayCodec.writeQuad(translateMatrix, writer);
    }
}
