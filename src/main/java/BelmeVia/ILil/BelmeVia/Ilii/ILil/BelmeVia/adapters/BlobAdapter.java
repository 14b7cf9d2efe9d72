/*
 * Serializes a FontProgram and rebuilds it. Registry codecs handle the matrix, wrap mode, data
 * bytes, color array and converter rectangle, while the single float minimum value is written and
 * read directly on the stream. read must take the fields in the order write produced them: matrix,
 * wrap mode, data, min value, colors, converter. The rebuilt object is constructed from the data
 * bytes and then filled in.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters;

import app.geom.path.WrapMode;
import drawing.paint.ArgbColor;
import drawing.paint.FontProgram;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.canvas.FloatRect;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;

public class BlobAdapter implements ValueCodec {

    @Override
    public final void write(Object obj, BinaryWriter binaryWriter) {
        // A presence flag precedes the payload; null writes only the flag.
        binaryWriter.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }
        ValueCodec matrixSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(Matrix.class));
        ValueCodec wrapModeSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(WrapMode.class));
        ValueCodec bytesSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(byte[].class));
        ValueCodec fontConverterSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(FloatRect.class));
        ValueCodec colorArraySerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(ArgbColor[].class));
        FontProgram fontProgram = (FontProgram) obj;
        matrixSerializer.write(fontProgram.getParameters(), binaryWriter);
        wrapModeSerializer.write(fontProgram.getWrapMode(), binaryWriter);
        bytesSerializer.write(fontProgram.getData(), binaryWriter);
        // The minimum value bypasses the registry; read pairs it with readSingle at the same
        // position, between the data bytes and the colors.
        binaryWriter.writeFloat(fontProgram.getMinValue());
        colorArraySerializer.write(fontProgram.getColors(), binaryWriter);
        // The converter goes through the codec registered for FloatRect, and read casts its result
        // back to FloatRect.
        fontConverterSerializer.write(fontProgram.getConverter(), binaryWriter);
    }

    @Override
    public final Object read(BinaryReader binaryReader) {
        // A false flag means write saw null and emitted nothing further.
        if (!binaryReader.readBoolean()) {
            return null;
        }
        ValueCodec matrixSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(Matrix.class));
        ValueCodec wrapModeSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(WrapMode.class));
        ValueCodec bytesSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(byte[].class));
        ValueCodec fontConverterSerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(FloatRect.class));
        ValueCodec colorArraySerializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(ArgbColor[].class));
        Matrix matrix = (Matrix) matrixSerializer.read(binaryReader);
        int intValue = (Integer) wrapModeSerializer.read(binaryReader);
        byte[] bArr = TypeUtil.castArray(bytesSerializer.read(binaryReader), byte[].class);
        float singleValue = binaryReader.readSingle();
        ArgbColor[] argbColorArr = TypeUtil.castArray(colorArraySerializer.read(binaryReader), ArgbColor[].class);
        FloatRect floatRect = TypeUtil.cast(fontConverterSerializer.read(binaryReader), FloatRect.class);
        // Only the data bytes go to the constructor. The converter rectangle is copied in through
        // copyConverterInto, and min value, colors, matrix and wrap mode are applied through
        // setters.
        FontProgram fontProgram = new FontProgram(bArr);
        fontProgram.setMinValue(singleValue);
        fontProgram.setColors(argbColorArr);
        fontProgram.copyConverterInto(floatRect);
        fontProgram.setParameters(matrix);
        fontProgram.setWrapMode(intValue);
        return fontProgram;
    }
}
