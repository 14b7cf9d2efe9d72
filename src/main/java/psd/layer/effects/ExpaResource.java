/*
 * Keeps three float settings in a 16-byte array and reads or writes them in place at fixed offsets
 * after a leading short: exposure at 2, offset at 6 and gamma at 10. Nothing is cached in fields,
 * so every getter reflects the latest setter call or the array passed in.
 */
package psd.layer.effects;

import app.errors2.CacheStateException;
import app.numparse.ByteArrayCodec;
import app.geometry.ByteConverter;
import math.spline.AlignUtil;

public class ExpaResource extends RawBytesBlock
{

    public ExpaResource()
    {
        super();
        this.setData(new byte[16]);
        // A new block gets a leading short of 1, zero exposure and offset, and a gamma of 1.
        ByteConverter.writeShort((short) 1, this.getData(), 0);
        this.setExposure(0.0f);
        this.setOffset(0.0f);
        this.setGamma(1.0f);
    }

    public ExpaResource(final byte[] data)
    {
        super();
        if (data.length != 16)
            throw new CacheStateException("Invalid Expa Resource data");
        this.setData(data);
    }

    public final void setGamma(final float value)
    {
        ByteArrayCodec.writeFloat(value, this.getData(), 10, false);
    }

    public final float getGamma()
    {
        return ByteConverter.readFloat(this.getData(), 10);
    }

    @Override
    public final int getLength()
    {
        int length = 0;
        if (this.getData() != null)
        {
            length += this.getData().length;
        }
        // For the usual 16-byte array this stays 16, and a null array gives 0.
        return AlignUtil.alignTo4(length);
    }

    public final float getOffset()
    {
        return ByteConverter.readFloat(this.getData(), 6);
    }

    public final float getExposure()
    {
        return ByteConverter.readFloat(this.getData(), 2);
    }

    @Override
    public final int getId()
    {
        return 1702391873;
    }

    public final void setExposure(final float value)
    {
        ByteArrayCodec.writeFloat(value, this.getData(), 2, false);
    }

    public final void setOffset(final float value)
    {
        ByteArrayCodec.writeFloat(value, this.getData(), 6, false);
    }

}
