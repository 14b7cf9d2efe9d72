/*
 * Reading wraps objects[0] in a FlagSetting, consumes no stream bytes and always returns true.
 * Writing emits nothing, so this record type has no payload in either direction.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.graphics.shapes.Entity;
import app.graphics.shapes.FlagSetting;

public class ArrayWrapper extends RecordBase {
    @Override
    public boolean readBlock(Entity[] objects, BinaryReader reader, ResizeState rs) {
        objects[0] = new FlagSetting(objects[0]);
        return true;
    }

    @Override
    public void applyStep(Entity objects2, BinaryWriter ms, Counter st) {

    }

}
