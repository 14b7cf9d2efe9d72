/*
 * Holds a color effect parsed from a 20-byte record: three floats at offsets 2, 6 and 10, an int
 * size at 14 and a 16-bit enabled flag at 18. The raw bytes are kept through setData. writeBody
 * rebuilds the record from the parsed fields, so size and enabled changes appear in the output.
 * getPalette converts the three floats to an RGB Color2.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.array2.Convert;

public final class LabColorData extends AbstractHueResource
{

    public LabColorData(final byte[] data){
        super();
        if (data.length != 20)
          throw new app.errors2.CacheStateException(app.array2.StringUtils2.concatObjects("Invalid ", app.array2.ObjectsUtil.classOf(this), " data length"));
        this.setData(data);
        this.lightness = app.geometry.ByteConverter.readFloat(data, 2);
        this.chromaA = app.geometry.ByteConverter.readFloat(data, 6);
        this.chromaB = app.geometry.ByteConverter.readFloat(data, 10);
        this.setSize(app.geometry.ByteConverter.readInt(data, 14));
        this.setEnabled(Convert.toBooleanFromInt16(app.geometry.ByteConverter.readShort(this.getData(), 18)));
    }

    @Override
    public final void writeBody(final SubStream stream, final int version){
        this.writeHeader(stream);
        final long start = stream.getPosition();
        // The constructor never reads bytes 0–1, and writing always puts 3 there.
        stream.writeAll(app.geometry.ByteConverter.shortToBytes((short)3));
        stream.writeAll(app.geometry.ByteConverter.floatToBytes(this.lightness));
        stream.writeAll(app.geometry.ByteConverter.floatToBytes(this.chromaA));
        stream.writeAll(app.geometry.ByteConverter.floatToBytes(this.chromaB));
        stream.writeAll(app.geometry.ByteConverter.intToBytes(this.getSize()));
        // The enabled flag is written as a single byte, so the fields total 2+4+4+4+4+1 = 19 bytes
        // before padToAlign pads, measured from start.
        stream.writeAll(new byte[]{Convert.toByteFromBoolean(this.isEnabled())});
        math.spline.AlignUtil.padToAlign(stream, start);
    }

    @Override
    public final int getLength(){
        return 20;
    }

    @Override
    public final BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2 getPalette(){
        // One-element arrays serve as output parameters for the conversion. Masking each with 255
        // turns the signed byte into a 0–255 channel value.
        final byte[] r = {0};
        final byte[] g = {0};
        final byte[] b = {0};
        app.geometry.matrix.ColorSpaces.xyzToRgbWithIlluminant(this.lightness, this.chromaA, this.chromaB, r, g, b, 0);
        return BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2.fromRgb(r[0] & 255, g[0] & 255, b[0] & 255);
    }

    @Override
    public final int getId(){
        return 1885890156;
    }

    private float lightness;
    private float chromaA;
    private float chromaB;
}
