/*
 * Reading wraps objects[0] in a BoundedSetting whose value is one Int32 read from the stream.
 * Writing emits that value as one Int32, so the payload is always four bytes.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.BoundedSetting;
import app.graphics.shapes.Entity;

public class DictionaryWrapper extends RecordBase {
    @Override
    public boolean readBlock(Entity[] objects, BinaryReader reader, ResizeState rs) {
        BoundedSetting attr = new BoundedSetting(objects[0]);
        // The value is stored exactly as read, and no bounds are applied here.
        attr.setValue(reader.readInt32());
        objects[0] = attr;
        return true;
    }

    @Override
    public void applyStep(Entity objects2, BinaryWriter ms, Counter st) {
        ms.writeInt((TypeUtil.applyStyleName(objects2, BoundedSetting.class)).getValue());
    }
}
