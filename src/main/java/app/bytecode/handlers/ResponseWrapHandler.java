/*
 * Handles a record with no body: reading consumes nothing from the reader and only places a new
 * ShapeHolder, made with the current parent, in slot 0 of the blackboard, while writing emits no
 * bytes, matching the empty read.
 */
package app.bytecode.handlers;

import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapeHolder;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ResponseWrapHandler extends RecordBase {

    @Override
    public boolean readBlock(Entity[] blackboard, BinaryReader reader, ResizeState state) {
        Entity parent = blackboard[0];

        ShapeHolder holder = new ShapeHolder(parent);

        blackboard[0] = holder;

        return true;
    }

    @Override
    public void applyStep(Entity shape, BinaryWriter writer, Counter version) {
    }
}
