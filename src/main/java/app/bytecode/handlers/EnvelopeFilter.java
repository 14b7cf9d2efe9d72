/*
 * Handles a record with no payload: readBlock only wraps arr[0] in a ByteSetting and reads
 * nothing, and applyStep writes nothing, so the two stay in step.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.graphics.shapes.ByteSetting;
import app.graphics.shapes.Entity;

public class EnvelopeFilter extends RecordBase {
    public EnvelopeFilter() {
    }

    @Override
    public boolean readBlock(Entity[] arr, BinaryReader reader, ResizeState rs) {
        ByteSetting setting = new ByteSetting(arr[0]);
        // Replacing arr[0] is how the caller receives the converted entity.
        arr[0] = setting;
        return true;
    }

    @Override
    public void applyStep(Entity filter, BinaryWriter writer, Counter counter) {
    }
}
