/*
 * Reading wraps objects[0] in a Node2, reads no bytes and always returns true. Writing emits
 * nothing, so this record carries no payload of its own.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.graphics.shapes.Entity;
import app.graphics.shapes.Node2;

public class ObjectWrapper extends RecordBase {

    @Override
    public boolean readBlock(Entity[] objects, BinaryReader reader, ResizeState rs) {
        objects[0] = new Node2(objects[0]);
        return true;
    }

    @Override
    public void applyStep(Entity objects2, BinaryWriter ms, Counter st) {

    }

}
