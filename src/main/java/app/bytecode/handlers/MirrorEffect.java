/*
 * Turns a generic record into a MirrorRecord while decoding. Nothing is read from the stream for
 * it, and writeHeader emits no header bytes, so decoding and encoding stay symmetric.
 */
package app.bytecode.handlers;

import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.graphics.shapes.Entity;
import app.graphics.shapes.LinkSetting;

public class MirrorEffect extends RecordBase {

    @Override
    public boolean readBlock(Entity[] r, BinaryReader b, ResizeState cs) {
        // The original record is passed to the LinkSetting constructor before it replaces slot 0.
        r[0] = new LinkSetting(r[0]);
        return true;
    }

    @Override
    public void applyStep(Entity record, BinaryWriter w, Counter counter) {
    }
}
