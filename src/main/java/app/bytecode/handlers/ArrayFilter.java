/*
 * Reads and writes a Color2 setting's rectangles, storing each X, Y, width and height as unsigned
 * bytes or as 16-bit integers, chosen by the setting's enabled flag. readBlock wraps arr[0], fills
 * its channels and stores the result back in arr[0]. applyStep writes the same fields in the same
 * order. The rectangle count is never written: readBlock takes it from the flags, so when writing,
 * the flags must agree with the channels array.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.array2.ObjectArray;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Color2;
import app.graphics.shapes.Entity;

public class ArrayFilter extends RecordBase {
    public ArrayFilter() {
    }

    @Override
    public boolean readBlock(Entity[] arr, BinaryReader reader, ResizeState rs) {
        Color2 setting = new Color2(arr[0]);
        // The count is the low 15 bits of the flags, so it always fits a non-negative short; for
        // example, flags 0x8005 give 5 rectangles.
        Rect2[] channels = (Rect2[])ObjectArray.getArray(ObjectArray.createVector(TypeUtil.javaTypeOf(Rect2.class), (short)(setting.getFlags() & 0x7fff)));
        boolean alloc = setting.isEnabled();
        int i;
        // Values are stored as unsigned bytes when enabled, otherwise as 16-bit integers
        if (alloc) {
            for(i = 0; i < channels.length; ++i) {
                // Masking with 255 turns a signed byte into 0..255, so a stored byte of -1 becomes
                // 255.
                channels[i].setX(reader.readByte() & 255);
                channels[i].setY(reader.readByte() & 255);
                channels[i].setWidth(reader.readByte() & 255);
                channels[i].setHeight(reader.readByte() & 255);
            }
        } else {
            for(i = 0; i < channels.length; ++i) {
                channels[i].setX(reader.readInt16());
                channels[i].setY(reader.readInt16());
                channels[i].setWidth(reader.readInt16());
                channels[i].setHeight(reader.readInt16());
            }
        }

        setting.setChannels(channels);
        arr[0] = setting;
        return true;
    }

    @Override
    public void applyStep(Entity filter, BinaryWriter writer, Counter counter) {
        Color2 setting = TypeUtil.cast(filter, Color2.class);
        Rect2[] channels = setting.getChannels();
        boolean alloc = setting.isEnabled();
        int i;
        if (alloc) {
            for(i = 0; i < channels.length; ++i) {
                // The byte cast keeps only the low 8 bits, so values outside 0..255 do not survive
                // a round trip.
                writer.writeByte((byte)channels[i].getX());
                writer.writeByte((byte)channels[i].getY());
                writer.writeByte((byte)channels[i].getWidth());
                writer.writeByte((byte)channels[i].getHeight());
            }
        } else {
            for(i = 0; i < channels.length; ++i) {
                writer.writeShort((short)channels[i].getX());
                writer.writeShort((short)channels[i].getY());
                writer.writeShort((short)channels[i].getWidth());
                writer.writeShort((short)channels[i].getHeight());
            }
        }

    }
}
