/*
 * Decodes a curve record by wrapping slot 0 in a Curve and reading a float rate and an int offset.
 * It then reads a nested array sized by the curve's count and returns the curve in slot 0.
 */
package app.core.io.binary.codec.bits.decoders;

import app.array2.ObjectArray;
import app.bits.fields.Curve;
import app.bits.fields.Element2;
import app.codec.mapping.ChannelFactory;
import app.codec.mapping.LevelArrayFactory;
import app.codec.mapping.ObjectArrayReader;
import app.codec.registry.RecordDecoder;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class AnnotationPredicate extends RecordDecoder {
    @Override
    public boolean decode(Element2[] feds, ByteStream stream) {
        Curve curve = new Curve(feds[0]);
        BinaryReader reader = new BinaryReader(stream);
        curve.setWeight(reader.readSingle());
        curve.setCount(reader.readInt32());
        // The checks run in order: object array first, then level array, with channel array as the
        // fallback when neither flag is set.
        curve.setItems(curve.isFlag11() ? ObjectArray.wrapVector(ObjectArrayReader.readArray(curve.getCount(), reader)) : (curve.isFlag14() ? ObjectArray.wrapVector(LevelArrayFactory.toLevelArray(curve.getCount(), reader)) : ObjectArray.wrapVector(ChannelFactory.toChannelArray(curve.getCount(), reader))));
        feds[0] = curve;
        return true;
    }
}
