/*
 * Converts a generic record into an InvertRecord during decoding. The record body carries no
 * fields of its own, so apply reads nothing from the reader and writeHeader writes nothing.
 */
package app.bytecode.handlers;

import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.graphics.shapes.Entity;
import app.graphics.shapes.DefaultShortSetting;

public class InvertEffect extends RecordBase {

    @Override
    public boolean readBlock(Entity[] r, BinaryReader b, ResizeState cs) {
        // The new record replaces slot 0 of the caller's array, which is how the typed record
        // reaches the caller.
        r[0] = new DefaultShortSetting(r[0]);
        return true;
    }

    @Override
    public void applyStep(Entity record, BinaryWriter w, Counter counter) {
    }
}
