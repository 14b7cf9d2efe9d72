/*
 * Reading wraps objects[0] in an IndexSetting whose index is one Int32 read from the stream.
 * Writing emits that index as one Int32, so the payload is always four bytes.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;
import app.graphics.shapes.IndexSetting;

public class ReferenceWrapper extends RecordBase {
    @Override
    public boolean readBlock(Entity[] objects, BinaryReader reader, ResizeState rs) {
        IndexSetting af = new IndexSetting(objects[0]);
        // The index is stored as read, with no range check, so a negative or out-of-range value
        // passes through unchanged.
        af.setIndex(reader.readInt32());
        objects[0] = af;
        return true;
    }

    @Override
    public void applyStep(Entity objects2, BinaryWriter ms, Counter st) {
        ms.writeInt(TypeUtil.applyStyleName(objects2, IndexSetting.class).getIndex());
    }
}
