/*
 * Serializes a PaddedBlock in a fixed order: the packed header, count, flags and kind, then the
 * point list, then one byte per item, then any padding. Flag bits choose both how points are
 * encoded and how each item becomes a byte. The element types stored in the block must therefore
 * match its flags, or the casts throw ClassCastException.
 */
package app.emit;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IdHolder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Nibbles;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PaddedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutablePointF;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutablePointI;
import app.array2.ObjectArray;

public class MethodEmitter {
    public static void emit(PaddedBlock attributeTable, BinaryWriter writer) {
        MacroblockInfo.emitHeader(attributeTable.getHeader(), writer);
        writer.writeIntFromLong(attributeTable.getCount());
        writer.writeInt16(attributeTable.getFlags());
        writer.writeInt16(attributeTable.getKind());

        // the flags decide whether points are written as ints, shorts or floats
        if ((attributeTable.getFlags() & 0x0800) > 0) {
            ObjectArray appendixes = attributeTable.getHeader3();
            int l = appendixes.getLength();
            for (int i = 0; i < l; i++) {
                MutablePointI appendix = (MutablePointI) appendixes.getValueAt(i);
                writer.writeInt(appendix.getX());
                writer.writeInt(appendix.getY());
            }
        } else if ((attributeTable.getFlags() & 0x4000) > 0) {
            ObjectArray appendixes = attributeTable.getHeader3();
            int l = appendixes.getLength();
            for (int i = 0; i < l; i++) {
                MutablePointI appendix = (MutablePointI) appendixes.getValueAt(i);
                // Each short cast keeps only the low 16 bits, so a coordinate outside
                // -32768..32767 wraps around.
                writer.writeShort((short) appendix.getX());
                writer.writeShort((short) appendix.getY());
            }
        } else {
            ObjectArray appendixes = attributeTable.getHeader3();
            int l = appendixes.getLength();
            for (int i = 0; i < l; i++) {
                MutablePointF appendix = (MutablePointF) appendixes.getValueAt(i);
                writer.writeFloat(appendix.getX());
                writer.writeFloat(appendix.getY());
            }
        }
        // Bit 0x1000 selects IdHolder ids; otherwise Nibbles packed values are used. Either way
        // the byte cast keeps only the low 8 bits, so 300 is written as 44.
        if ((attributeTable.getFlags() & 0x1000) > 0) {
            for (int i = 0; i < attributeTable.getItems().length; i++) {
                writer.writeByte((byte) ((IdHolder) attributeTable.getItems()[i]).getId());
            }
        } else {
            for (int i = 0; i < attributeTable.getItems().length; i++) {
                writer.writeByte((byte) ((Nibbles) attributeTable.getItems()[i]).getPacked());
            }
        }
        // Nothing is written when the padding is null or empty.
        if (attributeTable.getPadding() != null && attributeTable.getPadding().length > 0) {
            writer.writeBytes(attributeTable.getPadding());
        }
    }
}
