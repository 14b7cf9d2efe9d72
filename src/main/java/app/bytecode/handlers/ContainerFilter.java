/*
 * Reads and writes a MaterialList record as a 32-bit count followed by that many quads. The zigzag
 * quad codec is used when flag 14 is set, and the plain quad codec otherwise.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.codec2.QuadArrayCodec;
import app.codec2.ZigZagQuadArrayCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;
import app.graphics.shapes.MaterialList;

public class ContainerFilter extends RecordBase {
    public ContainerFilter() {
    }

    @Override
    public boolean readBlock(Entity[] arr, BinaryReader reader, ResizeState rs) {
        MaterialList material = new MaterialList(arr[0]);
        int count = reader.readInt32();
        // Flag 14 must be the same on write as on read, since it alone picks which codec decodes
        // the same bytes.
        if (material.hasFlag(14)) {
            material.setMaterials(ZigZagQuadArrayCodec.readQuads(count, reader));
        } else {
            material.setMaterials(QuadArrayCodec.readQuads(count, reader));
        }

        arr[0] = material;
        return true;
    }

    @Override
    public void applyStep(Entity filter, BinaryWriter writer, Counter counter) {
        MaterialList material = TypeUtil.cast(filter, MaterialList.class);
        // The count goes first because readBlock reads it before handing it to the codec.
        writer.writeInt(material.getMaterials().length);
        boolean alloc = material.hasFlag(14);
        RectangleF[] materials = material.getMaterials();
        if (alloc) {
            ZigZagQuadArrayCodec.writeQuads(materials, writer);
        } else {
            QuadArrayCodec.writeQuads(materials, writer);
        }

    }
}
