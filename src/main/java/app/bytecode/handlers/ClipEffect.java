/*
 * Consumes a record without keeping any of its content: apply moves the underlying stream past the
 * record's extra bytes and leaves the array slot unchanged.
 */
package app.bytecode.handlers;

import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.graphics.shapes.Entity;

public final class ClipEffect extends RecordBase {

    @Override
    public final boolean readBlock(Entity[] r, BinaryReader b, ResizeState cs) {
        // skips the record's extra bytes, relative to the current position
        b.getBaseStream().seek(r[0].getExtra(), 1);
        return true;
    }
}
