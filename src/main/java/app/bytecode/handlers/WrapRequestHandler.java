/*
 * Handles a record with no body: reading consumes no bytes and only puts a new Camera, made
 * with the current parent, into slot 0 of the blackboard, and writing emits nothing, so both sides
 * agree on an empty layout.
 */
package app.bytecode.handlers;

import app.graphics.shapes.Entity;
import app.graphics.shapes.Camera;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class WrapRequestHandler extends RecordBase {

    @Override
    public boolean readBlock(Entity[] blackboard, BinaryReader reader, ResizeState state) {
        Entity parent = blackboard[0];

        Camera node = new Camera(parent);

        blackboard[0] = node;

        return true;
    }

    @Override
    public void applyStep(Entity shape, BinaryWriter writer, Counter version) {
    }
}
