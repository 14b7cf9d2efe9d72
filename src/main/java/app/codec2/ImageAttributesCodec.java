/*
 * Serializes a Ramp as a fixed run of fields: three floats, four ints, two floats, then two
 * RangeListCodec records for start and end. The first of the four ints is the visibility flag.
 * Read and write must keep exactly this order, because no field carries a tag or length.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.anim.Ramp;

public final class ImageAttributesCodec {
    public static Ramp read(BinaryReader binaryReader) {
        Ramp imageAttributes1 = new Ramp();
        imageAttributes1.setHeight(binaryReader.readSingle());
        imageAttributes1.setAngle(binaryReader.readSingle());
        imageAttributes1.setRadius(binaryReader.readSingle());
        // Any positive int counts as visible, while zero or a negative value gives false. Write
        // only ever emits 1 or 0.
        imageAttributes1.setVisible(binaryReader.readInt32() > 0);
        imageAttributes1.setSegments(binaryReader.readInt32());
        imageAttributes1.setIndex(binaryReader.readInt32());
        imageAttributes1.setLayer(binaryReader.readInt32());
        imageAttributes1.setOpacity(binaryReader.readSingle());
        imageAttributes1.setScale(binaryReader.readSingle());
        // Start and end each take one RangeListCodec record, and start comes first, as in write.
        imageAttributes1.copyStartTo(RangeListCodec.read(binaryReader));
        imageAttributes1.linkEnd(RangeListCodec.read(binaryReader));
        return imageAttributes1;
    }

    public static void write(Ramp ramp, BinaryWriter writer) {
        writer.writeFloat(ramp.getHeight());
        writer.writeFloat(ramp.getAngle());
        writer.writeFloat(ramp.getRadius());
        writer.writeInt(ramp.isVisible() ? 1 : 0);
        writer.writeInt(ramp.getSegments());
        writer.writeInt(ramp.getIndex());
        writer.writeInt(ramp.getLayer());
        writer.writeFloat(ramp.getOpacity());
        writer.writeFloat(ramp.getScale());
        RangeListCodec.write(ramp.getStart(), writer);
        RangeListCodec.write(ramp.getEnd(), writer);
    }
}
