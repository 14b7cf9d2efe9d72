/*
 * Parses a fixed 20-byte color resource, decoding its fields only when the color space code is 7
 * and otherwise keeping the bytes opaque. The initialized flag set by the constructor decides
 * everything afterwards. getPalette refuses to run without it, and writeBody either re-emits the
 * parsed fields or lets the superclass write the raw data.
 */
package psd.layer.effects;

import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.geometry.matrix.ColorSpaces;
import app.geometry.ByteConverter;
import psd.error.NotImplementedException;
import math.spline.AlignUtil;
import app.array2.Convert;
import app.array2.ObjectUtil;
import app.array2.StringUtil;

public final class LabColorResource extends AbstractHueResource
{

    public LabColorResource(final byte[] data)
    {
        super();

        // Any length other than 20 is rejected before anything is stored, which is why getLength
        // can return a constant.
        if (data.length != 20)
            throw new CacheStateException(StringUtil.concatObjects("Invalid ", ObjectUtil.classOf(this), " data length"));

        // Only Lab colors are parsed; for any other color space the raw data
        // is kept and the Lab properties are not available.
        this.initialized = false;

        final int LAB_COLOR = 7;
        this.setData(data);
        // The color space code at offset 2 is read first because it decides whether the remaining
        // fields mean anything.
        this.colorSpaceType = ByteConverter.readShort(this.getData(), 2);

        // For any other code, such as 0, the constructor returns with initialized still false, so
        // the Lab fields stay zero and are never written.
        if (this.colorSpaceType != LAB_COLOR)
        {
            this.setData(data);
            return;
        }

        this.lightness = ByteConverter.readShort(this.getData(), 4);
        this.aComponent = ByteConverter.readShort(this.getData(), 6);
        this.bComponent = ByteConverter.readShort(this.getData(), 8);
        this.reserved = ByteConverter.readShort(this.getData(), 10);

        // Bytes 12 to 15 hold the size, and bytes 16 to 19 hold a 32-bit value that is turned into
        // the enabled state.
        this.setSize(ByteConverter.readInt(this.getData(), 12));
        this.setEnabled(Convert.toBooleanFromInt32(ByteConverter.readInt(this.getData(), 16)));
        this.initialized = true;
    }

    private short         lightness;
    private short         aComponent;
    private short         bComponent;
    private short         colorSpaceType;
    private boolean       initialized;
    private short         reserved;

    private void checkInitialized()
    {
        if (!this.initialized)
            throw new NotImplementedException("Read or write of property not supported for this color space or resource version");
    }

    @Override
    public final Color2 getPalette()
    {
        // One-element arrays act as out-parameters that the conversion calls fill in.
        double[] x = new double[1];
        double[] y = new double[1];
        double[] z = new double[1];
        this.checkInitialized();
        // Stored components are hundredths, so a stored lightness of 5000 becomes 50.0.
        double lightnessValue = this.lightness / 100.0;
        this.checkInitialized();
        double aValue = this.aComponent / 100.0;
        this.checkInitialized();
        ColorSpaces.xyzToLabWithIlluminant(lightnessValue, aValue, this.bComponent / 100.0, x, y, z, 0);
        byte[] r = new byte[1];
        byte[] g = new byte[1];
        byte[] b = new byte[1];
        ColorSpaces.xyzToRgbWithIlluminant(x[0], y[0], z[0], r, g, b, 0);
        // Masking with 255 maps the signed bytes to 0 to 255, so a byte of -1 yields a channel
        // value of 255.
        return Color2.fromRgb(r[0] & 255, g[0] & 255, b[0] & 255);
    }

    @Override
    public final int getLength()
    {
        final int minLength = 16 + 4;
        return minLength;
    }

    @Override
    public final int getId()
    {
        return 1885890156;
    }

    @Override
    public final void writeBody(final SubStream streamContainer, final int transactionIndex)
    {
        if (!this.initialized)
        {
            super.writeBody(streamContainer, transactionIndex);
            return;
        }

        this.writeHeader(streamContainer);
        long startPos = streamContainer.getPosition();
        // The body starts with a fixed short of 2, followed by the fields in the same order the
        // constructor reads them.
        streamContainer.writeAll(ByteConverter.shortToBytes((short) 2));
        streamContainer.writeAll(ByteConverter.shortToBytes(this.colorSpaceType));
        streamContainer.writeAll(ByteConverter.shortToBytes(this.lightness));
        streamContainer.writeAll(ByteConverter.shortToBytes(this.aComponent));
        streamContainer.writeAll(ByteConverter.shortToBytes(this.bComponent));
        streamContainer.writeAll(ByteConverter.shortToBytes(this.reserved));
        streamContainer.writeAll(ByteConverter.intToBytes(this.getSize()));

        byte[] enabledData = new byte[1];
        enabledData[0] = Convert.toByteFromBoolean(this.isEnabled());

        streamContainer.writeAll(enabledData);
        // Padding is measured from the position right after the header.
        AlignUtil.padToAlign(streamContainer, startPos);
    }
}
