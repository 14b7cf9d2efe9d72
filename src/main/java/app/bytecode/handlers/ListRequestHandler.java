/*
 * Reads and writes a polygon record laid out as a vertex-count int32, a point-array length int32,
 * then the points. Flag 14 on the polygon picks the point encoding, RangeArrayCodec when set and
 * RangeListCodec otherwise, on both the read and the write side, and the read result replaces the
 * parent in slot 0.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapePolygon;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.codec2.RangeArrayCodec;
import app.codec2.RangeListCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class ListRequestHandler extends RecordBase {

    @Override
    public boolean readBlock(Entity[] blackboard, BinaryReader reader, ResizeState state) {
        Entity parent = blackboard[0];

        ShapePolygon poly = new ShapePolygon(parent);

        int flags = reader.readInt32();
        poly.setVertexCount(flags);

        // This length, not the vertex count read before it, is what sizes the point read.
        int dataLength = reader.readInt32();

        MutablePoint[] data;
        if (poly.hasFlag(14)) {
            data = RangeArrayCodec.readArray(dataLength, reader);
        } else {
            data = RangeListCodec.readArray(dataLength, reader);
        }
        poly.setVertices(data);

        blackboard[0] = poly;

        return true;
    }

    @Override
    public void applyStep(Entity entry, BinaryWriter writer, Counter version) {
        ShapePolygon poly = TypeUtil.cast(entry, ShapePolygon.class);

        writer.writeInt(poly.getVertexCount());

        MutablePoint[] data = poly.getVertices();
        // The written length is taken from the array itself, so it always matches the number of
        // points the codec writes next, even when it differs from the vertex count written just
        // before.
        writer.writeInt(data.length);
        boolean isZigzag = poly.hasFlag(14);
        data = poly.getVertices();
        if (isZigzag) {
            RangeArrayCodec.writeAll(data, writer);
        } else {
            RangeListCodec.writeAll(data, writer);
        }
    }
}
