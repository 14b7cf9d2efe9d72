/*
 * Reads and writes a record holding a single int32, kept as a ShapeLayer's opacity: readRecord
 * creates a layer with the current parent and leaves it in slot 0 of the blackboard, and
 * writeHeader emits that same one value from a layer.
 */
package app.bytecode.handlers;

import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapeLayer;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class ResponseIntHandler extends RecordBase {

    @Override
    public boolean readBlock(Entity[] blackboard, BinaryReader reader, ResizeState state) {
        Entity parent = blackboard[0];

        ShapeLayer layer = new ShapeLayer(parent);

        // No range check is applied here; any int32, including a negative one, goes to setOpacity
        // unchanged.
        int opacity = reader.readInt32();

        layer.setOpacity(opacity);

        blackboard[0] = layer;
        return true;
    }

    @Override
    public void applyStep(Entity shape, BinaryWriter writer, Counter version) {
        ShapeLayer layer = TypeUtil.cast(shape, ShapeLayer.class);

        writer.writeInt(layer.getOpacity());
    }
}
